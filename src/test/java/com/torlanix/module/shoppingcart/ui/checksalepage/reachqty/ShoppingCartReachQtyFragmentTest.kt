/*
 * Drives ShoppingCartReachQtyFragment through the openReachQty helper for a promotion id and cart
 * id, then reads its rows, grid items, dialogs and the activities it starts. The first test covers
 * the row layout, the span sizes and the paging of the promotion's sale pages. The others open the
 * promotion rules, handle a promotion without pages, and come back after another screen changed
 * the cart. The last test walks every cart return code in turn on one screen, so each step depends
 * on the dialog and cart state left by the step before.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.torlanix.R
import com.torlanix.base.modulecontract.shoppingcart.IShoppingCartDataManager.ShoppingCartRefreshStatus
import com.torlanix.base.router.args.ProductPageArgs
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.wrapper.PromotionHeadTitleWrapper
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.wrapper.PromotionInfoWrapper
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.wrapper.PromotionMySalePageBottomWrapper
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.wrapper.PromotionMySalePageWrapper
import com.torlanix.nineyirouter.routeargs.ROUTE_ARGS
import com.torlanix.start.ReachQtyScreen
import com.torlanix.start.openReachQty
import com.torlanix.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ShoppingCartReachQtyFragmentTest {

    private val server = StubServer()

    @After
    fun tearDown() = server.close()

    /**
     * distinct keeps the order of first appearance, so the list shows which kinds of rows appear
     * and in what order.
     */
    private fun ReachQtyScreen.rowKinds() = fragment.wrappers.map { it.javaClass }.distinct()

    /**
     * A null value passed to putString removes the key, which is how the promo code is cleared
     * later.
     */
    private fun putPref(file: String, key: String, value: String?) =
        RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit()

    /** Another screen says the cart changed; then the shopper comes back here with [cartId]. */
    private fun ReachQtyScreen.comeBackWithCart(cartId: String) {
        putPref("shopping_cart", "cart_id", cartId)
        // This status is what makes the following resume fetch the cart again; afterwards the
        // fragment reports FromJson, as the fourth test checks.
        fragment.dataManager.refreshStatus = ShoppingCartRefreshStatus.GetShoppingCart
        resume()
    }

    private fun ReachQtyScreen.dialogMessage() = dialog!!.findViewById<TextView>(android.R.id.message)!!.text.toString()

    /**
     * Clicks a dialog button and waits for whatever request or navigation it starts.
     */
    private fun ReachQtyScreen.press(button: Int) {
        dialog!!.getButton(button).performClick()
        await()
    }

    @Test
    fun promotionShowsCartRowsInfoAndAGridOfItsPagesLoadingMoreOnScroll() {
        // Promotion 1001 with cart "cart-1": cart rows come first, then the promotion info, a head
        // title and the item rows.
        val screen = openReachQty(server, 1001, "cart-1")

        assertEquals(
            listOf(PromotionMySalePageWrapper::class.java, PromotionMySalePageBottomWrapper::class.java, PromotionInfoWrapper::class.java,
                PromotionHeadTitleWrapper::class.java, PromotionItemWrapper::class.java),
            screen.rowKinds(),
        )
        // The first page holds sale pages 2001 to 2050, the same 50 that the API client test gets
        // for promotion 1001.
        assertEquals((2001..2050).toList(), screen.gridItems)
        val grid = screen.fragment.recyclerView.layoutManager as GridLayoutManager
        // The four rows before the grid each report span 2, while each sale-page cell reports span
        // 1.
        assertEquals(listOf(2, 2, 2, 2, 1, 1), (0..5).map { grid.spanSizeLookup.getSpanSize(it) })
        assertEquals("Build your combination", screen.activity.supportActionBar!!.title)

        // Reaching the end fetches the next page, adding 2051 to 2053.
        screen.scrollToEnd()
        assertEquals((2001..2053).toList(), screen.gridItems)

        // Clicking a shown cell starts the product page; the route args in the started intent
        // carry that cell's sale page id, which is matched back to its title.
        val cell = screen.firstShownSalePage() as TextView
        cell.performClick()
        val started = screen.nextStarted()!!
        assertEquals("com.torlanix.product.ProductPageActivity", started.component!!.className)
        val salePageId = (started.extras!!.get(ROUTE_ARGS) as ProductPageArgs).salePageId
        assertEquals(cell.text, screen.fragment.wrappers.filterIsInstance<PromotionItemWrapper>().first { it.salePage.SalePageId == salePageId }.salePage.Title)
    }

    @Test
    fun noticeOpensThePromotionsRules() {
        val screen = openReachQty(server, 1002, "cart-1")

        screen.view("Promotion rules").performClick()
        // The rules screen is built from the intent the click started, so it receives whatever
        // extras the fragment put there.
        val rules = Robolectric.buildActivity(ShoppingCartReachQtyPromoteRuleActivity::class.java, screen.nextStarted()).setup().get()

        val text = rules.supportFragmentManager.findFragmentById(R.id.content_frame)!!.requireView() as TextView
        assertEquals("Scarves and caps: buy 2, get 1 free\n\nBuy 2 scarves or caps and get the cheapest third one free.", text.text.toString())
    }

    @Test
    fun promotionWithoutTargetPagesShowsNoGridAndDoesNotFail() {
        // Promotion 1003 has no target pages: the adapter stays empty and the progress bar is
        // hidden rather than left showing.
        val screen = openReachQty(server, 1003, "cart-1")

        assertEquals(0, screen.fragment.adapter.itemCount)
        assertEquals(View.GONE, screen.fragment.progressBar.visibility)
    }

    @Test
    fun comingBackRefetchesTheCartOnlyWhenToldAndRestoresTheStatusOnLeaving() {
        // With no cart id the screen has no cart rows, only the promotion's info, head title and
        // items.
        val screen = openReachQty(server, 1002, null)
        assertEquals(listOf(PromotionInfoWrapper::class.java, PromotionHeadTitleWrapper::class.java, PromotionItemWrapper::class.java), screen.rowKinds())

        // After the refetch the status is FromJson, no dialog opens, and the held cart's return
        // code is API5001.
        screen.comeBackWithCart("cart-1")
        assertEquals(ShoppingCartRefreshStatus.FromJson, screen.fragment.dataManager.refreshStatus)
        assertEquals(null, screen.dialog)
        assertEquals("API5001", screen.fragment.shoppingCart.returnCode)

        // With the cart cleared and the status already FromJson, resuming gives back a cart whose
        // sale pages are 2001 and 2007.
        screen.fragment.shoppingCart = null
        screen.resume()
        assertEquals(listOf(2001, 2007), screen.fragment.shoppingCart.data!!.salePageList!!.map { it.salePageId })

        // Leaving the screen puts the status back to GetShoppingCart for the screens that follow.
        screen.activity.finish()
        assertEquals(ShoppingCartRefreshStatus.GetShoppingCart, screen.fragment.dataManager.refreshStatus)
    }

    @Test
    fun eachCartReturnCodeTakesItsOwnPath() {
        val screen = openReachQty(server, 1001, "cart-1")

        // A locked cart asks to retry. Positive retries, and the lock answers again with a new
        // dialog; negative goes to MainActivity.
        screen.comeBackWithCart("cart-locked")
        val retry = screen.dialog!!
        assertEquals("Your cart is being updated. Try again?", screen.dialogMessage())
        screen.press(DialogInterface.BUTTON_POSITIVE)
        assertNotSame(retry, screen.dialog)
        screen.press(DialogInterface.BUTTON_NEGATIVE)
        assertEquals("com.torlanix.MainActivity", screen.nextStarted()!!.component!!.className)

        // An expired cart offers only the positive button, which goes to MainActivity.
        screen.comeBackWithCart("cart-gone")
        assertEquals("Your cart has expired.", screen.dialogMessage())
        assertEquals(View.GONE, screen.dialog!!.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        screen.press(DialogInterface.BUTTON_POSITIVE)
        assertEquals("com.torlanix.MainActivity", screen.nextStarted()!!.component!!.className)

        // A saved promo code that the cart rejects shows a message naming it. Dismissing it stays
        // on this screen with cart rows at the top. The code is cleared afterwards so later steps
        // do not see it.
        putPref("promo_code", "promo_code", "NOPE")
        screen.comeBackWithCart("cart-1")
        assertEquals("The promo code NOPE cannot be used.", screen.dialogMessage())
        screen.press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(null, screen.nextStarted())
        assertTrue(screen.fragment.wrappers.first() is PromotionMySalePageWrapper)
        putPref("promo_code", "promo_code", null)

        // An empty cart drops the cart rows, and the adapter count still matches the wrapper list.
        screen.comeBackWithCart("cart-empty")
        assertEquals(listOf(PromotionInfoWrapper::class.java, PromotionHeadTitleWrapper::class.java, PromotionItemWrapper::class.java), screen.rowKinds())
        assertEquals(screen.fragment.wrappers.size, screen.fragment.adapter.itemCount)

        // With the server closed the request fails, and a toast shows the generic error text with
        // its code.
        server.close()
        screen.comeBackWithCart("cart-1")
        assertEquals("Something went wrong. Please try again later. (ApiServer-101)", ShadowToast.getTextOfLatestToast())
    }
}
