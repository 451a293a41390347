/*
 * Checks that PromotionPrice parses promotion JSON and maps it to a SKU price promotion. It also
 * checks that toJson round-trips, and that bad, empty or null input gives an empty list rather
 * than an error.
 */
package com.torlanix.data.model.salepagev2info

import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PromotionPriceTest {
    @Test
    fun promotionPriceJsonMapsToSkuPricePromotion() {
        // StartDateTime is an ISO string and EndDateTime a number, and both end up as epoch
        // milliseconds. The price entry with a null SkuId and no Price maps to SKU 0 at zero.
        val json = """[{"PromotionEngineId":5,"Label":"Sale","MemberCollectionId":"vip",
            "StartDateTime":"2026-01-01T00:00:00Z","EndDateTime":1767312000000,
            "PriceList":[{"SkuId":11,"Price":99.5},{"SkuId":null}]}]"""
        val list = PromotionPrice.from(json)
        val promotion = list.single().toSkuPricePromotion()
        assertEquals(5L, promotion.promotionEngineId)
        assertEquals("Sale", promotion.label)
        assertEquals(1767225600000L, promotion.startDateTime)
        assertEquals(1767312000000L, promotion.endDateTime)
        assertEquals(listOf(11L to BigDecimal("99.5"), 0L to BigDecimal.ZERO), promotion.priceList.map { it.skuId to it.price })
        // The JSON has no field for it, so isAnonymousShow comes out false.
        assertEquals(false, promotion.isAnonymousShow)
        // Writing the list with toJson and reading it back gives an equal list.
        assertEquals(list, PromotionPrice.from(PromotionPrice.toJson(list)))
    }

    @Test
    fun badJsonGivesAnEmptyList() {
        assertTrue(PromotionPrice.from("{not json").isEmpty())
        assertTrue(PromotionPrice.from("").isEmpty())
        assertTrue(PromotionPrice.from(null).isEmpty())
        assertEquals("", PromotionPrice.toJson(null))
    }
}
