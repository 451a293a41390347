/*
 * Two launchers that turn string arguments into a screen for a test run. bankList builds a
 * credit-card pay type from the arguments, or none when the map is empty, and shows the bank list
 * with it. storeList points the app at a StubServer and shows the pickup store list. It waits for
 * the first rows and can scroll once to load more, printing the row counts, and closes the server
 * before returning the still-open activity.
 */
package com.torlanix.start

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.torlanix.R
import com.torlanix.core.model.shoppingcart.v4.DisplayPayType
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.checkoutlist.banklist.BankListFragment
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.storelist.ShoppingCartStoreListFragment
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.storelist.StoreListType
import com.torlanix.stubserver.StubServer
import com.torlanix.testing.idleUntil
import com.torlanix.testing.openInHolder
import org.robolectric.RuntimeEnvironment

/** The bank list for the pay type the arguments describe (none: no pay type). */
internal fun bankList(args: Map<String, String>): Activity {
    // Values with several parts are joined by '+', so banks=A+B gives [A, B], and a missing key
    // gives null.
    fun list(key: String) = args[key]?.split('+')
    // Any argument at all builds a CreditCard pay type; the parts whose keys are absent stay null.
    val payType = if (args.isEmpty()) null else DisplayPayType(
        statisticsTypeDef = "CreditCard",
        installmentType = args["installment"]?.let {
            // installment must parse as an Int or toInt throws, and interest counts as true only
            // for the exact text true.
            DisplayPayType.InstallmentType(it.toInt(), args["interest"] == "true", args["interestName"], list("banks"))
        },
        limitedBanks = list("limited"),
        payTypeList = listOf(DisplayPayType.PayType("CreditCard", list("brands")?.map { DisplayPayType.CreditCardBrand.valueOf(it) })),
    )
    return openInHolder(BankListFragment.newInstance(payType))
}

/** The pickup stores of the type from the stand-in server; scroll=true scrolls to the end once. */
internal fun storeList(args: Map<String, String>): Activity {
    val server = StubServer().apply { useForApp(RuntimeEnvironment.getApplication()) }
    val activity = openInHolder(ShoppingCartStoreListFragment.newInstance(StoreListType.valueOf(args["type"] ?: "All")))
    val list = activity.findViewById<RecyclerView>(R.id.shoppingcart_storelist_recyclerview)!!
    // Rows arrive from the server asynchronously, so this waits up to idleUntil's 10 second limit
    // before counting them.
    idleUntil { list.adapter!!.itemCount > 0 }
    println("rows: ${list.adapter!!.itemCount}")
    if (args["scroll"] == "true") {
        // A scroll far longer than any list reaches its last row; the wait below then expects the
        // count to pass 50.
        list.scrollBy(0, 100_000)
        idleUntil { list.adapter!!.itemCount > 50 }
        println("rows after scroll: ${list.adapter!!.itemCount}")
    }
    // This closes only after rows have loaded, when the server's answers have been received.
    server.close()
    return activity
}
