/*
 * Turns a Gson-parsed promotion record with nullable fields into a SkuPricePromotion, replacing
 * every missing value with 0, an empty string, an empty list or false. The companion converts
 * lists of records to and from JSON text; toJson(null) yields an empty string, which from maps
 * back to an empty list.
 */
package com.torlanix.data.model.salepagev2info

import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.torlanix.core.common.json.gson
import com.torlanix.core.model.date.TorlanixDate
import com.torlanix.data.model.promotionprice.SkuDiscountPrice
import com.torlanix.data.model.promotionprice.SkuPricePromotion
import java.math.BigDecimal

data class PromotionPrice(
    @SerializedName("PriceList")
    val priceList: List<SkuPromotionPrice>?,
    @SerializedName("PromotionEngineId")
    val promotionEngineId: Long?,
    @SerializedName("MemberCollectionId")
    val memberCollectionId: String?,
    @SerializedName("StartDateTime")
    val startDateTime: TorlanixDate?,
    @SerializedName("EndDateTime")
    val endDateTime: TorlanixDate?,
    @SerializedName("Label")
    val label: String?,
    @SerializedName("IsAnonymousShow")
    val isAnonymousShow: Boolean?,
) {

    /**
     * Dates become their timeLong value, so a missing start or end date reads as 0.
     */
    fun toSkuPricePromotion(): SkuPricePromotion {
        return SkuPricePromotion(
            promotionEngineId = promotionEngineId ?: 0,
            label = label.orEmpty(),
            priceList = priceList?.map {
                // Entries are mapped one by one: a null skuId becomes 0 and a null price becomes
                // BigDecimal.ZERO, and the entry is kept.
                SkuDiscountPrice(
                    skuId = it.skuId ?: 0,
                    price = it.price ?: BigDecimal.ZERO,
                )
            } ?: emptyList(),
            memberCollectionId = memberCollectionId.orEmpty(),
            startDateTime = startDateTime?.timeLong ?: 0,
            endDateTime = endDateTime?.timeLong ?: 0,
            isAnonymousShow = isAnonymousShow ?: false,
        )
    }

    companion object {
        @JvmStatic
        fun from(json: String?): List<PromotionPrice> {
            return if (json.isNullOrEmpty()) {
                emptyList()
            } else {
                // Malformed or null JSON falls back to an empty list
                runCatching<List<PromotionPrice>> {
                    // The anonymous TypeToken subclass keeps the List<PromotionPrice> element type
                    // at runtime, so Gson builds PromotionPrice objects.
                    gson().fromJson(json, object : TypeToken<List<PromotionPrice>>() {}.type)
                }.getOrDefault(emptyList())
            }
        }

        @JvmStatic
        fun toJson(list: List<PromotionPrice>?): String {
            return list?.let { gson().toJson(it) } ?: ""
        }
    }
}
