// Stand-in server endpoints for the shopping-cart API and the proxy log (see StubServer.kt).
package com.torlanix.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.concurrent.CopyOnWriteArrayList

private val pickupStores by lazy { stubData<JsonObject>("pickupstores.json") }

/**
 * The shop's pickup stores of the type (All: every one), maxCount of them from startIndex on; another
 * shop gives API0002.
 */
fun locationListForPickup(request: StubRequest): Any {
    if (request.int("shopId") != pickupStores["ShopId"].asInt) return mapOf("ReturnCode" to "API0002", "Message" to "no pickup stores")
    val type = request.query["type"]
    val stores = pickupStores["Stores"].asJsonArray.map { it.asJsonObject }.filter { type == "All" || it["Type"].asString == type }
        .drop(request.int("startIndex") ?: 0).take(request.int("maxCount") ?: 50)
    return mapOf("ReturnCode" to "API0001", "Data" to mapOf("LocationList" to stores))
}

/** The proxy-log events received, each the list of its key-value data. */
val proxyLogEvents = CopyOnWriteArrayList<JsonArray>()

fun proxyLog(request: StubRequest): Any {
    proxyLogEvents += JsonParser.parseString(request.body).asJsonArray
    return mapOf("ReturnCode" to "API0001")
}
