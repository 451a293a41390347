package com.torlanix.productfilter

/**
 * Where the filter screen gets its options and the pick it opens with, and how it hands the pick back.
 */
interface ProductFilterRepository {
    fun getFilterGroups(): List<ProductFilterGroup>

    fun getPickedOptions(): Set<ProductFilterOption>

    /** The pick in the form the screen that opened the filter reads. */
    fun toSelectedFilterOption(picked: Set<ProductFilterOption>): Any

    /** Asks for more options (the next page of product tags). */
    fun loadMore()
}

data class ProductFilterGroup(val title: String, val options: List<ProductFilterOption>)

/** One option: its label and the value it stands for. */
data class ProductFilterOption(val label: String, val value: Any)
