/*
 * Renders product pictures and videos in a horizontal pager driven by a ProductPagerState, and
 * sets that state's isPlaying flag while a finger is down. ProductHorizontalPager wraps
 * HorizontalPager with a pointer watcher, and for each page ProductPagerItem looks up the content
 * by page index. A picture becomes a tappable image when a click handler is given, or a zoomable
 * image otherwise. A video uses the video state stored for the same index.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.pager

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput

import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.image.ProductImage
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.image.ZoomableProductImage
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.model.MainProductViewerPictureContent
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.model.MainProductViewerVideoContent
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.video.ProductVideoContent
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.video.ProductVideoState

@Composable
fun ProductHorizontalPager(
    state: ProductPagerState,
    modifier: Modifier = Modifier,
    userScrollEnabled: Boolean = true,
    onItemClick: ((index: Int) -> Unit)? = null
) {
    // Marks the state while any pointer is pressed on the pager, and clears it once all are released.
    val pagerModifier = modifier.pointerInput(state) {
        awaitEachGesture {
            // requireUnconsumed = false lets the flag be set even when the pager or a child image
            // has already consumed the down event.
            awaitFirstDown(requireUnconsumed = false)
            state.isPlaying = true
            do {
                val event = awaitPointerEvent()
            } while (event.changes.any { it.pressed })
            state.isPlaying = false
        }
    }
    // Twenty pages are kept composed on each side of the visible one, so nearby images and videos
    // stay alive while the user swipes.
    HorizontalPager(
        state = state.pagerState,
        modifier = pagerModifier,
        beyondViewportPageCount = 20,
        userScrollEnabled = userScrollEnabled
    ) {
        ProductPagerItem(state, onItemClick, it)
    }
}

@Composable
private fun PagerScope.ProductPagerItem(
    state: ProductPagerState,
    onItemClick: ((index: Int) -> Unit)?,
    index: Int
) {
    // The pager's page index is used directly as the index into contents.
    when (val content = state.contents[index]) {
        is MainProductViewerPictureContent -> {
            val image = content.image
            // The isScrolling lambda is read lazily, so the zoomable image sees the live scroll
            // state rather than a value captured at composition.
            if (onItemClick != null) {
                ProductImage(image, Modifier) {
                    onItemClick.invoke(index)
                }
            } else {
                ZoomableProductImage(
                    image,
                    Modifier,
                    isScrolling = { state.pagerState.isScrollInProgress }
                )
            }
        }
        is MainProductViewerVideoContent -> {
            // A video page that has no state at this index renders nothing.
            val videoState: ProductVideoState =
                state.videoStates[index] ?: return
            val coverImage = content.image
            // onClick stays null when no onItemClick was given; otherwise it forwards this page's
            // index.
            ProductVideoContent(
                state = videoState,
                image = coverImage,
                modifier = Modifier,
                onClick = onItemClick?.let {
                    {
                        it.invoke(index)
                    }
                }
            )
        }
    }
}
