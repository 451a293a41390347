package com.quasatra.app.androiduicore.ui.scaffold

/**
 * A slot of the scaffold (app bar, bottom bar, bottom sheet, body), told apart by its type key.
 */
interface DCScaffoldUIInfo {
    val type: String
}
