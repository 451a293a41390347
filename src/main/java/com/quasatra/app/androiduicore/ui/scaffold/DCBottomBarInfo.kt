/*
 * A singleton marker whose scaffold type key is the lowercased string "bottombar".
 */
package com.quasatra.app.androiduicore.ui.scaffold

import androidx.compose.runtime.Stable

@Stable
data object DCBottomBarInfo : DCScaffoldUIInfo {
    override val type: String = "BottomBar".lowercase()
}
