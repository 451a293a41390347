/*
 * Reads the server cart's id from private "shopping_cart" preferences. Each getInstance call
 * builds a new wrapper over the application context, and throws on a null context.
 */
package com.torlanix.base.repo.sharedprefs

import android.content.Context

/** The shopper's cart on the server. */
class ShoppingCartPrefs private constructor(context: Context) {
    private val prefs = context.getSharedPreferences("shopping_cart", Context.MODE_PRIVATE)

    fun getCartId(): String? = prefs.getString("cart_id", null)

    companion object {
        fun getInstance(context: Context?) = ShoppingCartPrefs(context!!.applicationContext)
    }
}
