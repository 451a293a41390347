package com.torlanix.module.coupon.service

/** The server refused to let the member collect a coupon, with its message. */
class CollectCouponException(message: String?) : Exception(message)
