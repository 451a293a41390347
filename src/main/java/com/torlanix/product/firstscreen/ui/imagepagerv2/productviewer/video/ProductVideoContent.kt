/*
 * Stacks the product video, an optional placeholder image shown while buffering, and a centered
 * progress indicator in a full-size Box. A tap on the video calls onClick when given and otherwise
 * toggles playback through the state, and the overlay and spinner fade with the state's values.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.video

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import com.torlanix.base.views.overlapimage.OverlapImage
import com.torlanix.base.views.overlapimage.OverlapImageV2

@Composable
internal fun ProductVideoContent(
    state: ProductVideoState,
    image: OverlapImage? = null,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        ProductVideo(
            state = state,
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    awaitEachGesture {
                        // requireUnconsumed = false lets a press start a gesture even if another
                        // handler already consumed the down event.
                        awaitFirstDown(requireUnconsumed = false)
                        val upEvent =
                            withTimeoutOrNull(viewConfiguration.longPressTimeoutMillis) {
                                waitForUpOrCancellation()
                            }
                        // upEvent is null when the long-press timeout elapses first or the pointer
                        // is cancelled, so those gestures do nothing.
                        if (upEvent != null) {
                            // Only a release within the long-press timeout counts as a tap
                            onClick?.invoke() ?: state.togglePlayPause()
                        }
                    }
                }
        )

        // The black backdrop and the image both sit inside the animation, so they cover the video
        // together while buffering is true.
        if (image != null) {
            AnimatedVisibility(
                visible = state.buffering.value,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                Spacer(
                    modifier = Modifier
                        .background(Color.Black)
                        .fillMaxSize()
                )
                OverlapImageV2(
                    overlapImage = image,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }

        // Declared last, so the indicator draws above the video and the buffering overlay.
        AnimatedVisibility(
            modifier = Modifier.align(Alignment.Center),
            visible = state.isVisible(),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            CircularProgressIndicator(
                modifier = Modifier,
            )
        }
    }
}
