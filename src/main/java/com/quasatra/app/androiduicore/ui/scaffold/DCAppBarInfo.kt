/*
 * A singleton marker whose scaffold type key is the lowercased string "appbar".
 */
package com.quasatra.app.androiduicore.ui.scaffold

import androidx.compose.runtime.Stable

@Stable
data object DCAppBarInfo : DCScaffoldUIInfo {
    override val type: String = "AppBar".lowercase()
}
