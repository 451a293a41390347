/*
 * Hosts SalePageListFilterFragment in a Robolectric activity and opens its filter sheet by
 * clicking the "Filter" text. It checks that the sheet lists price ranges and tags as checkboxes
 * and preselects the parent's current pick. It also checks that confirm hands the pick back and
 * dismisses the sheet, that close drops changes, and that a parent of another kind gets an empty
 * sheet. The checkboxes have no ids, so the helpers walk the whole view tree to find views by text
 * or by type.
 */
package com.torlanix.category.productfilter

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.fragment.app.Fragment
import com.torlanix.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SalePageBottomSheetDialogFragmentTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Sets the activity up to resumed and adds the fragment with commitNow, so its view exists
     * when this returns.
     */
    private fun <F : Fragment> host(fragment: F): F = fragment.also {
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
    }

    /**
     * The view followed by all its descendants, depth-first and parent before children. A view
     * that is not a ViewGroup yields only itself.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.children?.flatMap { views(it) }?.toList() ?: emptyList())

    /**
     * first throws when no TextView has exactly this text, so a missing label fails the test here.
     */
    private fun View.byText(text: String) = views(this).first { it is TextView && it.text.toString() == text }

    private fun View.boxes() = views(this).filterIsInstance<CheckBox>()

    /**
     * The sheet is shown in the parent's child fragment manager. single() also asserts that it is
     * the only child fragment there.
     */
    private fun SalePageListFilterFragment.openSheet(): SalePageBottomSheetDialogFragment {
        requireView().byText("Filter").performClick()
        idle()
        return childFragmentManager.fragments.single() as SalePageBottomSheetDialogFragment
    }

    private fun SalePageBottomSheetDialogFragment.tap(id: Int) {
        requireView().findViewById<View>(id)!!.performClick()
        idle()
    }

    /**
     * The filter info is set after attach, so each sheet opened later reads this value. The tag
     * "New" is the starting pick.
     */
    private fun parent() = host(SalePageListFilterFragment()).apply {
        salePageListFilterInfo = SalePageListFilterInfo(
            listOf(0..499, 500..999), listOf("New", "Sale"), SelectedSalePageListFilterOption(tags = listOf("New"))
        )
    }

    @Test
    fun showsOptionsAndConfirmHandsPickToParent() {
        val parent = parent()
        val sheet = parent.openSheet()
        val boxes = sheet.requireView().boxes()
        // Range labels come first as "start-end", then the tags, each in list order.
        assertEquals(listOf("0-499", "500-999", "New", "Sale"), boxes.map { it.text.toString() })
        assertEquals(listOf("New"), boxes.filter { it.isChecked }.map { it.text.toString() })

        // Checking 0..499 adds to the "New" already picked, so confirm hands back ranges [0..499]
        // and tags ["New"].
        sheet.requireView().byText("0-499").performClick()
        sheet.tap(R.id.product_filter_confirm_button)
        assertEquals(SelectedSalePageListFilterOption(listOf(0..499), listOf("New")), parent.getFilterInfo().selected)
        assertFalse(sheet.isAdded)
    }

    @Test
    fun clearEmptiesPickAndCloseKeepsParentFilter() {
        val parent = parent()
        val closed = parent.openSheet()
        // Clear unchecks every box in the sheet only. Close then discards that change, so the
        // parent's tags stay ["New"].
        closed.tap(R.id.product_filter_clear_filter_button)
        assertEquals(emptyList<CheckBox>(), closed.requireView().boxes().filter { it.isChecked })
        closed.tap(R.id.product_filter_close_icon)
        assertFalse(closed.isAdded)
        assertEquals(listOf("New"), parent.getFilterInfo().selected.tags)

        // A new sheet starts again from the parent's pick. Clear followed by confirm replaces the
        // pick with the default empty option.
        val cleared = parent.openSheet()
        cleared.tap(R.id.product_filter_clear_filter_button)
        cleared.tap(R.id.product_filter_confirm_button)
        assertEquals(SelectedSalePageListFilterOption(), parent.getFilterInfo().selected)
    }

    @Test
    fun parentOfOtherKindGetsEmptyFilter() {
        // The sheet's parent here is a plain Fragment. The sheet then shows no checkboxes, and
        // confirm still dismisses it.
        val parent = host(Fragment())
        val sheet = SalePageBottomSheetDialogFragment()
        sheet.show(parent.childFragmentManager, null)
        idle()
        assertEquals(emptyList<CheckBox>(), sheet.requireView().boxes())
        sheet.tap(R.id.product_filter_confirm_button)
        assertFalse(sheet.isAdded)
    }
}
