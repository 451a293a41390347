/*
 * Retrofit turns each method into a GET. NyShoppingCartApiClient calls both and moves their
 * Flowables onto the io and main threads.
 */
package com.torlanix.retrofit.shoppingcart

import com.torlanix.data.model.shoppingcart.pickup.LocationListForPickUpResponse
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Query

/** The shopping-cart API. Every path is "shoppingcart/" plus the method name. */
interface ShoppingCartService {
    /**
     * A null cartId, promoCode or promoCodeId leaves that key out. languageCode is sent under
     * "lang".
     */
    @GET("shoppingcart/getShoppingCart")
    fun getShoppingCart(
        @Query("shopId") shopId: Int,
        @Query("countryCode") countryCode: String,
        @Query("cartId") cartId: String?,
        @Query("promoCode") promoCode: String?,
        @Query("promoCodeId") promoCodeId: Long?,
        @Query("lang") languageCode: String,
    ): Flowable<String>

    /**
     * All four keys are non-null and are always sent.
     */
    @GET("shoppingcart/getLocationListForPickup")
    fun getLocationListForPickup(
        @Query("shopId") shopId: Int,
        @Query("startIndex") startIndex: Int,
        @Query("maxCount") maxCount: Int,
        @Query("type") type: String,
    ): Flowable<LocationListForPickUpResponse>
}
