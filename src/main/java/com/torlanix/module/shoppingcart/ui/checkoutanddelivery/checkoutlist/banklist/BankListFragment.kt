/*
 * Shows which banks accept a credit-card pay type, either as an installment plan or as a list of
 * limited banks, and shows the card brands for that pay type. newInstance stores the
 * DisplayPayType in the arguments bundle. onCreate reads it back into payType, and onCreateView
 * fills the title, bank list and brand view from it. Installment data takes precedence over
 * limited banks; with neither, the title and list keep their layout text.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery.checkoutlist.banklist

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.torlanix.ContentFragmentHolderActivity
import com.torlanix.base.utils.StringUtils
import com.torlanix.base.views.appcompat.ActionBarFragment
import com.torlanix.core.model.shoppingcart.v4.DisplayPayType
import com.torlanix.module.shoppingcart.R
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.checkoutlist.creditcardbrand.CreditCardBrandView

class BankListFragment : ActionBarFragment() {
    private var payType: DisplayPayType? = null

    /**
     * Toolbar setup runs only when the host is a ContentFragmentHolderActivity; the safe cast
     * skips any other host.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as? ContentFragmentHolderActivity)?.setupToolbar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays null when there are no arguments or the key is absent.
        payType = arguments?.getParcelable(EXTRA_BANK_SHOP_INSTALLMENT_LIST)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.banklist_layout, container, false)
        // The !! makes a layout without these ids fail here with an exception.
        val title = root.findViewById<TextView>(R.id.tv_bank_list_title)!!
        val banksList = root.findViewById<TextView>(R.id.tv_bank_list)!!

        if (hasInstallment(payType)) {
            setActionBarTitle(com.torlanix.R.string.installment_creditcard_installment)
            when {
                // A false or null isHasInterest falls to the else branch and gets the zero-percent
                // icon.
                payType?.installmentType?.isHasInterest == true -> {
                    title.setCompoundDrawablesWithIntrinsicBounds(com.torlanix.R.drawable.icon_delivery_staging, 0, 0, 0)
                }
                else -> {
                    title.setCompoundDrawablesWithIntrinsicBounds(com.torlanix.R.drawable.icon_delivery_zeropercent, 0, 0, 0)
                }
            }
            // A missing installmentDef or interestDisplayName fills the format with an empty
            // string rather than "null".
            title.text = getString(
                com.torlanix.R.string.installment_total_bank_count_with_interest,
                payType?.installmentType?.installmentDef?.toString().orEmpty(),
                payType?.installmentType?.interestDisplayName.orEmpty()
            )
            banksList.text = StringUtils.listToString(payType?.installmentType?.bankList.orEmpty())
        } else if (hasLimitedBanks(payType)) {
            setActionBarTitle(com.torlanix.R.string.delivery_cathay_pay)
            title.setCompoundDrawablesWithIntrinsicBounds(com.torlanix.R.drawable.icon_delivery_staging, 0, 0, 0)
            title.setText(com.torlanix.R.string.credit_card_available_banks)
            banksList.text = StringUtils.listToString(payType?.limitedBanks.orEmpty())
        }

        // Picks the payTypeList entry whose statisticsTypeDef equals the pay type's own. No match
        // or no list gives an empty brand list, and null brands are dropped.
        root.findViewById<CreditCardBrandView>(R.id.credit_card_brand_view)!!.setCreditCardBrandList(
            (
                payType?.payTypeList?.find {
                    it.statisticsTypeDef == payType?.statisticsTypeDef
                }?.creditCardBrandList ?: listOf()
                ).filterNotNull()
        )

        return root
    }

    private fun hasLimitedBanks(payType: DisplayPayType?): Boolean {
        // For a null payType the safe call yields null, which isNullOrEmpty treats as empty, so
        // the result is false.
        return !payType?.limitedBanks.isNullOrEmpty()
    }

    private fun hasInstallment(payType: DisplayPayType?): Boolean {
        return payType?.installmentType != null
    }

    companion object {
        private const val EXTRA_BANK_SHOP_INSTALLMENT_LIST = "com.extra.shopinstallmentlist"

        /**
         * payType may be null. The page then shows only layout defaults and no card brands.
         */
        fun newInstance(payType: DisplayPayType?): BankListFragment {
            return BankListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_BANK_SHOP_INSTALLMENT_LIST, payType)
                }
            }
        }
    }
}
