package com.torlanix.retrofit.shoppingcart;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ShoppingCartService {
    @GET("shoppingcart/getShoppingCart")
    Flowable<String> getShoppingCart(@Query("shopId") int shopId, @Query("countryCode") String countryCode, @Query("cartId") String cartId, @Query("promoCode") String promoCode, @Query("promoCodeId") Long promoCodeId, @Query("lang") String languageCode);
}
