/*
 * Builds and remembers a ProductPagerState wired to a shared player manager and to the host
 * lifecycle. A random uuid, kept across recompositions, names this pager inside the manager. Video
 * sources are registered under that uuid before the state is built, and the entry is removed when
 * this composable leaves composition. A lifecycle observer selects the settled page again on
 * resume and pauses its video on pause.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.pager

import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.model.MainProductViewerContent
import java.util.UUID

/**
 * Remember a [ProductPagerState] instance.
 */
@Composable
fun rememberProductPagerState(
    autoPlay: Boolean,
    contents: List<MainProductViewerContent>,
    initialPage: Int = 0
): ProductPagerState {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val playerManager = remember { ProductPagerVideoPlayerManager.getInstance(context) }
    val uuid = remember { UUID.randomUUID().toString() }
    // initialPage only takes effect when the pager state is first created.
    val pagerState = rememberPagerState(
        initialPage = initialPage,
        pageCount = { contents.size }
    )
    // Register video sources into manager
    val state = remember(contents, uuid) {
        // Runs again whenever contents changes, registering sources again under the same uuid and
        // building a new state whose init launches another settled-page collector.
        playerManager.addVideoSources(contents, uuid, scope)
        ProductPagerState(
            isAutoPlay = autoPlay,
            scope = scope,
            contents = contents,
            pagerState = pagerState,
            playerManager = playerManager,
            uuid = uuid
        )
    }

    // Unregister this pager from the manager when the state is removed from composition
    DisposableEffect(uuid) {
        onDispose {
            playerManager.removeEntry(uuid)
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on state as well, so a state rebuilt for new contents gets a fresh observer and the
    // old one is removed.
    DisposableEffect(lifecycleOwner, state) {
        val lifecycleObserver = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // Re-select the settled page in the manager
                state.saveSettledPage()
            }
            if (event == Lifecycle.Event.ON_PAUSE) {
                state.pauseVideo()
            }
        }
        // The lifecycle replays events up to its current state to a new observer, so adding it
        // while resumed runs the ON_RESUME branch at once.
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
        }
    }

    return state
}
