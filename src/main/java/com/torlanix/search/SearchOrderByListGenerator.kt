package com.torlanix.search

import com.torlanix.core.model.category.IOrderByEnum
import com.torlanix.core.model.category.OrderByEnum

/**
 * The sort orders of search results: those of a category less Curator, as search results have no
 * curated order.
 */
class SearchOrderByListGenerator {
    fun getOrderByList(): List<IOrderByEnum> = OrderByEnum.entries.filter { it != OrderByEnum.Curator }
}
