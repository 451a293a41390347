/*
 * An immutable coupon snapshot; the product screen formats endDateTime as epoch milliseconds.
 */
package com.torlanix.module.coupon.model

data class Coupon(
    val id: Long,
    val title: String,
    val discountPrice: Int,
    val minimumPrice: Int,
    val endDateTime: Long,
    val isCollected: Boolean,
)
