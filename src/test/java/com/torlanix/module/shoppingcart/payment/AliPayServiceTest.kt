/*
 * Robolectric tests of AliPayService with the stub PayTask. They check whether interceptPayUrl
 * takes a pay url depending on the aliPayEnabled config flag, how AlipayReturnCode maps result
 * strings, and which web page navToNextPage opens. setUp initialises NyConfigV2 and turns the
 * stub's interception on. tearDown turns interception off again, because it is a companion-object
 * field that outlives a single test.
 */
package com.torlanix.module.shoppingcart.payment

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import com.alipay.sdk.app.PayTask
import com.torlanix.ContentFragmentHolderActivity
import com.torlanix.base.router.args.WebActivityArgs
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.module.shoppingcart.payment.AliPayService.AlipayReturnCode
import com.torlanix.nineyirouter.routeargs.ROUTE_ARGS
import com.torlanix.routeargs.argsgen.MyTradesOrderEntryObj
import com.torlanix.web.WebViewWithControlsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AliPayServiceTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A bare AppCompatActivity is enough here, because Robolectric's shadow records the intents it
     * starts and startedWebPage reads them from there.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Before
    fun setUp() {
        NyConfigV2.init(app)
        PayTask.interceptsPayment = true
    }

    @After
    fun tearDown() {
        PayTask.interceptsPayment = false
    }

    /**
     * Gives null when nothing was started. Otherwise it asserts that the intent opens
     * ContentFragmentHolderActivity hosting WebViewWithControlsFragment and returns the url from
     * its route args. nextStartedActivity removes the intent it returns, so each call reads the
     * next one.
     */
    private fun startedWebPage(): String? {
        val intent = shadowOf(activity).nextStartedActivity ?: return null
        assertEquals(ContentFragmentHolderActivity::class.java.name, intent.component!!.className)
        assertEquals(WebViewWithControlsFragment::class.java.name, intent.getStringExtra(ContentFragmentHolderActivity.EXTRA_FRAGMENT))
        return IntentCompat.getParcelableExtra(intent, ROUTE_ARGS, WebActivityArgs::class.java)!!.url
    }

    @Test
    fun disabledAlipayInterceptsNothing() {
        // With the aliPayEnabled preference unset, the call returns false and starts nothing, even
        // though the stub PayTask would intercept.
        assertFalse(AliPayService(activity).interceptPayUrl("https://pay.example.com/h5", "https://shop.example.com/done"))
        assertNull(startedWebPage())
    }

    @Test
    fun enabledAlipayTakesThePayUrlAndOpensTheDefaultPage() {
        // commit() writes at once, so the flag is stored before the service below is built and
        // asked.
        app.getSharedPreferences("ny_config", Context.MODE_PRIVATE).edit().putBoolean("aliPayEnabled", true).commit()

        assertTrue(AliPayService(activity).interceptPayUrl("https://pay.example.com/h5", "https://shop.example.com/done"))
        // The stub PayTask reports the payment done at once, so the page started is the return url
        // passed in.
        assertEquals("https://shop.example.com/done", startedWebPage())
    }

    @Test
    fun returnCodesMapToTheirResultAndUnknownOnesToNone() {
        assertEquals(AlipayReturnCode.SUCCESS, AlipayReturnCode.from("9000"))
        // A code with no entry, such as "abc", maps to NONE rather than throwing.
        assertEquals(AlipayReturnCode.NONE, AlipayReturnCode.from("abc"))
    }

    @Test
    fun nextPageIsTheGivenUrlOrTheTradesOrderPageAndTheActivityFinishes() {
        // An empty url falls back to MyTradesOrderEntryObj.key as the page to open, and the
        // activity is finished.
        AlipayReturnCode.SUCCESS.navToNextPage(activity, "")
        assertEquals(MyTradesOrderEntryObj.key, startedWebPage())
        assertTrue(activity.isFinishing)

        // A non-empty url is opened as given. The first call's intent has already been taken, so
        // this reads the second one.
        AlipayReturnCode.CANCELED.navToNextPage(activity, "https://shop.example.com/cart")
        assertEquals("https://shop.example.com/cart", startedWebPage())
    }
}
