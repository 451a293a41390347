/*
 * Called with the shopping cart, never null, once it is fetched.
 */
package com.torlanix.base.modulecontract.shoppingcart

import com.torlanix.core.model.shoppingcart.v4.ShoppingCartV4

fun interface OnFetchShoppingCartListener {
    fun onFetched(shoppingCart: ShoppingCartV4)
}
