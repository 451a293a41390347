/*
 * Opens BankListFragment in a holder activity with different DisplayPayType inputs and reads back
 * what it shows: the action bar title, the bank-list title and its start icon, the joined bank
 * names and the card-brand row. The brand row is read from the contentDescription of each child of
 * credit_card_brand_view. The three tests cover an installment offer, a card limited to some banks
 * with no installment, and a null pay type.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery.checkoutlist.banklist

import android.view.ViewGroup
import android.widget.TextView
import com.torlanix.ContentFragmentHolderActivity
import com.torlanix.R
import com.torlanix.core.model.shoppingcart.v4.DisplayPayType
import com.torlanix.core.model.shoppingcart.v4.DisplayPayType.CreditCardBrand
import com.torlanix.core.model.shoppingcart.v4.DisplayPayType.InstallmentType
import com.torlanix.testing.openInHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BankListFragmentTest {

    /**
     * Two pay types, each with its own brands. The fragment shows only the brands of the one whose
     * name matches the DisplayPayType name. The null entry in the installment list produces no
     * child, so brandNames sees only Visa and JCB.
     */
    private val brands = listOf(
        DisplayPayType.PayType("CreditCardOnce", listOf(CreditCardBrand.Master)),
        DisplayPayType.PayType("CreditCardInstallment", listOf(CreditCardBrand.Visa, null, CreditCardBrand.JCB)),
    )

    private fun ContentFragmentHolderActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /**
     * Index 0 of compoundDrawables is the left drawable; Robolectric's shadow reports the resource
     * id it was created from, so icons can be compared by id.
     */
    private fun ContentFragmentHolderActivity.titleIcon() =
        shadowOf(findViewById<TextView>(R.id.tv_bank_list_title)!!.compoundDrawables[0]).createdFromResId

    private fun ContentFragmentHolderActivity.brandNames() = findViewById<ViewGroup>(R.id.credit_card_brand_view)!!
        .let { row -> (0 until row.childCount).map { row.getChildAt(it).contentDescription.toString() } }

    @Test
    fun installmentShowsItsOfferBanksAndTheMatchingPayTypesBrands() {
        val activity = openInHolder(
            BankListFragment.newInstance(
                DisplayPayType("CreditCardInstallment", InstallmentType(6, false, "0%", listOf("Bank A", "Bank B")), listOf("Bank C"), brands)
            )
        )

        assertEquals("Credit card installments", activity.supportActionBar!!.title)
        assertEquals("Up to 6 installments, 0% interest", activity.text(R.id.tv_bank_list_title))
        assertEquals(R.drawable.icon_delivery_zeropercent, activity.titleIcon())
        // The installment's own banks are listed; the third DisplayPayType argument ("Bank C") is
        // not shown when an installment is present.
        assertEquals("Bank A, Bank B", activity.text(R.id.tv_bank_list))
        assertEquals(listOf("Visa", "JCB"), activity.brandNames())

        // Only installmentType is passed, so the other DisplayPayType fields take their defaults.
        // This case has the flag true and a "2%" rate, and its icon differs from the "0%" case
        // above.
        val withInterest = openInHolder(BankListFragment.newInstance(DisplayPayType(installmentType = InstallmentType(12, true, "2%"))))
        assertEquals(R.drawable.icon_delivery_staging, withInterest.titleIcon())
        assertEquals("Up to 12 installments, 2% interest", withInterest.text(R.id.tv_bank_list_title))
    }

    @Test
    fun limitedBanksWithoutInstallmentShowTheBanks() {
        // With a null installment, the third argument's banks are shown, and only the
        // CreditCardOnce brand Master appears.
        val activity = openInHolder(BankListFragment.newInstance(DisplayPayType("CreditCardOnce", null, listOf("Bank C", "Bank D"), brands)))

        assertEquals("Cathay Pay", activity.supportActionBar!!.title)
        assertEquals("Cards of these banks only", activity.text(R.id.tv_bank_list_title))
        assertEquals(R.drawable.icon_delivery_staging, activity.titleIcon())
        assertEquals("Bank C, Bank D", activity.text(R.id.tv_bank_list))
        assertEquals(listOf("Master"), activity.brandNames())
    }

    @Test
    fun noPayTypeKeepsTheLayoutDefaults() {
        // A null pay type leaves every view as the layout defines it: empty texts, no icon and no
        // brand children.
        val activity = openInHolder(BankListFragment.newInstance(null))

        assertEquals("", activity.text(R.id.tv_bank_list_title))
        assertEquals(null, activity.findViewById<TextView>(R.id.tv_bank_list_title)!!.compoundDrawables[0])
        assertEquals("", activity.text(R.id.tv_bank_list))
        assertEquals(emptyList<String>(), activity.brandNames())
    }
}
