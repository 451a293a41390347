/*
 * Shows a promotion's title and rules in a padded TextView under an action bar titled with the
 * notice string. The PromotionDetail reaches onCreateView only through the arguments that
 * newInstance sets under the DETAIL key.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.torlanix.R
import com.torlanix.base.views.appcompat.ActionBarFragment
import com.torlanix.data.model.promotion.PromotionDetail

/** A promotion's rules, under its title. */
class ShoppingCartReachQtyPromoteRuleFragment : ActionBarFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val detail = arguments?.getParcelable<PromotionDetail>(DETAIL)
        setActionBarTitle(R.string.reachqty_notice)
        val padding = (16 * resources.displayMetrics.density).toInt()
        return TextView(requireContext()).apply {
            setPadding(padding, padding, padding, padding)
            // listOfNotNull drops a missing title or missing rules. A null detail leaves the view
            // empty, and a single present part shows without the blank-line separator.
            text = listOfNotNull(detail?.Title, detail?.Rules).joinToString("\n\n")
        }
    }

    companion object {
        private const val DETAIL = "promotionDetail"

        @JvmStatic
        fun newInstance(promotionDetail: PromotionDetail?): Fragment =
            ShoppingCartReachQtyPromoteRuleFragment().apply { arguments = bundleOf(DETAIL to promotionDetail) }
    }
}
