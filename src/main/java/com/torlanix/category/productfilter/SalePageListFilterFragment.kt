package com.torlanix.category.productfilter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

import com.torlanix.R

/**
 * The filter bar of a sale-page list: holds the list's filter info, opens the filter sheet and
 * keeps the filter it gets back.
 */
class SalePageListFilterFragment : Fragment(), SalePageListFilterParent {
    var salePageListFilterInfo = SalePageListFilterInfo()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.sale_page_list_filter_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.sale_page_list_filter_button)!!.setOnClickListener { openFilter() }
    }

    fun openFilter() {
        SalePageBottomSheetDialogFragment().show(childFragmentManager, SalePageBottomSheetDialogFragment::class.java.simpleName)
    }

    override fun onFilterSelected(selectedSalePageListFilterOption: SelectedSalePageListFilterOption) {
        salePageListFilterInfo = salePageListFilterInfo.copy(selected = selectedSalePageListFilterOption)
    }

    override fun getFilterInfo(): SalePageListFilterInfo = salePageListFilterInfo

    // The filter info holds all of the list's tags: there are no more to load.
    override fun getLoadMoreTagsCallbackWrapper() = LoadMoreProductTagsCallbackWrapper {}
}
