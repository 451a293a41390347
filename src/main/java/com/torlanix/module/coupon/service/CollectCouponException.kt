package com.torlanix.module.coupon.service

/** The server refused to let the member collect a coupon: its return code and message. */
class CollectCouponException(val returnCode: String?, message: String?) : Exception(message)
