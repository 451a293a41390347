/*
 * Keeps a page-index snapshot and an offset Animatable alongside a ProductPagerState. scrollToPage
 * moves the pager but does not touch pageIndex, so callers must call syncPageIndex afterwards to
 * copy currentPage into it.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.pager

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf

@Stable
class ProductPagerControllerState(
    val pagerState: ProductPagerState
) {
    val pageOffsetAnimatable = Animatable(0f)
    private val pageIndexState = mutableIntStateOf(pagerState.currentPage)
    val pageIndex: State<Int> = pageIndexState

    suspend fun scrollToPage(index: Int) {
        pagerState.scrollToPage(index)
    }

    fun syncPageIndex() {
        pageIndexState.value = pagerState.currentPage
    }
}
