package com.torlanix.retrofit.shoppingcart

import com.torlanix.data.model.shoppingcart.pickup.LocationListForPickUpResponse
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Query

/** The shopping-cart API. Every path is "shoppingcart/" plus the method name. */
interface ShoppingCartService {
    @GET("shoppingcart/getLocationListForPickup")
    fun getLocationListForPickup(
        @Query("shopId") shopId: Int,
        @Query("startIndex") startIndex: Int,
        @Query("maxCount") maxCount: Int,
        @Query("type") type: String,
    ): Flowable<LocationListForPickUpResponse>
}
