/*
 * ComponentProvider builds one ShoppingCartComponent lazily on first access. inject assigns that
 * component's data manager to a reach-quantity fragment's field, so every injected fragment shares
 * one cart state.
 */
package com.torlanix.module.shoppingcart.dragger

import com.torlanix.base.modulecontract.shoppingcart.IShoppingCartDataManager
import com.torlanix.module.shoppingcart.ShoppingCartDataManager
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.AbsShoppingCartReachQtyFragment

/** The shopping-cart module's component: one data manager for the app's lifetime. */
class ShoppingCartComponent(private val dataManager: IShoppingCartDataManager) {
    fun inject(fragment: AbsShoppingCartReachQtyFragment) {
        fragment.dataManager = dataManager
    }
}

object ComponentProvider {
    @JvmStatic
    val component by lazy { ShoppingCartComponent(ShoppingCartDataManager()) }
}
