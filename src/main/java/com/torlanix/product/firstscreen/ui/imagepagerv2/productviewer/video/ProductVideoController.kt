/*
 * Draws the control overlay for a product video. It has a thumbnail slot at the top start that
 * toggles mute, a center play control that fades in and out, a seek bar at the bottom, and an
 * optional time and image preview that floats above the bar while dragging. Playback data comes
 * from ProductVideoState: position and duration fill the bar until a drag starts. From then on,
 * local drag progress fills it. Each drag step calls previewSeek, and the release calls seekTo
 * once. The seek bar reports its measured size, and the preview uses that size to sit above the
 * dragged point.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.video

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.coerceIn
import androidx.compose.ui.unit.dp

import com.torlanix.base.compose.textUnit

/**
 * Keeps the clamped preview at least this far from either end of the bar. It is only applied when
 * a thumbnail image exists.
 */
private val edgeMargin = 5.dp
/**
 * Fixed width of the preview column. The image height is derived from it and the bitmap's aspect
 * ratio.
 */
private val previewWidth = 120.dp

@Composable
fun ProductVideoController(
    state: ProductVideoState,
    paddingValues: PaddingValues = PaddingValues(),
    modifier: Modifier = Modifier,
    showSeekBar: Boolean = true,
    showSeekPreview: Boolean = false,
    contentController: @Composable () -> Unit = {
        // Default center play button
        Icon(
            imageVector = Icons.Default.PlayCircle,
            contentDescription = "Play",
            tint = Color.White,
            modifier = Modifier.size(32.dp),
        )
    },
    contentThumbnail: @Composable (Boolean) -> Unit = {},
) {
    // Set on the first onValueChange and cleared on release. While it is true, the bar reads
    // seekProgress instead of state.position, so player position updates do not pull the bar away
    // from the finger.
    var isDragging by remember { mutableStateOf(false) }
    var seekProgress by remember { mutableFloatStateOf(0f) }

    // These are pixel sizes from the seek bar's onSizeChanged. They stay zero until the bar is
    // laid out, or for good when showSeekBar is false.
    var seekPreviewWidth by remember { mutableIntStateOf(0) }
    var seekPreviewHeight by remember { mutableIntStateOf(0) }

    // For example, position 30000 and duration 120000 give 0.25. A duration of zero or less shows
    // an empty bar instead of dividing by it.
    val progressFraction = if (isDragging) {
        seekProgress
    } else {
        if (state.duration > 0) {
            (state.position.toFloat() / state.duration).coerceIn(0f, 1f)
        } else {
            0f
        }
    }

    // Copied into a local val so that the null checks below can smart-cast it inside the preview
    // block.
    val thumbnail = state.thumbnail

    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Box(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(paddingValues) // 圖片距離兩邊有間距
                .clickable(
                    onClick = { state.toggleMute() },
                ),
        ) {
            // The thumbnail slot toggles mute when clicked, so it receives the mute flag to show
            // the matching icon.
            contentThumbnail(state.isMuted())
        }

        // Center Controller (Big Play Button)
        androidx.compose.animation.AnimatedVisibility(
            visible = state.isPlayRequested(),
            modifier = Modifier.align(Alignment.Center),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            // Defaults to a 32dp white play icon. It is visible only while state.isPlayRequested()
            // returns true.
            contentController()
        }

        if (isDragging) {
            if (showSeekPreview) {
                val density = LocalDensity.current
                // For example, duration 120000 at fraction 0.25 gives 30000 ms, which formatTime
                // shows as 0:30.
                val previewTimeMs = (state.duration * progressFraction).toLong()

                val seekPositionPx = seekPreviewWidth * progressFraction

                // Centers the preview on the drag point by subtracting half its width. For
                // example, a 1080px bar at density 3 is 360dp, and fraction 0.5 gives 180dp minus
                // 60dp, so 120dp.
                val previewOffsetXDp = with(density) { seekPositionPx.toDp() } - previewWidth / 2
                var clampedOffsetXDp = previewOffsetXDp
                // With a thumbnail, x is kept between edgeMargin and bar width minus previewWidth
                // minus edgeMargin. On a 360dp bar that is 5dp to 235dp. Without a thumbnail the
                // unclamped offset is used.
                if (thumbnail != null) {
                    val minX = edgeMargin
                    val maxX = with(density) { seekPreviewWidth.toDp() } - previewWidth - edgeMargin
                    clampedOffsetXDp = (previewOffsetXDp).coerceIn(minX, maxX)
                }

                // The column is aligned to the bottom of the outer Box, like the bar. A negative
                // offset of the bar height plus an 8dp gap lifts it to sit above the bar.
                var previewOffsetYDp = with(density) { seekPreviewHeight.toDp() } + 8.dp
                previewOffsetYDp = -previewOffsetYDp

                // Preview Thumbnail shown above progress bar while dragging
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .width(previewWidth)
                        .offset(x = clampedOffsetXDp, y = previewOffsetYDp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    if (thumbnail != null) {
                        val imageBitmap = thumbnail.asImageBitmap()
                        // Width over height, so a 1920x1080 bitmap gives about 1.78 and
                        // previewHeight becomes about 67.5dp. FillBounds therefore does not
                        // distort the image.
                        val aspectRatio = imageBitmap.width.toFloat() / imageBitmap.height
                        val previewHeight = previewWidth / aspectRatio

                        Image(
                            bitmap = imageBitmap,
                            contentDescription = "Seek preview",
                            modifier = Modifier
                                .size(width = previewWidth, height = previewHeight)
                                .clip(RoundedCornerShape(10.dp)),
                            contentScale = ContentScale.FillBounds,
                        )
                    }

                    // Shows the time under the finger against the total, for example "0:30 /
                    // 2:00".
                    val currentTime = formatTime(previewTimeMs)
                    val total = formatTime(state.duration)

                    Text(
                        text = "$currentTime / $total",
                        modifier = Modifier.padding(top = 4.dp),
                        color = Color.White,
                        fontSize = 10.dp.textUnit,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }

        if (showSeekBar) {
            // onValueChange runs on every drag step and previews without committing.
            // onValueChangeFinished converts the last seekProgress into milliseconds for seekTo,
            // then ends dragging so the bar follows state.position again.
            VideoSeekBar(
                progress = progressFraction,
                onValueChange = {
                    if (!isDragging) isDragging = true
                    seekProgress = it
                    state.previewSeek(it)
                },
                onValueChangeFinished = {
                    val targetTimeMs = (seekProgress * state.duration).toLong()
                    state.seekTo(targetTimeMs)
                    isDragging = false
                },
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .onSizeChanged {
                        // Stored in pixels and converted to dp only where the preview offset is
                        // computed.
                        seekPreviewWidth = it.width
                        seekPreviewHeight = it.height
                    },
            )
        }
    }
}

/**
 * Wraps a Material3 Slider with its value in the default 0 to 1 range. The thumb is removed, and
 * the track is drawn by hand: a translucent full-width bar under a white fill sized to the slider
 * value.
 */
@Composable
fun VideoSeekBar(
    progress: Float,
    onValueChange: (Float) -> Unit,
    onValueChangeFinished: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Slider(
        value = progress,
        onValueChange = onValueChange,
        modifier = modifier,
        onValueChangeFinished = onValueChangeFinished,
        thumb = {},
        track = { sliderState ->
            val trackHeight = 4.dp

            Canvas(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(trackHeight),
            ) {
                val yCenter = center.y
                val trackHeightPx = trackHeight.toPx()

                // Draw inactive track
                drawRoundRect(
                    color = Color.White.copy(alpha = 0.4f),
                    topLeft = Offset(0f, yCenter - trackHeightPx / 2),
                    size = Size(size.width, trackHeightPx),
                )

                // For example, a 1000px track at value 0.3 gives 300px of white fill. At zero the
                // fill is skipped, and only the translucent bar shows.
                val progressWidth = size.width * sliderState.value.coerceIn(0f, 1f)
                if (progressWidth > 0f) {
                    drawRoundRect(
                        color = Color.White,
                        topLeft = Offset(0f, yCenter - trackHeightPx / 2),
                        size = Size(progressWidth, trackHeightPx),
                    )
                }
            }
        },
    )
}

/**
 * Truncates to whole seconds, so 59999 ms shows 0:59. Minutes never roll over into hours, so
 * 3725000 ms shows 62:05.
 */
private fun formatTime(ms: Long): String {
    val seconds = ms / 1000
    val m = seconds / 60
    val s = seconds % 60

    return String.format("%d:%02d", m, s)
}
