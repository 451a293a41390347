/*
 * Adapts a Compose PagerState into a product viewer state that keeps a shared player manager told
 * which page of this pager, keyed by uuid, has settled. A coroutine started in init watches
 * settledPage; on each value it selects that page in the manager and, when isAutoPlay is set,
 * plays that page's video state. Video states are read from the manager on every access rather
 * than held here. Navigation methods check the target index against contents before animating.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.pager

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.model.MainProductViewerContent
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.video.ProductVideoState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * State class for the product viewer pager.
 * Wraps PagerState and the video player manager.
 */
@Stable
class ProductPagerState(
    val isAutoPlay: Boolean,
    private val scope: CoroutineScope,
    val contents: List<MainProductViewerContent>,
    val pagerState: PagerState,
    private val playerManager: ProductPagerVideoPlayerManager,
    val uuid: String
) {
    /**
     * Last non-null video state seen by currentVideoState, returned when the current page has no
     * entry.
     */
    private var lastVideoState: ProductVideoState? = null
    init {
        scope.launch {
            // snapshotFlow emits the settled page once at start and then on each change, so the
            // initial page is selected as soon as the coroutine runs.
            snapshotFlow { pagerState.settledPage }.collect { page ->
                playerManager.selectPage(uuid, page)
                if (isAutoPlay) {
                    // Pages with no entry in the manager's map give null and are skipped.
                    videoStates[page]?.play()
                }
            }
        }
    }

    // ---- delegates ----

    val currentPage: Int
        get() = pagerState.currentPage

    val settledPage: Int
        get() = pagerState.settledPage

    val currentContent: MainProductViewerContent?
        get() = contents.getOrNull(currentPage)

    val contentCount: Int
        get() = contents.size

    val videoStates: Map<Int, ProductVideoState>
        get() = playerManager.getVideoStates(uuid)

    val currentVideoState: ProductVideoState? get() {
        // With videos only at pages 0 and 2, moving from page 2 to page 3 still returns page 2's
        // state, because page 3 has no entry.
        return videoStates[currentPage].also { currentVideoState ->
            if (currentVideoState != null) {
                lastVideoState = currentVideoState
            }
        } ?: lastVideoState
    }

    /**
     * Persist the settled page in the manager.
     * Called during ON_RESUME.
     */
    fun saveSettledPage() {
        playerManager.selectPage(uuid, settledPage)
    }

    // ---- navigation ----

    fun goToPreviousPage() {
        val prevPage = currentPage - 1
        // On page 0, prevPage is -1 and nothing happens.
        if (prevPage >= 0) {
            scope.launch {
                pagerState.animateScrollToPage(prevPage)
            }
        }
    }

    fun goToNextPage() {
        val nextPage = currentPage + 1
        if (nextPage < contentCount) {
            scope.launch {
                pagerState.animateScrollToPage(nextPage)
            }
        }
    }

    /**
     * Suspends in the caller's coroutine instead of launching in scope; an index such as
     * contentCount is ignored.
     */
    suspend fun scrollToPage(index: Int) {
        if (index in 0 until contentCount) {
            pagerState.animateScrollToPage(index)
        }
    }

    /**
     * Mutable state for video playback status.
     */
    var isPlaying: Boolean
        get() = playingState
        set(value) {
            playingState = value
        }

    /**
     * Compose snapshot state, so composables reading isPlaying recompose when it changes.
     */
    private var playingState: Boolean by mutableStateOf(false)

    /**
     * Pause the video of the settled page.
     * Called during ON_PAUSE.
     */
    fun pauseVideo() {
        // Uses settledPage, not currentPage, so a page only partly swiped into view is not the one
        // paused.
        videoStates[settledPage]?.pause()
    }
}
