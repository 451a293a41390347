// Stand-in server endpoint for the shopping cart (see StubServer.kt).
package com.torlanix.stubserver

import com.google.gson.JsonObject

private val cartData by lazy { stubData<JsonObject>("carts.json") }

private fun reply(code: String, message: String) = mapOf("ReturnCode" to code, "Message" to message)

/**
 * The cart kept under cartId, its sale pages with the promotions each takes part in (API5001).
 * No cart id: an empty cart (API5004); an unknown one: expired (API5003); a locked cart: being
 * updated (API5009); a promo code that is not the server's: API5002.
 */
fun shoppingCart(request: StubRequest): Any {
    val cartId = request.query["cartId"] ?: return reply("API5004", "Your cart is empty.")
    val cart = cartData["Carts"].asJsonArray.map { it.asJsonObject }.find { it["CartId"].asString == cartId }
        ?: return reply("API5003", "Your cart has expired.")
    if (cart["Locked"]?.asBoolean == true) return reply("API5009", "Your cart is being updated. Try again?")
    val promoCode = request.query["promoCode"]
    if (promoCode != null && cartData["PromoCodes"].asJsonArray.none { it.asJsonObject["PromoCode"].asString == promoCode }) {
        return reply("API5002", "The promo code $promoCode cannot be used.")
    }
    val items = cart["Items"].asJsonArray.map { it.asJsonObject }
    if (items.isEmpty()) return reply("API5004", "Your cart is empty.")
    return mapOf(
        "ReturnCode" to "API5001",
        "Data" to mapOf("SalePageList" to items.map { item ->
            val id = item["SalePageId"].asInt
            mapOf(
                "SalePageId" to id,
                "Title" to salePages.first { it["SalePageId"].asInt == id }["Title"].asString,
                "Qty" to item["Qty"].asInt,
                "PromotionIds" to promotions.filter { p -> p["TargetSalePageIds"].asJsonArray.any { it.asInt == id } }
                    .map { it["PromotionId"].asInt },
            )
        }),
    )
}
