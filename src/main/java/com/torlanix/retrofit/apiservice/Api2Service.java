/*
 * Declares the app server's coupon calls for Retrofit. Each returns a cold RxJava2 Flowable that
 * makes the HTTP call on subscription and emits the parsed body.
 */
package com.torlanix.retrofit.apiservice;

import com.torlanix.data.model.php.PhpCouponList;
import com.torlanix.data.model.php.PhpCouponTakeResponse;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The coupon API of the app server; paths as in WebApiService, under "api2/". */
public interface Api2Service {
    /**
     * Both ids go out as query parameters, in their declared order.
     */
    @GET("api2/takeCoupon")
    Flowable<PhpCouponTakeResponse> takeCoupon(@Query("couponId") long couponId, @Query("shopId") int shopId);

    @GET("api2/couponDetail")
    Flowable<PhpCouponList> couponDetail(@Query("couponId") long couponId);

    @GET("api2/couponList")
    Flowable<PhpCouponList> couponList(@Query("shopId") int shopId);

    @GET("api2/memberCouponList")
    Flowable<PhpCouponList> memberCouponList(@Query("shopId") int shopId);
}
