/*
 * Turns a SalePageListFilterInfo into filter groups and options, and turns a set of picked options
 * back into a SelectedSalePageListFilterOption. Each option keeps its IntRange or tag as its
 * value, so the value's type alone sorts picks back into prices and tags.
 */
package com.torlanix.category.productfilter

import android.content.Context

import com.torlanix.R
import com.torlanix.productfilter.ProductFilterGroup
import com.torlanix.productfilter.ProductFilterOption
import com.torlanix.productfilter.ProductFilterRepository

/**
 * The filter options of a sale-page list: a price group and a tag group (each shown when it has
 * options); the pick comes back as a SelectedSalePageListFilterOption.
 */
class SalePageListFilterRepository(
    private val context: Context,
    private val filterInfo: SalePageListFilterInfo,
    private val getMoreFunction: () -> Unit = {}
) : ProductFilterRepository {

    // Groups with no options are dropped, so with no tags only the price group can remain.
    override fun getFilterGroups(): List<ProductFilterGroup> = listOf(
        ProductFilterGroup(context.getString(R.string.product_filter_price), filterInfo.priceRanges.map(::priceOption)),
        ProductFilterGroup(context.getString(R.string.product_filter_tags), filterInfo.tags.map(::tagOption))
    ).filter { it.options.isNotEmpty() }

    override fun getPickedOptions(): Set<ProductFilterOption> =
        (filterInfo.selected.priceRanges.map(::priceOption) + filterInfo.selected.tags.map(::tagOption)).toSet()

    override fun toSelectedFilterOption(picked: Set<ProductFilterOption>): Any {
        val values = picked.map { it.value }
        // Values that are neither IntRange nor String are dropped; picks 1..100 and "sale" give
        // ranges [1..100] and tags ["sale"].
        return SelectedSalePageListFilterOption(values.filterIsInstance<IntRange>(), values.filterIsInstance<String>())
    }

    override fun loadMore() {
        getMoreFunction()
    }

    private fun priceOption(range: IntRange) =
        ProductFilterOption(context.getString(R.string.product_filter_price_range, range.first, range.last), range)

    private fun tagOption(tag: String) = ProductFilterOption(tag, tag)
}
