/*
 * Thin suspend wrappers that pass a shop id and the given query parameters to WebApiClient for
 * store-stock lookups: all stores, paged, by city, and the description text. Nullable results are
 * returned unchanged for the caller to handle.
 */
package com.torlanix.storestock.result

import com.torlanix.base.api.WebApiClient
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.data.model.storestock.StoreStockDescription
import com.torlanix.data.model.storestock.StoreStockQueryResult

class StoreStockQueryResultRepo {
    /**
     * Captured once when the repo is constructed, so every query from this instance uses that shop
     * id.
     */
    private val shopId = NyConfigV2.getShopId()

    suspend fun queryStoreStock(skuId: Long): StoreStockQueryResult? =
        WebApiClient.queryStoreStock(shopId, skuId)

    suspend fun queryStoreStockPaged(skuId: Long, startIndex: Int, maxCount: Int): StoreStockQueryResult? =
        WebApiClient.queryStoreStockByPage(shopId, skuId, startIndex, maxCount)

    suspend fun queryStoreStockByCity(skuId: Long, cityId: Int): StoreStockQueryResult? =
        WebApiClient.queryStoreStockByCity(shopId, skuId, cityId)

    suspend fun getStockDescription(): StoreStockDescription? =
        WebApiClient.getStoreStockDescription(shopId)
}
