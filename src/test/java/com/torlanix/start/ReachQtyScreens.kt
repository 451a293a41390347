/*
 * Opens ShoppingCartReachQtyFragment the way the app does: inside ContentFragmentHolderActivity,
 * with the arguments from newInstance, after writing the cart id and promo code preferences and
 * attaching a StubServer. ReachQtyScreen wraps the activity controller and reads live state
 * through getters on each access, so the values always come from the fragment currently in the
 * container. reachQty runs '+'-separated steps. After each step it prints any started activity,
 * any open dialog and the latest toast, then a report of row types, grid sale page ids and the
 * cart's refresh status. A started PromoteRuleActivity is built and becomes the activity returned.
 */
package com.torlanix.start

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.torlanix.ContentFragmentHolderActivity
import com.torlanix.R
import com.torlanix.base.modulecontract.shoppingcart.IShoppingCartDataManager
import com.torlanix.base.router.args.ProductPageArgs
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.PromotionItemWrapper
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.ShoppingCartReachQtyFragment
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.viewholder.ReachQtySalePageViewHolder
import com.torlanix.nineyirouter.routeargs.ROUTE_ARGS
import com.torlanix.stubserver.StubServer
import com.torlanix.testing.buildStarted
import com.torlanix.testing.idleUntil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The reach-quantity promotion screen as the app shows it: the fragment from newInstance in the app's fragment host, on the stand-in server. */
internal class ReachQtyScreen(val controller: ActivityController<ContentFragmentHolderActivity>) {
    /**
     * Computed on every access, never cached, so each read reaches the fragment that holds the
     * container at that moment.
     */
    val activity: ContentFragmentHolderActivity get() = controller.get()
    val fragment get() = activity.supportFragmentManager.findFragmentById(R.id.content_frame) as ShoppingCartReachQtyFragment
    /**
     * Only PromotionItemWrapper rows count as grid items, listed by sale page id in wrapper order.
     */
    val gridItems get() = fragment.wrappers.filterIsInstance<PromotionItemWrapper>().map { it.salePage.SalePageId }
    /**
     * The nullable cast yields null when no dialog has been shown yet.
     */
    val dialog get() = ShadowDialog.getLatestDialog() as AlertDialog?

    /** Runs the main looper until the spinner is gone (the server's answer is in). */
    fun await() {
        // Idling before the check lets the request start; idling after it drains what the answer
        // posted once the spinner hid.
        shadowOf(Looper.getMainLooper()).idle()
        idleUntil { fragment.progressBar.visibility != View.VISIBLE }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun scrollToEnd() {
        val list = fragment.recyclerView
        // Scrolling to the last item asks for the next page; the count taken before the wait makes
        // the condition true only once new grid items are added.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        val before = gridItems.size
        idleUntil { gridItems.size > before }
    }

    /** Leaves the screen and comes back to it: the cart is refreshed as the data manager says. */
    fun resume() {
        // Goes through pause and resume, skipping stop, which is what brings the fragment's resume
        // handling into play.
        controller.pause().resume()
        await()
    }

    /**
     * Only children currently laid out are checked; first throws when no sale page row is on
     * screen.
     */
    fun firstShownSalePage(): View = fragment.recyclerView.let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.first { list.getChildViewHolder(it) is ReachQtySalePageViewHolder }
    }

    fun view(text: String): View {
        // Scrolling to the top first lays out the header rows, so text near the top can be found;
        // the match must equal the view's whole text.
        fragment.recyclerView.scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()
        return find(fragment.recyclerView, text) ?: error("no view shows \"$text\"")
    }

    /**
     * Removes the intent it returns, so each call reports only starts made since the previous
     * call.
     */
    fun nextStarted(): Intent? = shadowOf(activity).nextStartedActivity
}

/** Opens the reach-quantity promotion screen for [promotionId] with the shopper's cart [cartId] (and [promoCode]) on a running stand-in server. */
internal fun openReachQty(server: StubServer, promotionId: Int, cartId: String?, promoCode: String? = null): ReachQtyScreen {
    val app = RuntimeEnvironment.getApplication()
    server.useForApp(app)
    // commit writes synchronously, so the values are stored before the activity is built; a null
    // value removes the key.
    app.getSharedPreferences("shopping_cart", Context.MODE_PRIVATE).edit().putString("cart_id", cartId).commit()
    app.getSharedPreferences("promo_code", Context.MODE_PRIVATE).edit().putString("promo_code", promoCode).commit()
    val intent = Intent(app, ContentFragmentHolderActivity::class.java)
        .putExtra(ContentFragmentHolderActivity.EXTRA_FRAGMENT, ShoppingCartReachQtyFragment::class.java.name)
        .putExtras(ShoppingCartReachQtyFragment.newInstance(promotionId).requireArguments())
    // The screen is returned only after the first answer is shown.
    return ReachQtyScreen(Robolectric.buildActivity(ContentFragmentHolderActivity::class.java, intent).setup()).also { it.await() }
}

/**
 * The start command's ReachQty screen: promotionId (default 1001), cartId (default cart-1),
 * promoCode, then (+ separated): scroll, tap (the first sale page shown), notice, resume, ok, home,
 * cart:ID (the cart changed elsewhere: it becomes ID and is to be fetched again).
 */
internal fun reachQty(args: Map<String, String>): android.app.Activity {
    // A new StubServer each run; the promotion defaults to 1001 and the cart id to "cart-1", with
    // no promo code unless given.
    val screen = openReachQty(StubServer(), args["promotionId"]?.toInt() ?: 1001, args["cartId"] ?: "cart-1", args["promoCode"])
    // Prints the distinct row class names, the grid count with its first and last ids, and the
    // cart's return code and refresh status.
    fun report() {
        println("rows: ${screen.fragment.wrappers.map { it.javaClass.simpleName }.distinct()}")
        println("grid items: ${screen.gridItems.size} (${screen.gridItems.firstOrNull()}..${screen.gridItems.lastOrNull()})")
        println("cart: ${screen.fragment.shoppingCart?.returnCode}, refresh status: ${screen.fragment.dataManager.refreshStatus}")
    }
    report()
    // Starts as the reach-quantity activity, and is replaced if a step starts PromoteRuleActivity.
    var shown: android.app.Activity = screen.activity
    args["then"]?.split('+')?.forEach { step ->
        println("-- $step")
        when (step) {
            "scroll" -> screen.scrollToEnd()
            "tap" -> screen.firstShownSalePage().performClick()
            "notice" -> screen.view(screen.activity.getString(R.string.reachqty_notice)).performClick()
            "resume" -> screen.resume()
            "ok" -> screen.dialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick().also { screen.await() }
            "home" -> screen.dialog!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick().also { screen.await() }
            else -> if (step.startsWith("cart:")) {
                // "cart:cart-2" stores cart-2 as the cart id and sets the refresh status to
                // GetShoppingCart; the step itself starts no reload.
                screen.activity.getSharedPreferences("shopping_cart", Context.MODE_PRIVATE).edit().putString("cart_id", step.removePrefix("cart:")).commit()
                screen.fragment.dataManager.refreshStatus = IShoppingCartDataManager.ShoppingCartRefreshStatus.GetShoppingCart
            }
        }
        // Any start is consumed and printed once per step; the sale page id is added when the
        // route arguments are ProductPageArgs.
        screen.nextStarted()?.let { intent ->
            val salePage = (intent.extras?.get(ROUTE_ARGS) as? ProductPageArgs)?.salePageId
            println("started: ${intent.component?.className}" + (salePage?.let { " salePageId=$it" } ?: ""))
            // Only a PromoteRuleActivity start is built, so its screen becomes the one the runner
            // prints and snapshots; a later start of it replaces an earlier one.
            if (intent.component?.className?.endsWith("PromoteRuleActivity") == true) shown = buildStarted(intent)
        }
        // A dialog is printed only while it is still showing, with its message and both button
        // labels.
        screen.dialog?.takeIf { it.isShowing }?.let { println("dialog: ${it.findViewById<TextView>(android.R.id.message)?.text} [${it.getButton(DialogInterface.BUTTON_POSITIVE).text}] [${it.getButton(DialogInterface.BUTTON_NEGATIVE).text}]") }
        // The latest toast is printed after every step, so a single toast can appear several
        // times.
        ShadowToast.getTextOfLatestToast()?.let { println("toast: $it") }
        report()
    }
    return shown
}
