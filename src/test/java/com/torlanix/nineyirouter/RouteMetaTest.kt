/*
 * Checks RouteMeta navigation from test activities. An activity route with forResult starts its
 * intent with that request code. A fragment route with a container id and a back stack entry is
 * added to the current ContentFragmentHolderActivity instead of starting an activity, and back
 * pops it. The holder's home button finishes it unless a back-button listener is set.
 */
package com.torlanix.nineyirouter

import androidx.appcompat.app.AppCompatActivity
import com.torlanix.ContentFragmentHolderActivity
import com.torlanix.R
import com.torlanix.base.router.args.WebActivityArgs
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import com.torlanix.web.QuestionFragment
import com.torlanix.web.WebViewWithControlsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class RouteMetaTest {

    /**
     * A holder activity whose EXTRA_FRAGMENT names QuestionFragment, so content_frame starts with
     * a QuestionFragment.
     */
    private fun questionHost() = Robolectric.buildActivity(
        ContentFragmentHolderActivity::class.java,
        android.content.Intent().putExtra(ContentFragmentHolderActivity.EXTRA_FRAGMENT, QuestionFragment::class.java.name),
    ).setup().get()

    @Test
    fun routeForResultStartsItsIntentWithTheRequestCode() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        // forResult(7) makes navigate start the activity for a result, which the shadow records
        // together with its request code.
        NyRouteDestinations.toCouponDetailRoute(5L, false).withInfo { forResult(7) }.navigate(host)
        assertEquals(7, shadowOf(host).nextStartedActivityForResult.requestCode)
    }

    @Test
    fun fragmentRouteWithContainerGoesIntoCurrentActivityAndBackReturns() {
        val host = questionHost()

        RouteMeta(WebViewWithControlsFragment::class.java.name, WebActivityArgs("/a"))
            .withInfo { fragment { setContainerId(R.id.content_frame); addToBackStack() } }.navigate(host)
        // The fragment transaction is posted, so the main looper runs it before the asserts.
        ShadowLooper.idleMainLooper()

        assertNull(shadowOf(host).nextStartedActivity)
        assertEquals(WebViewWithControlsFragment::class.java, host.supportFragmentManager.findFragmentById(R.id.content_frame)!!.javaClass)
        // Back pops the transaction added with addToBackStack, so QuestionFragment returns and the
        // activity keeps running.
        host.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertTrue(host.supportFragmentManager.findFragmentById(R.id.content_frame) is QuestionFragment)
        assertFalse(host.isFinishing)
    }

    @Test
    fun backButtonFinishesUnlessListenerIsSet() {
        val plain = questionHost()
        // Clicking the home menu item without a listener finishes the activity.
        shadowOf(plain).clickMenuItem(android.R.id.home)
        assertTrue(plain.isFinishing)

        var clicked = false
        // With a listener set, home runs the listener instead and the activity keeps running.
        val listened = questionHost().apply { setBackButtonClickListener { clicked = true } }
        shadowOf(listened).clickMenuItem(android.R.id.home)
        assertTrue(clicked)
        assertFalse(listened.isFinishing)
    }
}
