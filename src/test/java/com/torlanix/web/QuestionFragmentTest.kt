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
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QuestionFragmentTest {

    private fun open(route: RouteMeta): ContentFragmentHolderActivity {
        val app = RuntimeEnvironment.getApplication()
        route.navigate(app)
        return Robolectric.buildActivity(ContentFragmentHolderActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    private fun ContentFragmentHolderActivity.loadedUrl(): String {
        val page = supportFragmentManager.findFragmentById(R.id.content_frame)!!.requireView() as ViewGroup
        return shadowOf(page.getChildAt(0) as WebView).lastLoadedUrl
    }

    @Test
    fun questionPageLoadsItsPageUnderItsTitle() {
        val activity = open(RouteMeta(QuestionFragment::class.java.name))

        assertEquals("http://localhost/question", activity.loadedUrl())
        assertEquals("Questions", activity.supportActionBar!!.title)
    }

    @Test
    fun webRouteLoadsItsPageWithItsQueryArgs() {
        val args = WebActivityArgs(url = MyTradesOrderEntryObj.key, needAddDefaultArgs = bundleOf("shopId" to "7"))

        val activity = open(NyBaseRoutes.toWebActivity(destination = NyRouteDestinations, args = args))

        assertEquals("http://localhost/my/trades-order?shopId=7", activity.loadedUrl())
    }
}
