/*
 * Drives the product image and video pager screens. One is FullScreenProductPagerActivity, started
 * the way the app starts it for a result; the other is the inline SimpleProductViewer composed
 * into a plain host. productContents supplies three media items from a lazy StubServer and pauses
 * the choreographer, so frames advance only as the looper clock is run. open records every
 * activity controller so closeProductViewers can destroy them later. Actions arrive as
 * '+'-separated strings and go through viewerAction, which turns names into synthetic touches on
 * the decor view or a back press. report prints the video player's state and, once the viewer
 * finishes, the result it set.
 */
package com.torlanix.start

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.Text
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.os.BundleCompat
import com.torlanix.base.views.overlapimage.OverlapImage
import com.torlanix.data.model.salepagev2info.SalePageWrapper
import com.torlanix.product.firstscreen.ui.imagepagerv2.fullscreen.FullScreenProductPagerActivity
import com.torlanix.product.firstscreen.ui.imagepagerv2.fullscreen.ProductVideoSyncState
import com.torlanix.product.firstscreen.ui.imagepagerv2.fullscreen.ProductViewerFullScreenSyncState
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.SimpleProductViewer
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.model.MainProductViewerContent
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.model.MainProductViewerPictureContent
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.model.MainProductViewerVideoContent
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.pager.ProductPagerState
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.pager.ProductPagerVideoPlayerManager
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.pager.rememberProductPagerState
import com.torlanix.stubserver.StubServer
import com.torlanix.testing.registerStandInVideoDecoder
import com.torlanix.testing.runMainFor
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer

/** The stand-in server for the media; it runs until the JVM ends. */
private val mediaServer by lazy { StubServer() }

/** The activities opened here, destroyed by [closeProductViewers]: their compositions poll the player. */
private val opened = mutableListOf<ActivityController<out Activity>>()

/**
 * The controller is recorded before setup, so it is tracked even if setup throws.
 */
internal fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
    Robolectric.buildActivity(type, intent).also { opened += it }.setup().get()

internal fun closeProductViewers() {
    // Each activity is paused, stopped and destroyed in lifecycle order; clearing the list keeps a
    // second call from destroying them again.
    opened.forEach { it.pause().stop().destroy() }
    opened.clear()
}

/**
 * Pictures red, video (green cover), blue from the stand-in server. Frames come only as the looper
 * clock is run on (a spinner's endless animation would otherwise move the clock within one idle).
 */
internal fun productContents(): List<MainProductViewerContent> {
    // The pause is global and nothing here lifts it, so it holds for everything that runs later in
    // the JVM.
    ShadowChoreographer.setPaused(true)
    registerStandInVideoDecoder()
    // The list order sets the page numbers: page 0 red picture, page 1 video with a green cover,
    // page 2 blue picture.
    val url = mediaServer.url + "media/"
    return listOf(
        MainProductViewerPictureContent(OverlapImage(url + "red.png")),
        MainProductViewerVideoContent(OverlapImage(url + "green.png"), url + "video.m3u8"),
        MainProductViewerPictureContent(OverlapImage(url + "blue.png")),
    )
}

/** The full-screen viewer opened by navigate for a result from a host; returns the viewer. */
internal fun openProductViewer(state: ProductViewerFullScreenSyncState?): Activity {
    val host = open(AppCompatActivity::class.java)
    // Request code 7 and a sale page of id 123 titled "Tee" go to navigate; the viewer is then
    // built from the exact intent navigate started, so its extras are those the app would send.
    FullScreenProductPagerActivity.navigate(host, 7, state, SalePageWrapper(123, "Tee"), false)
    // nextStartedActivityForResult removes the recorded intent; if navigate started nothing it is
    // null and the next line throws.
    val started = shadowOf(host).nextStartedActivityForResult
    val viewer = open(FullScreenProductPagerActivity::class.java, started.intent)
    runMainFor(500)
    // After the first 500 ms, up to 50 more rounds of 100 ms (5 s in all) wait until the private
    // pager state exists; once a page is readable, the remaining rounds do nothing.
    repeat(50) { if (viewerPage(viewer) == null) runMainFor(100) }
    return viewer
}

/** The start command's full-screen viewer: [args] page, position, muted (or state=none), then actions (README). */
internal fun productViewer(args: Map<String, String>): Activity {
    val contents = productContents()
    // state=none opens the viewer with no sync state; otherwise the page defaults to 1 (the
    // video), the position to 0 ms, and muted is true unless the value is exactly "false".
    val state = if (args["state"] == "none") null else ProductViewerFullScreenSyncState(
        contents,
        args["page"]?.toInt() ?: 1,
        ProductVideoSyncState(args["position"]?.toLong() ?: 0L, false, args["muted"] != "false", true),
    )
    val viewer = openProductViewer(state)
    report(viewer, "opened")
    args["then"]?.split('+')?.forEach { action ->
        viewerAction(viewer, action)
        report(viewer, action)
    }
    return viewer
}

internal fun viewerAction(viewer: Activity, action: String) {
    val root = viewer.window.decorView
    // "wait:300" splits into name "wait" and value "300"; an action with no colon gets a null
    // value.
    val (name, value) = action.split(':').let { it[0] to it.getOrNull(1) }
    when (name) {
        "wait" -> runMainFor(value?.toLong() ?: 1000)
        "next" -> touch(root, root.width * 0.9f, root.height / 2f)
        "prev" -> touch(root, root.width * 0.1f, root.height / 2f)
        "swipe" -> touch(root, root.width * 0.7f, root.height / 2f, root.width * -0.6f)
        "swipeback" -> touch(root, root.width * 0.3f, root.height / 2f, root.width * 0.6f)
        "tap" -> touch(root, root.width / 2f, root.height / 2f)
        "mute" -> semanticsRoot(root).find { it.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text in listOf("♪", "⊘", "muted", "sound") }!!
            .let { touch(root, it.boundsInWindow.center.x, it.boundsInWindow.center.y) }
        "seek" -> semanticsRoot(root).find { it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo) != null }!!.boundsInWindow
            .let { touch(root, it.left + it.width * (value?.toFloat() ?: 0.5f), it.center.y) }
        "close" -> semanticsRoot(root).find { it.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text == "✕" }!!
            .let { touch(root, it.boundsInWindow.center.x, it.boundsInWindow.center.y) }
        "back" -> (viewer as AppCompatActivity).onBackPressedDispatcher.onBackPressed()
        else -> error("unknown action $action")
    }
    // Every action is followed by 800 ms of main-looper time, so its effects settle before report
    // reads the player.
    runMainFor(800)
}

/** A tap at (x, y), or a drag from there by [dx] over 200 ms. */
internal fun touch(root: View, x: Float, y: Float, dx: Float = 0f) {
    // Every event shares this down time; ten moves 20 ms apart make the 200 ms drag, move i
    // sitting at x + dx·i/10, and with dx 0 the same sequence is a tap held in place.
    val down = SystemClock.uptimeMillis()
    root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
    for (i in 1..10) {
        runMainFor(20)
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0))
    }
    root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y, 0))
}

/** The viewer's current page (its pager state is private to it). */
internal fun viewerPage(viewer: Activity) = FullScreenProductPagerActivity::class.java.getDeclaredField("pagerState")
    .apply { isAccessible = true }.get(viewer)?.let { (it as ProductPagerState).currentPage }

private fun report(viewer: Activity, step: String) {
    // Reads the player from ProductPagerVideoPlayerManager for this viewer and prints its playback
    // state, position and volume.
    val player = ProductPagerVideoPlayerManager.getInstance(viewer).exoPlayer
    println("$step: page ${viewerPage(viewer)}, player state ${player.playbackState}, playing ${player.isPlaying}, position ${player.currentPosition} ms, volume ${player.volume}")
    if (viewer.isFinishing) {
        // The result extras are expected to hold exactly one key; single throws if there are none
        // or several.
        val result = shadowOf(viewer).resultIntent?.extras?.let {
            BundleCompat.getParcelable(it, it.keySet().single(), ProductViewerFullScreenSyncState::class.java)
        }
        println("result: code ${shadowOf(viewer).resultCode}, page ${result?.currentPage}, video ${result?.currentPageVideoState}")
    }
}

/** The start command's inline carousel: the carousel in a host; a picture click prints its index. */
internal fun simpleProductViewer(args: Map<String, String>): Activity {
    val contents = productContents()
    val host = open(AppCompatActivity::class.java)
    host.setContent {
        // The start page defaults to 0, and auto play is on only for the exact value "true".
        val state = rememberProductPagerState(autoPlay = args["autoPlay"] == "true", contents = contents, initialPage = args["page"]?.toInt() ?: 0)
        SimpleProductViewer(
            state,
            firstContent = { Text("Tee") },
            booleanContent = { muted -> Text(if (muted) "muted" else "sound") },
            onPictureClick = { println("picture click: $it") },
        )
    }
    runMainFor(500)
    // Actions run against the host, and no report follows, since this screen has no full-screen
    // viewer to read.
    args["then"]?.split('+')?.forEach { viewerAction(host, it) }
    return host
}
