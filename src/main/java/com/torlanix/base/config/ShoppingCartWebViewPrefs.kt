/*
 * Reads the cart web view flag from private "shopping_cart_webview" preferences; it is false until
 * true is stored.
 */
package com.torlanix.base.config

import android.content.Context

/** The shopping-cart web view settings. */
class ShoppingCartWebViewPrefs(context: Context) {
    private val prefs = context.getSharedPreferences("shopping_cart_webview", Context.MODE_PRIVATE)

    fun isCartV2Enable() = prefs.getBoolean("isCartV2Enable", false)
}
