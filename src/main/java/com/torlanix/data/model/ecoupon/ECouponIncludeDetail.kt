package com.torlanix.data.model.ecoupon

import com.torlanix.core.model.date.TorlanixDate

/** An e-coupon with its detail, and whether the member has collected it. */
class ECouponIncludeDetail(
    val returnCode: String? = null,
    val id: Long = 0,
    val title: String = "",
    val discountPrice: Int = 0,
    val minimumPrice: Int = 0,
    val endDateTime: TorlanixDate? = null,
    val isCollected: Boolean = false,
)
