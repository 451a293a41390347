package com.torlanix.category

import androidx.annotation.StringRes

import com.torlanix.R
import com.torlanix.core.model.category.IOrderByEnum
import com.torlanix.core.model.category.OrderByEnum

/**
 * The label of a sort order; OrderByEnum is the only kind of order there is.
 */
@StringRes
fun getOrderByStringRes(orderBy: IOrderByEnum): Int = when (orderBy as OrderByEnum) {
    OrderByEnum.Curator -> R.string.order_by_curator
    OrderByEnum.Newest -> R.string.order_by_newest
    OrderByEnum.Sales -> R.string.order_by_sales
    OrderByEnum.PriceHighToLow -> R.string.order_by_price_high_to_low
    OrderByEnum.PriceLowToHigh -> R.string.order_by_price_low_to_high
}
