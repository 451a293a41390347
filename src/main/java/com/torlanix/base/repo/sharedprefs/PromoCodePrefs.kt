package com.torlanix.base.repo.sharedprefs

import android.content.Context

/** The promo code the shopper entered for the cart. */
class PromoCodePrefs(context: Context) {
    private val prefs = context.getSharedPreferences("promo_code", Context.MODE_PRIVATE)

    fun getPromoCode(): String? = prefs.getString("promo_code", null)

    fun getPromoCodeId(): Long? = if (prefs.contains("promo_code_id")) prefs.getLong("promo_code_id", 0) else null
}
