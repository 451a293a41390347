package com.torlanix.retrofit.shoppingcart

import com.torlanix.utils.ObservableUtils
import io.reactivex.Flowable

/** The shopping-cart API; ApiClientManager.init sets its service. */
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
}
