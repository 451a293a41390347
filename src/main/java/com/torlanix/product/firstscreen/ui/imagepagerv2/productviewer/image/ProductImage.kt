/*
 * Draws a product image with OverlapImageV2, either clickable over its whole area or with pinch
 * zoom and pan. The zoomable form keeps scale and offset in remembered state, sets them from a
 * gesture loop and applies them in graphicsLayer. Only the drawing moves, while the layout keeps
 * its full size.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.image

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import com.torlanix.base.views.overlapimage.OverlapImage
import com.torlanix.base.views.overlapimage.OverlapImageV2

@Composable
fun ProductImage(image: OverlapImage, modifier: Modifier = Modifier, onClick: () -> Unit) {
    OverlapImageV2(image, modifier.fillMaxSize().clickable(onClick = onClick))
}

/**
 * Pinch to zoom (1x to 4x), then drag to pan. One finger at 1x is left to the pager, and no zoom
 * starts while [isScrolling].
 */
@Composable
fun ZoomableProductImage(image: OverlapImage, modifier: Modifier = Modifier, isScrolling: () -> Boolean) {
    // Scale and offset outlive each gesture, so a zoom stays in place until it is pinched back to
    // 1x.
    var scale by remember { mutableFloatStateOf(1f) }
    var offset by remember { mutableStateOf(Offset.Zero) }
    OverlapImageV2(
        image,
        modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                awaitEachGesture {
                    // With requireUnconsumed = false the loop starts even if the pager has already
                    // taken the down event.
                    awaitFirstDown(requireUnconsumed = false)
                    do {
                        val event = awaitPointerEvent()
                        if (!isScrolling() && (event.changes.size > 1 || scale > 1f)) {
                            // Example: scale 3 with a zoom of 2 gives 6, which is clamped to 4.
                            // Scale 1.2 with a zoom of 0.5 gives 0.6, which is clamped to 1, and
                            // then the offset resets.
                            scale = (scale * event.calculateZoom()).coerceIn(1f, 4f)
                            offset = if (scale > 1f) offset + event.calculatePan() else Offset.Zero
                            // Consuming every change keeps the pager from also scrolling while the
                            // image is zoomed.
                            event.changes.forEach { it.consume() }
                        }
                    } while (event.changes.any { it.pressed })
                }
            }
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
                translationX = offset.x
                translationY = offset.y
            },
    )
}
