/*
 * Draws the overlay for a product video: centre content that fades in and out, and a mute button
 * in the bottom-end corner. By default, visibility comes from ProductVideoState.isPlayRequested(),
 * which becomes true after a pause through togglePlayPause or pauseByUser, or after playback ends.
 * Because that value is read from Compose state, the overlay follows it on recomposition. Taps on
 * the corner box call toggleMute on the state.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.video

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun SimpleVideoController(
    modifier: Modifier,
    state: ProductVideoState,
    isPlaying: () -> Boolean = { state.isPlayRequested() },
    controllerContent: @Composable () -> Unit = ComposableSingletonsSimpleVideoControllerKt.simpleVideoControllerContentLambda,
    booleanContent: @Composable (isPlaying: Boolean) -> Unit = ComposableSingletonsSimpleVideoControllerKt.simpleVideoBooleanContentLambda,
    contentPadding: PaddingValues = PaddingValues(),
) {
    androidx.compose.foundation.layout.Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The lambda is called during composition, so a state-backed lambda makes visibility
        // update whenever that state changes.
        AnimatedVisibility(
            visible = isPlaying(),
            modifier = Modifier
                .align(Alignment.Center),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            controllerContent()
        }
        // The caller's contentPadding is applied first, then a fixed 12 dp end and 8 dp bottom
        // inset. Because clickable comes after the padding, only the inner area reacts to taps.
        androidx.compose.foundation.layout.Box(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(contentPadding)
                .padding(start = 0.dp, end = 12.dp, top = 0.dp, bottom = 8.dp)
                .clickable { state.toggleMute() },
        ) {
            // Receives playerManager.isMuted, so the icon follows each mute toggle.
            booleanContent(state.isMuted())
        }
    }
}
