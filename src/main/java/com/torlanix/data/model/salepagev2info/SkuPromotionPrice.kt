/*
 * Gson fills this nullable SKU id and BigDecimal price from SkuId and Price.
 */
package com.torlanix.data.model.salepagev2info

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class SkuPromotionPrice(
    @SerializedName("SkuId")
    val skuId: Long?,
    @SerializedName("Price")
    val price: BigDecimal?,
)
