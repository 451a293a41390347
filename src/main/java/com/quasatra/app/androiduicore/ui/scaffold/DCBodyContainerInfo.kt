/*
 * Pairs a body path with its composable content and tags it with the type "body".
 */
package com.quasatra.app.androiduicore.ui.scaffold

import androidx.compose.runtime.Composable

data class DCBodyContainerInfo(
    /**
     * The path of the Body.
     */
    val path: String,
    val content: @Composable () -> Unit,
) : DCScaffoldUIInfo {
    /**
     * This value is computed on each read rather than stored, yet always yields "body".
     */
    override val type: String
        get() = "Body".lowercase()
}
