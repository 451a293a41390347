/*
 * Builds a product media viewer by stacking layers in one Box, where later children draw over
 * earlier ones: a full-size horizontal pager, a vertical gradient scrim, a pager controller with
 * bars and trailing indicators, and a centered video controller. The pager state is shared by all
 * of them. The controller state is derived from it, taps on the pager's flanks move it, and its
 * current content decides whether the video layer is shown.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.model.MainProductViewerVideoContent
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.pager.ProductHorizontalPager
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.pager.ProductPagerController
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.pager.ProductPagerState
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.pager.onFlankTapped
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.pager.rememberProductPagerControllerState
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.video.ProductVideoController

/**
 * These spacings are shared by the pager controller and the video controller so both line up.
 * smallSpacing is both the bar height and part of the video controller's top offset.
 */
private val horizontalPadding = 16.dp
private val verticalPadding = 12.dp
private val smallSpacing = 2.dp

@Composable
fun MainProductViewer(
    pagerState: ProductPagerState,
    innerPadding: PaddingValues,
    modifier: Modifier = Modifier,
    overlayActions: @Composable () -> Unit = {},
    overlay: @Composable (isFullscreen: Boolean) -> Unit = { _: Boolean -> },
    indicators: List<@Composable () -> Unit> = emptyList(),
) {
    // The controller state is derived from the same pager state that the pager and flank taps
    // drive, so the controller follows page changes.
    val controllerState = rememberProductPagerControllerState(pagerState)
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The pager is drawn first, so it sits beneath the scrim and controls. A tap on the
        // leading flank goes to the previous page and a tap on the trailing flank goes to the next
        // page.
        ProductHorizontalPager(
            pagerState,
            Modifier
                .fillMaxSize()
                .onFlankTapped(
                    state = pagerState,
                    onLeadingFlankTapped = { s: ProductPagerState -> s.goToPreviousPage() },
                    onTrailingFlankTapped = { s: ProductPagerState -> s.goToNextPage() },
                ),
            true,
        )

        // Darkens the top and bottom edges of the pager
        Spacer(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        colorStops = arrayOf(
                            0f to Color.Black.copy(alpha = 0.2f),
                            0.2f to Color.Transparent,
                            0.8f to Color.Transparent,
                            1f to Color.Black.copy(alpha = 0.2f),
                        )
                    ),
                )
        )

        // fillMaxSize comes before padding(innerPadding), so the controller spans the whole box
        // while its content is inset.
        ProductPagerController(
            state = controllerState,
            contentPadding = PaddingValues(horizontal = horizontalPadding, vertical = verticalPadding),
            barHeight = smallSpacing,
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            trailingContent = indicators,
        )

        // This is recomputed on each recomposition and drives the fade in and fade out below.
        val isVideo = pagerState.currentContent is MainProductViewerVideoContent
        AnimatedVisibility(
            modifier = Modifier.align(Alignment.Center),
            visible = isVideo,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            // The state is read inside the animated content, so a null video state renders nothing
            // even while the layer is visible.
            val videoState = pagerState.currentVideoState
            if (videoState != null) {
                // The top padding is 12 × 2 + 2 = 26dp, which places the video controls below the
                // controller's bar row.
                ProductVideoController(
                    state = videoState,
                    paddingValues = PaddingValues(
                        start = horizontalPadding,
                        top = verticalPadding.times(2) + smallSpacing,
                    ),
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding),
                    contentController = overlayActions,
                    contentThumbnail = overlay,
                )
            }
        }
    }
}
