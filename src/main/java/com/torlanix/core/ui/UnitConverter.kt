/*
 * Converts dp to whole pixels, truncating: 1.5 dp at density 1.5 gives 2.
 */
package com.torlanix.core.ui

import android.util.DisplayMetrics
import android.util.TypedValue

object UnitConverter {
    @JvmStatic
    fun dpToPx(dp: Float, metrics: DisplayMetrics): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics).toInt()
}
