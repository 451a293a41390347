package com.torlanix.core.model.category

/**
 * A sort order of a product list; orderType is the value the list is requested with.
 */
interface IOrderByEnum {
    val orderType: String
}

enum class OrderByEnum(override val orderType: String) : IOrderByEnum {
    Curator("Curator"),
    Newest("Newest"),
    Sales("Sales"),
    PriceHighToLow("PriceDesc"),
    PriceLowToHigh("PriceAsc"),
}
