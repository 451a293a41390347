package com.torlanix.category

import com.torlanix.core.model.category.IOrderByEnum

/**
 * Told which sort order was tapped in the sort sheet.
 */
fun interface OrderListItemClickListener {
    fun onItemClick(orderBy: IOrderByEnum?)
}
