/*
 * Turns the web service's RxJava calls into suspend functions. Each call takes a Flowable from the
 * service and suspends until its first item arrives on the IO scheduler. The service is looked up
 * on every call, so ApiClientManager must have set it up first.
 */
package com.torlanix.base.api

import com.torlanix.data.model.storestock.StoreStockDescription
import com.torlanix.data.model.storestock.StoreStockQueryResult
import com.torlanix.retrofit.TorlaNixApiClient
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.reactive.awaitFirst

/** The web API's calls as suspend functions, through the web service that ApiClientManager sets up. */
object WebApiClient {
    /**
     * The !! throws NullPointerException while webApiService is still null.
     */
    private val service get() = TorlaNixApiClient.instance.webApiService!!

    /**
     * awaitFirst rethrows the Flowable's error. It throws NoSuchElementException if the Flowable
     * completes empty.
     */
    private suspend fun <T : Any> Flowable<T>.await(): T = subscribeOn(Schedulers.io()).awaitFirst()

    suspend fun queryStoreStock(shopId: Int, skuId: Long): StoreStockQueryResult? =
        service.queryStoreStock(shopId, skuId).await()

    suspend fun queryStoreStockByPage(shopId: Int, skuId: Long, startIndex: Int, maxCount: Int): StoreStockQueryResult? =
        service.queryStoreStockByPage(shopId, skuId, startIndex, maxCount).await()

    suspend fun queryStoreStockByCity(shopId: Int, skuId: Long, cityId: Int): StoreStockQueryResult? =
        service.queryStoreStockByCity(shopId, skuId, cityId).await()

    suspend fun getStoreStockDescription(shopId: Int): StoreStockDescription? =
        service.getStoreStockDescription(shopId).await()
}
