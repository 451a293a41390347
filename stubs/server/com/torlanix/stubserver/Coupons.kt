// Stand-in server endpoints for the store's coupons and e-coupons (see StubServer.kt): one member,
// whose collected coupons the server keeps while it runs.
package com.torlanix.stubserver

import com.google.gson.JsonObject
import java.time.Instant

private val coupons by lazy { stubData<List<JsonObject>>("coupons.json") }
private val couponProducts by lazy { stubData<JsonObject>("coupon_products.json") }

/** The ids of the coupons the member has collected. */
val memberCouponIds = mutableSetOf<Long>()

private const val PRODUCT_PAGE_SIZE = 100

private fun JsonObject.time(name: String) = Instant.parse(this[name].asString)

private fun JsonObject.hasEnded() = time("endDateTime") < Instant.now()

private fun coupon(request: StubRequest, name: String) = coupons.find { it["id"].asLong == request.query[name]?.toLongOrNull() }

private val notFound = mapOf("returnCode" to "API0002", "message" to "Coupon not found")

/** The store's coupons that have not ended. */
fun couponList(request: StubRequest): Any = mapOf("feed" to coupons.filterNot { it.hasEnded() })

fun memberCouponList(request: StubRequest): Any = mapOf("feed" to coupons.filter { it["id"].asLong in memberCouponIds })

fun eCouponDetail(request: StubRequest): Any {
    val coupon = coupon(request, "id") ?: return notFound
    return coupon.deepCopy().apply {
        addProperty("returnCode", "API0001")
        addProperty("isCollected", coupon["id"].asLong in memberCouponIds)
    }
}

private fun categoryIds(coupon: JsonObject) = coupon["categoryIds"].asJsonArray.map { it.asInt }

fun eCouponProductCategoryList(request: StubRequest): Any {
    val coupon = coupon(request, "eCouponId") ?: return notFound
    val categories = couponProducts["categories"].asJsonArray.map { it.asJsonObject }
    return mapOf("returnCode" to "API0001", "data" to categories.filter { it["id"].asInt in categoryIds(coupon) })
}

/** A page of the coupon's products, of the category saleProductId picks (0: all of them). */
fun eCouponProductList(request: StubRequest): Any {
    val coupon = coupon(request, "eCouponId") ?: return notFound
    val category = request.int("saleProductId") ?: 0
    val products = couponProducts["salePages"].asJsonArray.map { it.asJsonObject }.filter {
        val id = it["categoryId"].asInt
        id in categoryIds(coupon) && (category == 0 || id == category)
    }
    val page = products.drop((request.int("pageIndex") ?: 0) * PRODUCT_PAGE_SIZE).take(PRODUCT_PAGE_SIZE)
    return mapOf("returnCode" to "API0001", "totalCount" to products.size, "salePageList" to page)
}

/** Collects a coupon for the member: once, and only before it ends. */
fun setMemberECouponByECouponId(request: StubRequest): Any {
    val coupon = coupon(request, "eCouponId") ?: return notFound
    val id = coupon["id"].asLong
    return when {
        coupon.hasEnded() -> mapOf("returnCode" to "API0003", "message" to "This coupon has ended")
        !memberCouponIds.add(id) -> mapOf("returnCode" to "API0004", "message" to "You have already collected this coupon")
        else -> mapOf("returnCode" to "API0001", "message" to "Coupon collected")
    }
}
