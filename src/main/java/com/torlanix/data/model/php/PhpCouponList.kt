/*
 * Wraps a PhpCouponItem list in feed, empty unless one is passed.
 */
package com.torlanix.data.model.php

class PhpCouponList(val feed: List<PhpCouponItem> = emptyList())
