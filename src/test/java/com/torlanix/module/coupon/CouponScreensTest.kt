/*
 * Drives the store coupon list and the coupon product screen against StubServer under Robolectric.
 * List screens open in ContentFragmentHolderActivity, named by fragment class and given a coupon
 * type extra. The product screen opens through a route carrying CouponProductActivityArgs. The
 * helpers wait for each screen's progress bar before reading views. Collecting also idles the main
 * looper repeatedly, so results posted back from other threads arrive before the asserts. The
 * tests cover list contents and detail navigation, the empty view, paging and category filtering,
 * collecting with and without login, and ended, point-exchange and unknown coupons.
 */
package com.torlanix.module.coupon

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.BundleCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torlanix.ContentFragmentHolderActivity
import com.torlanix.R
import com.torlanix.core.login.LoginStatusHelper
import com.torlanix.module.coupon.ui.main.CouponMainViewModel
import com.torlanix.module.coupon.ui.product.CouponProductActivity
import com.torlanix.module.coupon.ui.store.StoreCouponListFragment
import com.torlanix.nineyirouter.RouteMeta
import com.torlanix.nineyirouter.routeargs.ROUTE_ARGS
import com.torlanix.nineyirouter.routeargs.argsgen.CouponDetailActivityArgs
import com.torlanix.nineyirouter.routeargs.argsgen.CouponProductActivityArgs
import com.torlanix.start.awaitLoaded
import com.torlanix.stubserver.StubServer
import com.torlanix.stubserver.memberCouponIds
import com.torlanix.testing.routed
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast

/** The store coupon list tab and the coupon product screen on the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class CouponScreensTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = StubServer()

    @Before
    fun setUp() {
        // memberCouponIds is shared with the server. Clearing it first keeps a coupon collected in
        // one test from showing as collected in another.
        memberCouponIds.clear()
        // The server is wired to the app before each test and closed after it. Every test starts
        // logged out.
        server.useForApp(app)
        LoginStatusHelper.setLoggedIn(false)
    }

    @After
    fun tearDown() = server.close()

    /**
     * In these tests, type 0 lists the store's coupons and type 1 those the member has collected.
     */
    private fun couponList(type: Int): Activity {
        val intent = Intent(app, ContentFragmentHolderActivity::class.java)
            .putExtra(ContentFragmentHolderActivity.EXTRA_FRAGMENT, StoreCouponListFragment::class.java.name)
            .putExtra("com.torlanix.module.coupon.ui.my.store.coupon.type", type)
        return Robolectric.buildActivity(ContentFragmentHolderActivity::class.java, intent).setup().get()
            .also { awaitLoaded(it, R.id.coupon_list_progressbar) }
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so the !!
     * assumes every row is on screen.
     */
    private fun rows(activity: Activity): List<View> {
        val list = activity.findViewById<RecyclerView>(R.id.coupon_list_recyclerview)!!
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun View.title() = findViewById<TextView>(android.R.id.text1)!!.text.toString()

    private fun couponProduct(couponId: Long, from: String? = null, pointExchange: Boolean = false): Activity {
        return routed(RouteMeta(CouponProductActivity::class.java.name, CouponProductActivityArgs(couponId, null, from, pointExchange)))
            .also { awaitLoaded(it, R.id.coupon_product_progressbar) }
    }

    private fun Activity.products() = findViewById<RecyclerView>(R.id.coupon_product_recyclerview)!!.adapter!!.itemCount

    private fun Activity.collectButton() = findViewById<Button>(R.id.coupon_product_collect)!!

    /**
     * After the click, waits for the progress bar, then idles the looper 20 times with 10 ms
     * sleeps, about 200 ms in all.
     */
    private fun Activity.collect() {
        collectButton().performClick()
        awaitLoaded(this, R.id.coupon_product_progressbar)
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    }

    @Test
    fun regularCouponsListTheStoresCouponsAndOnlyStartedOnesOpenTheirDetail() {
        // The three rows come in server order. Per the test's name, only started coupons open
        // their detail.
        val rows = rows(couponList(0))
        assertEquals(listOf("Storewide: $100 off", "Accessories: $50 off", "Summer preview: $200 off"), rows.map { it.title() })

        rows[0].performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals("com.torlanix.module.coupon.ui.detail.CouponDetailActivity", started.component!!.className)
        // The class loader is set to the app's before reading, so the parcelable route args can be
        // unmarshalled. 3001 is the first row's coupon id.
        val args = BundleCompat.getParcelable(started.extras!!.apply { classLoader = app.classLoader }, ROUTE_ARGS, CouponDetailActivityArgs::class.java)
        assertEquals(3001L, args!!.couponId)

        // The third row's click starts no activity, so nextStartedActivity is null.
        rows[2].performClick()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun noCouponsOfMyOwnShowTheEmptyViewWhoseButtonSwitchesToTheCouponList() {
        val activity = couponList(1)
        val empty = activity.findViewById<LinearLayout>(R.id.coupon_list_empty)!!
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals(app.getString(R.string.empty_mycoupon_title), (empty.getChildAt(0) as TextView).text.toString())

        // Child 0 of the empty view is its title and child 2 its button. The click sets the
        // activity-scoped CouponMainViewModel's tab to "couponlist".
        empty.getChildAt(2).performClick()
        assertEquals("couponlist", ViewModelProvider(activity as AppCompatActivity)[CouponMainViewModel::class.java].tab.value!!.first)
    }

    @Test
    fun fromTheShoppingCartShowsTheCouponItsCategoriesAndProductsPageByPage() {
        // Opened from the shopping cart. The header shows the title, an "All" chip ahead of four
        // categories, and a total of 110 products, of which the first 100 are loaded.
        val activity = couponProduct(3001, "arg_from_shopping_cart_ecoupon")
        assertEquals("Storewide: $100 off", activity.findViewById<TextView>(R.id.coupon_product_title)!!.text.toString())
        val chips = activity.findViewById<LinearLayout>(R.id.coupon_product_categories)!!
        assertEquals(
            listOf("All", "Tops", "Bottoms", "Accessories", "Outerwear"),
            (0 until chips.childCount).map { (chips.getChildAt(it) as TextView).text.toString() },
        )
        assertEquals("110 products", activity.findViewById<TextView>(R.id.coupon_product_count)!!.text.toString())
        assertEquals(100, activity.products())

        val list = activity.findViewById<RecyclerView>(R.id.coupon_product_recyclerview)!!
        // Scrolling to index 99, the last loaded row, fetches the next page and brings the count
        // to 110.
        list.scrollToPosition(99)
        awaitLoaded(activity, R.id.coupon_product_progressbar)
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertEquals(110, activity.products())

        // Chip 3 is "Accessories". Tapping it reloads the list with that category's 33 products.
        chips.getChildAt(3).performClick()
        awaitLoaded(activity, R.id.coupon_product_progressbar)
        assertEquals(33, activity.products())

        val bar = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!
        // Opened from the cart, the bottom bar selects "Cart". The up item then finishes the
        // activity.
        assertEquals("Cart", bar.menu.findItem(bar.selectedItemId).title)
        (activity as AppCompatActivity).onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun collectingNeedsLoginThenWorksOnceAndMovesTheCouponToMyCoupons() {
        val activity = couponProduct(3001)
        // While logged out, collecting starts the login screen instead.
        activity.collect()
        assertEquals("com.torlanix.module.login.main.LoginMainFragment", shadowOf(app).nextStartedActivity.component!!.className)

        LoginStatusHelper.setLoggedIn(true)
        // After login the same button collects. The button turns to a disabled "Collected", the
        // server records 3001, and a freshly opened screen for 3001 also shows "Collected".
        activity.collect()
        assertEquals("Collected", activity.collectButton().text.toString())
        assertEquals(false, activity.collectButton().isEnabled)
        assertEquals(setOf(3001L), memberCouponIds)
        assertEquals("Collected", couponProduct(3001).collectButton().text.toString())

        // The collected coupon leaves the store list and appears in the member's list.
        assertEquals(listOf("Accessories: $50 off", "Summer preview: $200 off"), rows(couponList(0)).map { it.title() })
        assertEquals(listOf("Storewide: $100 off"), rows(couponList(1)).map { it.title() })
    }

    @Test
    fun anEndedCouponIsNotCollectedAPointExchangeOneHasNoCollectButtonAndAnUnknownOneShowsNoCoupon() {
        LoginStatusHelper.setLoggedIn(true)
        // Collecting 3004, an ended coupon, shows a toast and leaves the button at "Collect".
        val ended = couponProduct(3004)
        ended.collect()
        assertEquals("This coupon has ended", ShadowToast.getTextOfLatestToast())
        assertEquals("Collect", ended.collectButton().text.toString())

        // pointExchange hides the collect button.
        assertEquals(View.GONE, couponProduct(3001, pointExchange = true).collectButton().visibility)

        // For an id the server doesn't know, the header is hidden, the empty view is shown, and
        // the bottom bar selects "Home".
        val unknown = couponProduct(9999)
        assertEquals(View.GONE, unknown.findViewById<View>(R.id.coupon_product_header)!!.visibility)
        assertEquals(View.VISIBLE, unknown.findViewById<View>(R.id.coupon_product_empty)!!.visibility)
        val bar = unknown.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!
        assertEquals("Home", bar.menu.findItem(bar.selectedItemId).title)
    }
}
