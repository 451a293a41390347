package com.torlanix.category.productfilter

/**
 * What a sale-page list can be filtered by (price ranges, product tags) and the filter now applied.
 */
data class SalePageListFilterInfo(
    val priceRanges: List<IntRange> = emptyList(),
    val tags: List<String> = emptyList(),
    val selected: SelectedSalePageListFilterOption = SelectedSalePageListFilterOption()
)

/** The price ranges and tags chosen in the filter sheet. */
data class SelectedSalePageListFilterOption(
    val priceRanges: List<IntRange> = emptyList(),
    val tags: List<String> = emptyList()
)
