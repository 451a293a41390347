/*
 * Tests the full-screen product pager activity and the SimpleProductViewer carousel, using Compose
 * under Robolectric native graphics. openProductViewer starts the viewer with a
 * ProductViewerFullScreenSyncState, viewerAction drives it by named actions, and result reads the
 * state it returns on finishing. Every test shares one ExoPlayer owned by
 * ProductPagerVideoPlayerManager. Before each test the manager singleton is dropped and the
 * Compose dispatcher is rewired; after each test the viewers are closed and the player is
 * released.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.fullscreen

import android.app.Activity
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor
import org.robolectric.util.ReflectionHelpers
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.Text
import androidx.core.os.BundleCompat
import androidx.media3.common.Player
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.SimpleProductViewer
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.pager.ProductPagerVideoPlayerManager
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.pager.rememberProductPagerState
import com.torlanix.start.closeProductViewers
import com.torlanix.start.open
import com.torlanix.start.openProductViewer
import com.torlanix.start.productContents
import com.torlanix.start.showsText
import com.torlanix.start.viewerAction
import com.torlanix.start.viewerPage
import com.torlanix.testing.runMainFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FullScreenProductPagerActivityTest {

    private val player get() = ProductPagerVideoPlayerManager.getInstance(RuntimeEnvironment.getApplication()).exoPlayer

    /**
     * Compose's UI dispatcher and the player manager are one per process: each test gives them this
     * test's Choreographer and a new manager (Robolectric resets the clock between tests), and lets the
     * dispatcher post again (a post that came from another thread as the last test ended was dropped).
     */
    @Before
    fun freshProcessSingletons() {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        // Both the dispatcher and its frame clock hold their own choreographer field, so both are
        // replaced.
        for (owner in listOf(dispatcher, dispatcher.frameClock)) {
            ReflectionHelpers.setField(owner, "choreographer", Choreographer.getInstance())
        }
        synchronized(ReflectionHelpers.getField<Any>(dispatcher, "lock")) {
            ReflectionHelpers.setField(dispatcher, "scheduledTrampolineDispatch", false)
            ReflectionHelpers.setField(dispatcher, "scheduledFrameDispatch", false)
        }
        // Clearing the static field makes the next getInstance build a new manager with a new
        // player.
        ReflectionHelpers.setStaticField(ProductPagerVideoPlayerManager::class.java, "instance", null)
    }

    @After
    fun releasePlayer() {
        // Viewers are closed before the player they use is released.
        closeProductViewers()
        player.release()
    }

    private fun result(viewer: Activity): ProductViewerFullScreenSyncState {
        assertTrue(viewer.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).resultCode)
        // the result intent's one extra (its key is private to the viewer)
        val extras = shadowOf(viewer).resultIntent.extras!!
        // single() fails if the result intent carries anything other than exactly one extra.
        return BundleCompat.getParcelable(extras, extras.keySet().single(), ProductViewerFullScreenSyncState::class.java)!!
    }

    @Test
    fun videoControlsActOnThePlayerAndCloseReturnsTheVideoState() {
        val contents = productContents()
        // Opens on page 1 with a video state that the player must pick up: playing, at or past
        // 1000 ms, with volume 0.
        val viewer = openProductViewer(ProductViewerFullScreenSyncState(contents, 1, ProductVideoSyncState(1000, false, true, true)))
        assertEquals(1, viewerPage(viewer))
        assertEquals(Player.STATE_READY, player.playbackState)
        assertTrue(player.isPlaying)
        assertTrue(player.currentPosition >= 1000)
        assertEquals(0f, player.volume)

        // Each action acts on the shared player: mute raises the volume to 1, tap pauses, and the
        // seek lands within 100 ms of 1000.
        viewerAction(viewer, "mute")
        assertEquals(1f, player.volume)
        viewerAction(viewer, "tap")
        assertFalse(player.isPlaying)
        viewerAction(viewer, "seek:0.25")
        assertEquals(1000.0, player.currentPosition.toDouble(), 100.0)

        // Closing returns the same contents and page, along with the video's current state. The
        // expected state is about 1000 ms, not ended, unmuted and paused, matching the three
        // actions above.
        viewerAction(viewer, "close")
        val result = result(viewer)
        assertEquals(contents, result.contents)
        assertEquals(1, result.currentPage)
        val video = result.currentPageVideoState!!
        assertEquals(1000.0, video.position.toDouble(), 100.0)
        assertEquals(listOf(false, false, false), listOf(video.isEnded, video.isMuted, video.isPlaying))
    }

    @Test
    fun pagesMoveByThemselvesAndByTapsAndSwipesButNotPastTheEnds() {
        val viewer = openProductViewer(ProductViewerFullScreenSyncState(productContents(), 0, null))
        assertEquals(0, viewerPage(viewer))
        // The pager advances by itself. After 3000 ms it moves from page 0 to the video on page 1;
        // after 4500 ms more the video ends and the pager moves to page 2.
        viewerAction(viewer, "wait:3000")
        assertEquals(1, viewerPage(viewer))
        viewerAction(viewer, "wait:4500")
        assertEquals(Player.STATE_ENDED, player.playbackState)
        assertEquals(2, viewerPage(viewer))
        // Each pair is an action and the page expected after it; next on the last page stays at 2,
        // and prev on the first page stays at 0.
        for ((action, page) in listOf("next" to 2, "swipeback" to 1, "prev" to 0, "prev" to 0, "swipe" to 1)) {
            viewerAction(viewer, action)
            assertEquals(action, page, viewerPage(viewer))
        }
        // Back finishes the viewer with a result, just as close does, returning the current page.
        viewerAction(viewer, "back")
        assertEquals(1, result(viewer).currentPage)
    }

    @Test
    fun withoutStateItOpensEmptyAtPageZero() {
        // A null state opens with empty contents at page 0 and no video state, and back returns
        // exactly that.
        val viewer = openProductViewer(null)
        viewerAction(viewer, "back")
        assertEquals(ProductViewerFullScreenSyncState(emptyList(), 0, null), result(viewer))
    }

    @Test
    fun carouselReportsAPictureClickWithItsIndex() {
        val contents = productContents()
        val clicks = mutableListOf<Int>()
        // Hosts the carousel alone in a plain activity with autoplay off, recording the index of
        // each picture click.
        val host = open(AppCompatActivity::class.java)
        host.setContent {
            SimpleProductViewer(
                rememberProductPagerState(autoPlay = false, contents = contents),
                booleanContent = { muted -> Text(if (muted) "muted" else "sound") },
                onPictureClick = { clicks += it },
            )
        }
        // Runs the main looper for 500 ms so composition and layout settle before any action.
        runMainFor(500)
        // The tap on page 0 records 0, then the swipe moves to the video page, whose mute control
        // starts out muted.
        for (action in listOf("tap", "swipe")) viewerAction(host, action)
        assertTrue(showsText(host, "muted"))
        // the video page's mute control toggles the shared player's volume and its own icon
        viewerAction(host, "mute")
        assertEquals(1f, player.volume)
        assertTrue(showsText(host, "sound"))
        // Swiping to page 2 and tapping records 2; the video page is never tapped, so the clicks
        // are 0 and 2.
        for (action in listOf("swipe", "tap")) viewerAction(host, action)
        assertEquals(listOf(0, 2), clicks)
    }
}
