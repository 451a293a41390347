/*
 * Draws a segmented page-progress bar over a product pager and drives automatic page turns from
 * it. ProductPagerController lays out the bar and an optional trailing row, then starts
 * AutoScrollEffect. AutoScrollEffect watches the pager's settled page and writes into the shared
 * pageOffsetAnimatable: picture pages animate it toward 1 and then advance, and video pages mirror
 * playback position into it and advance when the video ends. DashLineProgressBar reads that value,
 * together with the page index, to fill each dash, and turns taps back into a page index that is
 * scrolled to through the state.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.pager

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.model.MainProductViewerPictureContent
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.model.MainProductViewerVideoContent
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Used for both drawing and tap hit-testing, so a tap lands on the dash that is drawn under it.
 */
private val dashSpacing = 2.dp

// ==================== Component ====================

/**
 * Full-screen overlay with a dash-line page progress bar and optional trailing content.
 *
 * @param state The [ProductPagerControllerState] that controls the pager.
 * @param contentPadding Padding around the controller layout.
 * @param barHeight  Height of the progress line animation bar.
 * @param modifier Modifier to be applied to the controller layout.
 * @param trailingContent Additional composable content placed in a Row at the trailing top corner.
 */
@Composable
public fun ProductPagerController(
    state: ProductPagerControllerState,
    contentPadding: PaddingValues = PaddingValues(),
    barHeight: Dp = 0.dp,
    modifier: Modifier = Modifier,
    trailingContent: List<@Composable () -> Unit> = emptyList(),
) {
    // Tap-triggered scrollToPage calls run in this composition-bound scope, so they are cancelled
    // when the controller leaves composition.
    val scope = rememberCoroutineScope()
    val layoutDirection = LocalLayoutDirection.current

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // pageOffsetAnimatable.value is read during composition, so each animation frame
        // recomposes the bar with the new fill.
        DashLineProgressBar(
            dashCount = state.pagerState.contentCount,
            currentIndex = state.pageIndex.value,
            progress = state.pageOffsetAnimatable.value,
            onSelect = { index -> scope.launch { state.scrollToPage(index) } },
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .padding(contentPadding)
                .height(barHeight),
        )

        if (trailingContent.isNotEmpty()) {
            // The top inset is twice the top padding plus the bar height, which repeats the bar's
            // gap below it; for example, 8dp padding and a 4dp bar give 20dp.
            Row(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(
                        top = contentPadding.calculateTopPadding() * 2 + barHeight,
                        end = contentPadding.calculateEndPadding(layoutDirection),
                    ),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                verticalAlignment = Alignment.Top,
            ) {
                trailingContent.forEach { it() }
            }
        }
    }

    // Emits no UI and only runs the paging side effect for this state.
    AutoScrollEffect(state = state)
}

/**
 * Auto-scroll effect
 */
@Composable
private fun AutoScrollEffect(
    state: ProductPagerControllerState,
) {
    // Keyed on the state object, so passing a different state restarts all collection from
    // scratch.
    LaunchedEffect(state) {
        val pagerState = state.pagerState
        // Re-keyed on settledPage via snapshotFlow, cancelling the previous
        // page's collector from start to finish.
        snapshotFlow { pagerState.settledPage }
            .collectLatest { displayPage ->
                state.pageOffsetAnimatable.snapTo(0f)
                // This runs after the fill is reset to 0, so the newly settled page starts from an
                // empty dash.
                state.syncPageIndex()

                // An out-of-range page, as with empty contents, stops work for this page, and
                // content of any other type matches no branch and does nothing.
                val content = pagerState.contents.getOrNull(displayPage) ?: return@collectLatest
                when (content) {
                    is MainProductViewerPictureContent -> {
                        // While isPlaying is true, nothing animates. When it turns false,
                        // collectLatest cancels any earlier run, and the fill resumes from the
                        // value it had reached.
                        snapshotFlow { pagerState.isPlaying }
                            .collectLatest { isPlaying ->
                                if (isPlaying) return@collectLatest

                                // The animation time scales with what is left of a 3000 ms page.
                                // For example, progress 0.25 leaves 0.75, which gives a 2250 ms
                                // tween, and an already full bar neither animates nor advances.
                                val progress = state.pageOffsetAnimatable.value
                                val remaining = 1f - progress
                                if (remaining <= 0f) return@collectLatest

                                // Fills the progress bar to 100%
                                state.pageOffsetAnimatable.animateTo(
                                    targetValue = 1f,
                                    animationSpec = tween(
                                        durationMillis = (3000 * remaining).toInt(),
                                        easing = LinearEasing,
                                    ),
                                )

                                // Moves the page
                                if (displayPage < pagerState.contents.size - 1) {
                                    // The last page stays fully filled and does not wrap around.
                                    pagerState.goToNextPage()
                                }
                            }
                    }

                    is MainProductViewerVideoContent -> {
                        // Without a video state for this page, the bar receives no playback
                        // progress.
                        val videoState = pagerState.videoStates[displayPage] ?: return@collectLatest

                        // On each emission, calculates ratio as position / duration
                        snapshotFlow {
                            // Bundling the three values means a change in any of them re-runs the
                            // block, and snapshotFlow skips emissions where the Triple is equal to
                            // the previous one.
                            Triple(
                                videoState.position,
                                videoState.isEnded(),
                                pagerState.isPlaying,
                            )
                        }.collectLatest { (position, isEnded, isPlaying) ->
                            val duration = videoState.duration
                            // For example, position 1500 with duration 6000 gives 0.25. A duration
                            // of zero or less yields 0 instead of dividing by it.
                            val ratio = if (duration > 0) {
                                (position.toFloat() / duration).coerceIn(0f, 1f)
                            } else {
                                0f
                            }
                            // Sets the progress line to the playback ratio
                            state.pageOffsetAnimatable.snapTo(ratio)

                            // A video that has ended and is not playing advances the pager, or is
                            // stopped when it is the last page.
                            if (!isPlaying && isEnded) {
                                if (displayPage < pagerState.contents.size - 1) {
                                    pagerState.goToNextPage()
                                } else {
                                    videoState.stop()
                                }
                            }
                        }
                    }
                }
            }
    }
}

// ==================== DashLineProgressBar ====================

/**
 * Progress bar composed of small line segments (dash lines).
 *
 * - Filled (white) for completed pages
 * - Partial fill (white) for current page
 * - Unfilled (light) for pending pages
 * - Can tap to navigate to a specific page
 */
@Composable
private fun DashLineProgressBar(
    dashCount: Int,
    currentIndex: Int,
    progress: Float,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        Modifier.pointerInput(dashCount) {
            // The tapped x is divided by the dash pitch (width plus spacing). With a width of
            // 300px, 3 dashes and 4px spacing, each dash is about 97.3px and the pitch is 101.3px,
            // so x=150 maps to index 1, and a tap in a gap maps to the dash on its left.
            detectTapGestures { offset ->
                if (dashCount == 0) return@detectTapGestures
                val dashSpacingPx = dashSpacing.toPx()
                val dashWidth =
                    (size.width - dashSpacingPx * (dashCount - 1)) / dashCount
                // coerceIn keeps taps at the far right edge from producing an index past the last
                // dash.
                val index =
                    (offset.x / (dashWidth + dashSpacing.toPx())).toInt().coerceIn(0, dashCount - 1)
                onSelect(index)
            }
        },
        contentAlignment = Alignment.TopStart,
    ) {
        // Draws the dash lines: completed pages white, current page filled by progress,
        // pending pages as a transparent white track.
        Canvas(modifier = modifier.fillMaxWidth()) {
            // An empty pager draws nothing, which also avoids dividing by zero.
            if (dashCount == 0) return@Canvas

            val dashSpacingPx = dashSpacing.toPx()
            // The same formula as the tap handler is used, so drawing and hit-testing agree.
            val dashWidth = (size.width - dashSpacingPx * (dashCount - 1)) / dashCount
            val barHeight = size.height
            // A radius of half the height gives each dash rounded, pill-shaped ends.
            val cornerRadius = CornerRadius(barHeight / 2f)

            // Each dash draws its translucent track first and then the white fill on top, both
            // sharing the same top-left corner.
            for (index in 0 until dashCount) {
                val dashOffset = Offset(
                    x = index * (dashWidth + dashSpacing.toPx()),
                    y = 0f,
                )

                // Background track
                drawRoundRect(
                    color = Color.White.copy(alpha = 0.4f),
                    topLeft = dashOffset,
                    size = Size(dashWidth, barHeight),
                    cornerRadius = cornerRadius,
                )

                // Progress fill
                val fillRatio = when {
                    // Pages before the current one are full, pages after it are empty, and only
                    // the current page shows partial progress.
                    index < currentIndex -> 1f
                    index == currentIndex -> progress.coerceIn(0f, 1f)
                    else -> 0f
                }
                // Dashes with zero fill skip the second draw.
                if (fillRatio > 0f) {
                    drawRoundRect(
                        color = Color.White,
                        topLeft = dashOffset,
                        size = Size(dashWidth * fillRatio, barHeight),
                        cornerRadius = cornerRadius,
                    )
                }
            }
        }
    }
}
