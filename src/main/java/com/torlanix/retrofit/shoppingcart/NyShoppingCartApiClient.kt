package com.torlanix.retrofit.shoppingcart

import com.torlanix.utils.ObservableUtils
import io.reactivex.Flowable

/** The shopping-cart API calls; ApiClientManager.init sets the service. */
object NyShoppingCartApiClient {
    lateinit var shoppingCartService: ShoppingCartService

    /** The cart as JSON text. */
    @JvmStatic
    fun getShoppingCart(
        shopId: Int,
        countryCode: String,
        cartId: String?,
        promoCode: String?,
        promoCodeId: Long?,
        languageCode: String,
    ): Flowable<String> = shoppingCartService.getShoppingCart(shopId, countryCode, cartId, promoCode, promoCodeId, languageCode)
        .compose(ObservableUtils.flowableTransformer())

    /** Up to maxCount pickup locations of the type from startIndex on. */
    @JvmStatic
    fun getLocationListForPickup(shopId: Int, startIndex: Int, maxCount: Int, type: String) =
        shoppingCartService.getLocationListForPickup(shopId, startIndex, maxCount, type)
            .compose(ObservableUtils.flowableTransformer())
}
