package com.torlanix.ecoupon.helper

import android.content.Context

/** The coupons collected on this device, kept in shared preferences. */
class PromotionSharePreferenceHelper(context: Context?) {
    private val prefs = context?.getSharedPreferences("promotion", Context.MODE_PRIVATE)

    fun isCouponCollected(couponId: Long) = prefs?.getBoolean("collected_$couponId", false) == true

    fun setCouponCollected(couponId: Long) {
        prefs?.edit()?.putBoolean("collected_$couponId", true)?.apply()
    }
}
