package com.torlanix.category.productfilter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

import com.torlanix.R

/**
 * The filter bar of a sale-page list: holds the list's filter info, opens the filter sheet and
 * shows the filter it gets back.
 */
class SalePageListFilterFragment : Fragment(), SalePageListFilterParent {
    var salePageListFilterInfo = SalePageListFilterInfo()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.sale_page_list_filter_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.sale_page_list_filter_button)!!.setOnClickListener { openFilter() }
        showFilter()
    }

    fun openFilter() {
        SalePageBottomSheetDialogFragment().show(childFragmentManager, SalePageBottomSheetDialogFragment::class.java.simpleName)
    }

    override fun onFilterSelected(selectedSalePageListFilterOption: SelectedSalePageListFilterOption) {
        salePageListFilterInfo = salePageListFilterInfo.copy(selected = selectedSalePageListFilterOption)
        showFilter()
    }

    override fun getFilterInfo(): SalePageListFilterInfo = salePageListFilterInfo

    // The filter info holds all of the list's tags: there are no more to load.
    override fun getLoadMoreTagsCallbackWrapper() = LoadMoreProductTagsCallbackWrapper {}

    private fun showFilter() {
        val selected = salePageListFilterInfo.selected
        val names = selected.priceRanges.map { getString(R.string.product_filter_price_range, it.first, it.last) } + selected.tags
        view?.findViewById<TextView>(R.id.sale_page_list_filter_text)?.text =
            if (names.isEmpty()) getString(R.string.sale_page_list_filter_none)
            else getString(R.string.sale_page_list_filter_applied, names.joinToString(", "))
    }
}
