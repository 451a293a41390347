// Stand-in server endpoints for store stock (see StubServer.kt).
package com.torlanix.stubserver

private class StubStore(val storeId: Int, val storeName: String, val address: String, val cityId: Int)

private class StoreStockData(val description: String, val stores: List<StubStore>, val stock: Map<String, Map<String, Int>>)

private val storeStock by lazy { stubData<StoreStockData>("storestock.json") }

/**
 * The stores that hold the SKU (stock above 0), in store order: only cityId's when given, and
 * up to maxCount of them from startIndex on when given.
 */
fun storeStockQuery(request: StubRequest): Any {
    val stock = storeStock.stock[request.query["skuId"]].orEmpty()
    val cityId = request.int("cityId")
    val stores = storeStock.stores
        .filter { (stock["${it.storeId}"] ?: 0) > 0 && (cityId == null || it.cityId == cityId) }
        .drop(request.int("startIndex") ?: 0).take(request.int("maxCount") ?: Int.MAX_VALUE)
        .map { mapOf("storeId" to it.storeId, "storeName" to it.storeName, "address" to it.address, "stockQty" to stock["${it.storeId}"]) }
    return mapOf("returnCode" to "API0001", "data" to stores)
}

fun storeStockDescription(request: StubRequest): Any = mapOf("returnCode" to "API0001", "data" to storeStock.description)
