/*
 * Keeps one object-level composable lambda with an AnimatedVisibilityScope receiver that draws a
 * white circular progress indicator, so the same lambda instance can be reused as
 * AnimatedVisibility content.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.video

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object ComposableSingletonsProductVideoContentKt {

    // 在 AnimatedVisibility 中顯示的讀取中指示器
    val circularProgressIndicatorLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        CircularProgressContent()
    }

    // 白色的 CircularProgressIndicator
    @Composable
    private fun CircularProgressContent() {
        // Only the color is set here; the size and stroke come from the Material 3 defaults.
        CircularProgressIndicator(
            color = Color.White
        )
    }
}
