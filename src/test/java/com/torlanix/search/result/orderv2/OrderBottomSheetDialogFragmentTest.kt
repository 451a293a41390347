/*
 * Shows OrderBottomSheetDialogFragment in a fresh activity and reads its radio group of
 * OrderRadioButton children. The constructor's first argument picks which orders are listed, and
 * the second whether Curator may be among them. setOrderType pre-checks the matching option, and
 * setItemClickListener receives the chosen order. Picking an option or tapping the close icon
 * dismisses the sheet. A sheet that is showing when the activity is recreated comes back with the
 * same options.
 */
package com.torlanix.search.result.orderv2

import android.os.Looper
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import com.torlanix.R
import com.torlanix.category.OrderListItemClickListener
import com.torlanix.core.model.category.IOrderByEnum
import com.torlanix.core.model.category.OrderByEnum
import com.torlanix.search.SearchOrderByListGenerator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OrderBottomSheetDialogFragmentTest {

    /**
     * The order and listener are set before show so they apply when the view is built; idling the
     * main looper runs the show transaction.
     */
    private fun show(from: Int, curator: Boolean, order: String?, listener: OrderListItemClickListener? = null) =
        OrderBottomSheetDialogFragment(from, curator).apply {
            order?.let { setOrderType(it) }
            listener?.let { setItemClickListener(it) }
            show(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().supportFragmentManager, null)
            shadowOf(Looper.getMainLooper()).idle()
        }

    /**
     * Each child's data holds its order value, which checked() reports for the checked buttons.
     */
    private fun OrderBottomSheetDialogFragment.buttons() =
        requireView().findViewById<RadioGroup>(R.id.search_product_order_radio_group)!!.children.map { it as OrderRadioButton }.toList()

    private fun OrderBottomSheetDialogFragment.checked() = buttons().filter { it.isChecked }.map { it.data }

    @Test
    fun listsOrdersPrechecksCurrentAndTapReturnsItAndCloses() {
        val got = mutableListOf<IOrderByEnum?>()
        // From 0 without Curator gives four options, and PriceLowToHigh's order type pre-checks
        // that option.
        val sheet = show(0, false, OrderByEnum.PriceLowToHigh.orderType) { got += it }
        assertEquals(
            listOf("Newest", "Best selling", "Price: high to low", "Price: low to high"),
            sheet.buttons().map { it.text.toString() }
        )
        assertEquals(listOf(OrderByEnum.PriceLowToHigh), sheet.checked())

        // Tapping Newest reports it to the listener and, once the looper runs, removes the sheet.
        sheet.buttons().first().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<IOrderByEnum?>(OrderByEnum.Newest), got)
        assertFalse(sheet.isAdded)
    }

    @Test
    fun optionsFollowFromAndCuratorAndCloseDismisses() {
        // From 2 with Curator lists every OrderByEnum entry in declaration order.
        val category = show(2, true, OrderByEnum.Curator.orderType)
        assertEquals(OrderByEnum.entries.toList(), category.buttons().map { it.data })
        assertEquals(listOf(OrderByEnum.Curator), category.checked())

        // search results (from 1) never offer Curator; an unknown order pre-checks nothing
        val search = show(1, true, "Unknown")
        assertEquals(SearchOrderByListGenerator().getOrderByList(), search.buttons().map { it.data })
        assertEquals(emptyList<IOrderByEnum?>(), search.checked())

        // From 4 lists no options at all.
        assertEquals(0, show(4, true, null).buttons().size)

        search.requireView().findViewById<android.view.View>(R.id.product_order_close_icon)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(search.isAdded)
    }

    @Test
    fun anOpenSheetComesBackWithItsOptionsWhenTheActivityIsRecreated() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        OrderBottomSheetDialogFragment(1, true).show(host.get().supportFragmentManager, "order")
        shadowOf(Looper.getMainLooper()).idle()

        // recreate destroys and rebuilds the activity. The restored sheet, found by its tag, lists
        // the search options again, so from and curator outlive the rebuild.
        host.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        val sheet = host.get().supportFragmentManager.findFragmentByTag("order") as OrderBottomSheetDialogFragment
        assertEquals(SearchOrderByListGenerator().getOrderByList(), sheet.buttons().map { it.data })
    }
}
