package com.torlanix.base.modulecontract.shoppingcart

import com.torlanix.core.model.shoppingcart.v4.ShoppingCartV4

/** The cart the shopping-cart screens share, and how they refresh it. */
interface IShoppingCartDataManager {
    var refreshStatus: ShoppingCartRefreshStatus

    fun getShoppingCart(): ShoppingCartV4?

    fun setShoppingCartJson(json: String)

    enum class ShoppingCartRefreshStatus { GetShoppingCart, FromJson }
}
