package com.torlanix.module.shoppingcart

import com.torlanix.base.modulecontract.shoppingcart.IShoppingCartDataManager
import com.torlanix.base.modulecontract.shoppingcart.IShoppingCartDataManager.ShoppingCartRefreshStatus
import com.torlanix.core.common.json.gson
import com.torlanix.core.model.shoppingcart.v4.ShoppingCartV4

/** Keeps the last cart JSON fetched; until a screen says otherwise, the cart is to be fetched. */
class ShoppingCartDataManager : IShoppingCartDataManager {
    override var refreshStatus = ShoppingCartRefreshStatus.GetShoppingCart

    private var json: String? = null

    override fun getShoppingCart(): ShoppingCartV4? = json?.let { gson().fromJson(it, ShoppingCartV4::class.java) }

    override fun setShoppingCartJson(json: String) {
        this.json = json
    }
}
