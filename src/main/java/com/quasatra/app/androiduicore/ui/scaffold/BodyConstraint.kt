/*
 * Holds optional top and bottom padding values; null leaves either unset.
 */
package com.quasatra.app.androiduicore.ui.scaffold

import androidx.compose.ui.unit.Dp

data class BodyConstraint(val topPadding: Dp? = null, val bottomPadding: Dp? = null)
