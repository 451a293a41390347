/*
 * Robolectric tests that routes to web pages open the app's fragment host and load the expected
 * URL, read back from the WebView's shadow.
 */
package com.torlanix.web

import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.os.bundleOf
import com.torlanix.ContentFragmentHolderActivity
import com.torlanix.R
import com.torlanix.base.router.args.WebActivityArgs
import com.torlanix.nineyirouter.RouteMeta
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import com.torlanix.routeargs.argsgen.MyTradesOrderEntryObj
import com.torlanix.routeargs.argsgen.NyBaseRoutes
import com.torlanix.testing.routed
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QuestionFragmentTest {

    /**
     * The fragment's root view must be a ViewGroup whose first child is the WebView, or one of the
     * casts throws.
     */
    private fun ContentFragmentHolderActivity.loadedUrl(): String {
        val page = supportFragmentManager.findFragmentById(R.id.content_frame)!!.requireView() as ViewGroup
        return shadowOf(page.getChildAt(0) as WebView).lastLoadedUrl
    }

    @Test
    fun questionPageLoadsItsPageUnderItsTitle() {
        val activity = routed(RouteMeta(QuestionFragment::class.java.name)) as ContentFragmentHolderActivity

        assertEquals("http://localhost/q5/d_2", activity.loadedUrl())
        assertEquals("a2_2.actionbar_title_question", activity.supportActionBar!!.title)
    }

    @Test
    fun webRouteLoadsItsPageWithItsQueryArgs() {
        // The needAddDefaultArgs entries become query parameters, which is why shopId=7 appears in
        // the URL checked below.
        val args = WebActivityArgs(url = MyTradesOrderEntryObj.key, needAddDefaultArgs = bundleOf("shopId" to "7"))

        val activity = routed(NyBaseRoutes.toWebActivity(destination = NyRouteDestinations, args = args)) as ContentFragmentHolderActivity

        assertEquals("http://localhost/my/trades-order?shopId=7", activity.loadedUrl())
    }
}
