package com.torlanix.data.model.php

import com.torlanix.core.model.date.TorlanixDate

/** A store coupon: the discount off an order of at least minimumPrice, valid from start to end. */
class PhpCouponItem(
    val id: Long = 0,
    val title: String = "",
    val discountPrice: Int = 0,
    val minimumPrice: Int = 0,
    val startDateTime: TorlanixDate? = null,
    val endDateTime: TorlanixDate? = null,
)
