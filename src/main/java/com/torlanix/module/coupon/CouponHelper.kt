package com.torlanix.module.coupon

import com.torlanix.data.model.php.PhpCouponItem

object CouponHelper {
    /** A coupon's detail opens once the coupon has started. */
    fun isDetailAvailable(item: PhpCouponItem): Boolean =
        (item.startDateTime?.timeLong ?: 0) <= System.currentTimeMillis()
}
