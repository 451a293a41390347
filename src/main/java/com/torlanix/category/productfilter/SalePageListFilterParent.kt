/*
 * A host fragment implements this so the filter sheet can read filter info, load tags and return
 * selections.
 */
package com.torlanix.category.productfilter

interface SalePageListFilterParent {
    fun onFilterSelected(selectedSalePageListFilterOption: SelectedSalePageListFilterOption)

    fun getFilterInfo(): SalePageListFilterInfo

    fun getLoadMoreTagsCallbackWrapper(): LoadMoreProductTagsCallbackWrapper
}
