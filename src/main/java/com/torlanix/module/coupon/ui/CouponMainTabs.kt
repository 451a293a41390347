package com.torlanix.module.coupon.ui

/** The coupon main screen's tabs, each selected by its scheme. */
enum class CouponMainTabs(private val scheme: String) {
    CouponList("couponlist");

    fun getStopByScheme() = scheme
}
