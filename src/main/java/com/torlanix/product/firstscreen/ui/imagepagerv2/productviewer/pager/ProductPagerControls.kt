/*
 * Holds the pager's chrome: a remembered controller state, a tap modifier that splits the width
 * into flanks, and a bottom bar that shows the page number between two slots. The tap modifier and
 * the bar only read ProductPagerState. What a flank tap does is left to the caller's callbacks.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.pager

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

/**
 * A new pagerState instance gets a fresh controller state.
 */
@Composable
fun rememberProductPagerControllerState(pagerState: ProductPagerState): ProductPagerControllerState =
    remember(pagerState) { ProductPagerControllerState(pagerState) }

/** A tap on the leading or trailing quarter of the width; the middle half is left alone. */
fun Modifier.onFlankTapped(
    state: ProductPagerState,
    onLeadingFlankTapped: (ProductPagerState) -> Unit,
    onTrailingFlankTapped: (ProductPagerState) -> Unit,
): Modifier = pointerInput(state) {
    detectTapGestures { offset ->
        when {
            // Uses raw x measured from the left. On a 400 px wide area, x below 100 is leading, x
            // above 300 is trailing, and 100 to 300 inclusive calls nothing.
            offset.x < size.width / 4f -> onLeadingFlankTapped(state)
            offset.x > size.width * 3 / 4f -> onTrailingFlankTapped(state)
        }
    }
}

/** The carousel's bottom bar: [firstContent], the page number, [secondContent]; reports its size. */
@Composable
fun SimpleProducePagerController(
    modifier: Modifier,
    pagerState: ProductPagerState,
    isAutoPlay: Boolean,
    firstContent: @Composable () -> Unit,
    secondContent: @Composable () -> Unit,
    onSizeChanged: (IntSize) -> Unit,
) {
    Box(modifier) {
        // onSizeChanged sits after padding, so the reported size excludes the 8 dp padding.
        Row(
            Modifier.align(Alignment.BottomStart).fillMaxWidth().padding(8.dp).onSizeChanged(onSizeChanged),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            firstContent()
            // currentPage is zero-based, so the first of five pages shows 1/5.
            Text("${pagerState.currentPage + 1}/${pagerState.contentCount}", Modifier.weight(1f))
            secondContent()
        }
    }
}
