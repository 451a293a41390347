package com.torlanix.retrofit.shoppingcart

import com.torlanix.utils.ObservableUtils

/** The shopping-cart API calls; ApiClientManager.init sets the service. */
object NyShoppingCartApiClient {
    @JvmStatic
    lateinit var shoppingCartService: ShoppingCartService

    /** Up to maxCount pickup locations of the type from startIndex on. */
    @JvmStatic
    fun getLocationListForPickup(shopId: Int, startIndex: Int, maxCount: Int, type: String) =
        shoppingCartService.getLocationListForPickup(shopId, startIndex, maxCount, type)
            .compose(ObservableUtils.flowableTransformer())
}
