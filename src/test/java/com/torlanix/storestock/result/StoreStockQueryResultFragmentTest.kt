/*
 * Robolectric tests of the store-stock query result screen, each opened through the router against
 * a fresh StubServer with the member logged out. Each test waits for the view model's query to
 * finish. It then checks the store list, the Compose texts shown, the busy dialog, or which
 * activity a Reserve or row tap starts, including the round trip through login.
 */
package com.torlanix.storestock.result

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.core.os.BundleCompat
import com.torlanix.base.router.args.StoreStockReservationFragmentArg
import com.torlanix.core.login.LoginStatusHelper
import com.torlanix.nineyirouter.routeargs.ROUTE_ARGS
import com.torlanix.start.awaitStoreStock
import com.torlanix.start.finishLogin
import com.torlanix.start.showsText
import com.torlanix.start.storeStockRoute
import com.torlanix.start.tapStore
import com.torlanix.stubserver.StubServer
import com.torlanix.testing.routed
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StoreStockQueryResultFragmentTest {

    /**
     * JUnit creates a new test instance for each test, so every test gets its own server, set up
     * and closed around it.
     */
    private val server = StubServer()

    @Before
    fun setUp() {
        server.useForApp(RuntimeEnvironment.getApplication())
        // Tests start logged out, so a Reserve tap goes through login unless the test logs in
        // first.
        LoginStatusHelper.setLoggedIn(false)
    }

    @After
    fun tearDown() = server.close()

    /**
     * cityId 0 asks for every city, and the route always carries sale page 12345.
     */
    private fun open(productId: Int, cityId: Int = 0): Activity = routed(storeStockRoute(productId, cityId))

    /**
     * This takes the next started activity, requires it to be the reservation screen and returns
     * its route args; it fails if the args are absent.
     */
    private fun reservationArg(activity: Activity) = shadowOf(activity).nextStartedActivity.let {
        assertEquals("com.torlanix.storestock.reservation.StoreStockReservationFragment", it.component!!.className)
        BundleCompat.getParcelable(it.extras!!, ROUTE_ARGS, StoreStockReservationFragmentArg::class.java)!!
    }

    @Test
    fun showsTheDescriptionAndEveryStoreHoldingTheProduct() {
        val activity = open(3001)
        val viewModel = awaitStoreStock(activity)

        // Product 3001 is expected in exactly these twelve stores, in this order.
        assertEquals(listOf(101, 102, 103, 104, 105, 201, 203, 204, 301, 302, 303, 304), viewModel.storeList.value.map { it.storeId })
        assertTrue(showsText(activity, "Stock is counted every hour. Reserve to have the product held at the store for 3 days."))
        assertTrue(showsText(activity, "Garden store"))
        assertTrue(showsText(activity, "In stock: 8"))
    }

    @Test
    fun aCityNarrowsTheList() {
        // City 2 keeps only these three stores, compared by name and in order.
        val viewModel = awaitStoreStock(open(3001, cityId = 2))

        assertEquals(listOf("Park store", "Mall store", "Lakeside store"), viewModel.storeList.value.map { it.storeName })
    }

    @Test
    fun aProductNoStoreHoldsShowsTheEmptyState() {
        val activity = open(3003)
        awaitStoreStock(activity)

        assertTrue(showsText(activity, "No store has this product in stock."))
    }

    @Test
    fun aServerErrorShowsTheBusyDialogWhoseNeutralButtonClosesTheScreen() {
        // Closing the server before the screen opens makes its query fail, which is what brings up
        // the busy dialog.
        server.close()
        val activity = open(3001)
        val viewModel = awaitStoreStock(activity)
        // the screen recomposing while the flag stays set opens no second dialog
        viewModel.queryMessage.value = ""
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, ShadowDialog.getShownDialogs().size)

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("The system is busy. Please try again later.", dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        // The neutral button finishes the activity instead of retrying.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun reserveWhenLoggedOutStartsTheLoginAndOpensTheReservationOnItsResult() {
        val activity = open(3001)
        awaitStoreStock(activity)
        tapStore(activity, "Park store", reserve = true)
        val cancelled = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals("com.torlanix.module.login.main.LoginMainFragment", cancelled.component!!.className)
        // The login intent is also queued as a plain started activity. Taking it here leaves the
        // null check below to see only what the cancelled result started.
        shadowOf(activity).nextStartedActivity
        shadowOf(activity).receiveResult(cancelled, Activity.RESULT_CANCELED, Intent(cancelled))
        assertNull(shadowOf(activity).nextStartedActivity)

        tapStore(activity, "Park store", reserve = true)
        val login = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).nextStartedActivity
        finishLogin(activity, login)
        val arg = reservationArg(activity)
        // Park store is store 201, 12345 comes from storeStockRoute, and city 0 from open's
        // default.
        assertEquals(listOf(201, 3001, 12345, 0), listOf(arg.storeId, arg.productId, arg.salePageId, arg.cityId))
        // The screen's description text is handed on in the reservation args.
        assertEquals("Stock is counted every hour. Reserve to have the product held at the store for 3 days.", arg.storeReservationDescription)
    }

    @Test
    fun loggedInReserveOpensTheReservationAndAStoreTapItsDetail() {
        LoginStatusHelper.setLoggedIn(true)
        // Logged in, a Reserve tap opens the reservation directly, with no login step.
        val activity = open(3002, cityId = 1)
        awaitStoreStock(activity)

        tapStore(activity, "Riverside store", reserve = true)
        val arg = reservationArg(activity)
        assertEquals(listOf(102, 3002, 1), listOf(arg.storeId, arg.productId, arg.cityId))

        tapStore(activity, "Riverside store")
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals("com.torlanix.storedetail.StoreDetailActivity", detail.component!!.className)
        // The store detail route carries its args as a plain Bundle, unlike the reservation's
        // Parcelable arg.
        assertEquals(102, BundleCompat.getParcelable(detail.extras!!, ROUTE_ARGS, android.os.Bundle::class.java)!!.getInt("storeId"))
    }
}
