package com.torlanix.data.model.ecoupon

import com.torlanix.data.bffmodel.shopcategory.SalePage

/** One page of an e-coupon's products, and how many there are in all. */
class ECouponProductListReturnCode(
    val totalCount: Int = 0,
    val salePageList: List<SalePage> = emptyList(),
)
