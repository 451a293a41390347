/*
 * Stacks a product image pager, a pager controller overlay and a video controller inside one Box,
 * all driven by the same ProductPagerState. The pager controller reports its measured size through
 * onSizeChanged into a remembered IntSize state. That height becomes the bottom padding of the
 * video controller. The video controller fades in only while the current page's content is
 * MainProductViewerVideoContent.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntSize

import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.model.MainProductViewerVideoContent
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.pager.ProductHorizontalPager
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.pager.ProductPagerState
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.pager.SimpleProducePagerController
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.video.ProductVideoState
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.video.SimpleVideoController

@Composable
fun SimpleProductViewer(
    pagerState: ProductPagerState,
    modifier: Modifier = Modifier,
    firstContent: @Composable () -> Unit = {},
    secondContent: @Composable () -> Unit = {},
    thirdContent: @Composable () -> Unit = {},
    booleanContent: @Composable (Boolean) -> Unit = {},
    onPictureClick: ((Int) -> Unit)? = null,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        ProductHorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            userScrollEnabled = true,
            onItemClick = onPictureClick,
        )

        // Size reported by the pager controller, used to pad the video controller
        val sizeState = remember { mutableStateOf(IntSize.Zero) }

        SimpleProducePagerController(
            modifier = Modifier.fillMaxSize(),
            pagerState = pagerState,
            isAutoPlay = pagerState.isAutoPlay,
            firstContent = firstContent,
            secondContent = secondContent,
            onSizeChanged = {
                sizeState.size = it
            },
        )

        // Recomputed on every recomposition from currentContent, so paging to a non-video item
        // flips this to false and starts the fade-out.
        val isVideo = pagerState.currentContent is MainProductViewerVideoContent

        AnimatedVisibility(
            visible = isVideo,
            modifier = Modifier.align(Alignment.Center),
            enter = androidx.compose.animation.fadeIn(),
            exit = androidx.compose.animation.fadeOut(),
        ) {
            showVideoController(pagerState, thirdContent, booleanContent, sizeState)
        }
    }
}

/**
 * Plain pass-through to value. Because the receiver is MutableState, a write here recomposes any
 * reader, such as the padding calculation in showVideoController.
 */
private var MutableState<IntSize>.size: IntSize
    get() = this.value
    set(v) {
        this.value = v
    }

@Composable
private fun AnimatedVisibilityScope.showVideoController(
    pagerState: ProductPagerState,
    thirdContent: @Composable () -> Unit,
    booleanContent: @Composable (Boolean) -> Unit,
    sizeState: MutableState<IntSize>,
) {
    val videoState = pagerState.currentVideoState
    // When currentVideoState is null, nothing is drawn even though the AnimatedVisibility is
    // visible, so the fade covers an empty area.
    if (videoState != null) {
        // The reported height is in pixels and is converted with the current density; for example,
        // 96 px at density 2 gives 48 dp of bottom padding.
        SimpleVideoController(
            modifier = Modifier.fillMaxSize(),
            state = videoState,
            isPlaying = { isVideoControlVisible(pagerState, videoState) },
            controllerContent = thirdContent,
            booleanContent = booleanContent,
            contentPadding = PaddingValues(bottom = LocalDensity.current.run { sizeState.size.height.toDp() }),
        )
    }
}

/**
 * Passed as the controller's isPlaying value. With autoplay on, it is true once play has been
 * requested. With autoplay off, it is true whenever the video is not currently playing.
 */
private fun isVideoControlVisible(
    pagerState: ProductPagerState,
    videoState: ProductVideoState,
) = when (pagerState.isAutoPlay) {
    true -> videoState.isPlayRequested()
    false -> !videoState.isPlaying()
}
