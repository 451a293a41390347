package com.torlanix.data.model.promotionprice

import java.math.BigDecimal

/**
 * A promotion's price for each SKU, with no null fields.
 */
data class SkuPricePromotion(
    val promotionEngineId: Long,
    val label: String,
    val priceList: List<SkuDiscountPrice>,
    val memberCollectionId: String,
    val startDateTime: Long,
    val endDateTime: Long,
    val isAnonymousShow: Boolean,
)

data class SkuDiscountPrice(
    val skuId: Long,
    val price: BigDecimal,
)
