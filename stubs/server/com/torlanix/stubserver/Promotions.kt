// Stand-in server endpoints for promotions (see StubServer.kt).
package com.torlanix.stubserver

import com.google.gson.JsonObject

internal val promotions by lazy { stubData<List<JsonObject>>("promotions.json") }
internal val salePages by lazy { stubData<List<JsonObject>>("salepages.json") }

/**
 * The promotion found by promotionId, with up to maxCount of its target sale pages from startIndex
 * on; an unknown promotion gives return code API0002.
 */
fun promotionDetailList(request: StubRequest): Any {
    val promotion = promotions.find { it["PromotionId"].asInt == request.int("promotionId") }
        ?: return mapOf("ReturnCode" to "API0002", "Message" to "promotion not found")
    val ids = promotion["TargetSalePageIds"].asJsonArray.map { it.asInt }
        .drop(request.int("startIndex") ?: 0).take(request.int("maxCount") ?: 50)
    return promotion.deepCopy().apply {
        remove("TargetSalePageIds")
        addProperty("ReturnCode", "API0001")
        add("TargetSalePageList", stubGson.toJsonTree(ids.map { id -> salePages.first { it["SalePageId"].asInt == id } }))
    }
}
