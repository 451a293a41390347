/*
 * Drives the coupon screens under Robolectric against a StubServer. storeCouponList opens the
 * coupon list fragment in ContentFragmentHolderActivity and optionally taps a row or the empty
 * view's button. couponProductRoute prepares the login state and collected coupons, then builds
 * the RouteMeta that opens the product screen, and couponProduct drives that screen once it is
 * open. Both entry points touch couponServer first, so every API call, including the optional
 * coupon collecting, reaches the same server. awaitLoaded is the shared wait between steps.
 * Results are printed lines read from view state, toasts, the activity-scoped view model and
 * recorded started intents.
 */
package com.torlanix.start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torlanix.ContentFragmentHolderActivity
import com.torlanix.R
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.core.login.LoginStatusHelper
import com.torlanix.module.coupon.ui.main.CouponMainViewModel
import com.torlanix.module.coupon.ui.product.CouponProductActivity
import com.torlanix.module.coupon.ui.store.StoreCouponListFragment
import com.torlanix.nineyirouter.RouteMeta
import com.torlanix.nineyirouter.routeargs.argsgen.CouponProductActivityArgs
import com.torlanix.retrofit.TorlaNixApiClient
import com.torlanix.stubserver.StubServer
import com.torlanix.testing.awaitOnMain
import com.torlanix.testing.idleUntil
import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast

/**
 * Lazy, so the server is created and attached to the application on first reference, and every
 * later call in the same JVM reuses that one instance.
 */
private val couponServer by lazy { StubServer().also { it.useForApp(RuntimeEnvironment.getApplication()) } }

/** Runs the main looper until the screen's spinner is gone (its API results have arrived). */
internal fun awaitLoaded(activity: Activity, progressBarId: Int) {
    // Idling first lets work posted during setup run before the spinner is checked; a missing
    // progress bar reads as null and so counts as already loaded.
    shadowOf(Looper.getMainLooper()).idle()
    idleUntil { activity.findViewById<View>(progressBarId)?.visibility != View.VISIBLE }
    // the screen's other calls (categories, products) answer after the first one hides the bar
    repeat(25) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Collects coupons for the member through the e-coupon API (`collected=3001+3002`). */
private fun collect(ids: String?) = ids?.split('+')?.forEach {
    val result = TorlaNixApiClient.setMemberECouponByECouponId2(it.toLong(), null, NyConfigV2.getShopId(), NyConfigV2.getCountryCode()).awaitOnMain()
    println("collect $it: ${result.returnCode} ${result.message}")
}

/**
 * The coupon list tab in the app's fragment host, type 0 (store) or 1 (mine), on the stand-in
 * server; `tap` is a row index, or `empty` for the empty view's button.
 */
internal fun storeCouponList(args: Map<String, String>): Activity {
    // Referencing the lazy property creates and attaches the server; this has to happen before
    // collect, or the collect calls would not reach it.
    couponServer
    collect(args["collected"])
    val app = RuntimeEnvironment.getApplication()
    val intent = Intent(app, ContentFragmentHolderActivity::class.java)
        .putExtra(ContentFragmentHolderActivity.EXTRA_FRAGMENT, StoreCouponListFragment::class.java.name)
        .putExtra("com.torlanix.module.coupon.ui.my.store.coupon.type", args["type"]?.toInt() ?: 0)
    val activity = Robolectric.buildActivity(ContentFragmentHolderActivity::class.java, intent).setup().get()
    awaitLoaded(activity, R.id.coupon_list_progressbar)
    // With no tap the screen is returned as loaded; "empty" and a row index are the only two tap
    // forms.
    when (val tap = args["tap"]) {
        null -> Unit
        "empty" -> {
            (activity.findViewById<View>(R.id.coupon_list_empty) as LinearLayout).getChildAt(2).performClick()
            println("tab: ${ViewModelProvider(activity).get(CouponMainViewModel::class.java).tab.value}")
        }
        else -> {
            // findViewHolderForAdapterPosition returns null for a row that is not laid out, so an
            // index past the visible rows fails at the !!.
            activity.findViewById<RecyclerView>(R.id.coupon_list_recyclerview)!!
                .findViewHolderForAdapterPosition(tap.toInt())!!.itemView.performClick()
            // nextStartedActivity removes the intent it returns, so each print reports a new
            // start, or "none".
            println("started: ${shadowOf(app).nextStartedActivity?.component?.className ?: "none"}")
        }
    }
    return activity
}

/** The coupon product screen's route; starts the stand-in server, collects `collected` and logs in when `login=true` first. */
internal fun couponProductRoute(args: Map<String, String>): RouteMeta {
    couponServer
    collect(args["collected"])
    // Only the exact value "true" logs in; any other value, or none, sets the status to logged
    // out.
    LoginStatusHelper.setLoggedIn(args["login"] == "true")
    return RouteMeta(
        CouponProductActivity::class.java.name,
        CouponProductActivityArgs(args["couponId"]?.toLong() ?: 3001, null, args["from"], args["pointExchange"] == "true"),
    )
}

/** The coupon product screen: then taps `category` (its name), loads more (`more=true`), collects `collect` times, presses `back`. */
internal fun couponProduct(activity: Activity, args: Map<String, String>) {
    // The product count is printed only after the first load's spinner is gone, so it reflects the
    // server's answer.
    awaitLoaded(activity, R.id.coupon_product_progressbar)
    val list = activity.findViewById<RecyclerView>(R.id.coupon_product_recyclerview)!!
    println("products: ${list.adapter!!.itemCount}")
    args["category"]?.let { name ->
        val chips = activity.findViewById<LinearLayout>(R.id.coupon_product_categories)!!
        (0 until chips.childCount).map { chips.getChildAt(it) as android.widget.TextView }.first { it.text == name }.performClick()
        awaitLoaded(activity, R.id.coupon_product_progressbar)
        println("products of $name: ${list.adapter!!.itemCount}")
    }
    if (args["more"] == "true") {
        // Scrolling to the last item is what asks for the next page; with an empty list the
        // position would be -1.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        awaitLoaded(activity, R.id.coupon_product_progressbar)
        // After the spinner check, another 20 rounds of 20 ms idling let the appended page reach
        // the adapter before it is counted.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        println("products after load more: ${list.adapter!!.itemCount}")
    }
    // Each round presses collect, waits, then looks the button up again before printing its text,
    // enabled state, the latest toast and any started activity.
    repeat(args["collect"]?.toInt() ?: 0) {
        activity.findViewById<Button>(R.id.coupon_product_collect)!!.performClick()
        awaitLoaded(activity, R.id.coupon_product_progressbar)
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        val button = activity.findViewById<Button>(R.id.coupon_product_collect)!!
        println("collect: toast ${ShadowToast.getTextOfLatestToast()}, button ${button.text} enabled ${button.isEnabled}")
        println("started: ${shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className ?: "none"}")
    }
    val bar = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!
    // Prints the title of the bottom navigation item that is selected at the end of the steps.
    println("bottom navigation: ${bar.menu.findItem(bar.selectedItemId).title}")
    if (args["back"] == "true") {
        (activity as AppCompatActivity).onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        shadowOf(Looper.getMainLooper()).idle()
        println("back: finishing ${activity.isFinishing}")
    }
}
