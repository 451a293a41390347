/*
 * Declares the e-coupon calls for Retrofit: GETs that carry ids, shop data and phone data as query
 * parameters, and one POST whose request object Gson writes as the body. Each returns a cold
 * Flowable that runs the request on subscription.
 */
package com.torlanix.retrofit.apiservice;

import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.ecoupon.ECouponFirstDownloadByECouponId;
import com.torlanix.data.model.ecoupon.ECouponIncludeDetail;
import com.torlanix.data.model.ecoupon.ECouponMemberList;
import com.torlanix.data.model.ecoupon.ECouponPointListResponse;
import com.torlanix.data.model.ecoupon.ECouponProductCategoryReturnCode;
import com.torlanix.data.model.ecoupon.ECouponProductListReturnCode;
import com.torlanix.data.model.ecoupon.ECouponStatusList;
import com.torlanix.data.model.ecoupon.ECouponStatusListBody;
import com.torlanix.data.model.ecoupon.ECouponUsingList;
import com.torlanix.data.model.ecoupon.ExchangePointCouponReturnCode;
import com.torlanix.data.model.ecoupon.MemberCouponSetupReturnData;

import io.reactivex.Flowable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The e-coupon API; paths as in WebApiService, under "ecoupon/". */
public interface ECouponService {
    /**
     * Paged by pageIndex. shopGuid is left out of the URL when it is null.
     */
    @GET("ecoupon/getMemberECouponList")
    Flowable<ECouponMemberList> getMemberECouponList(@Query("shopId") int shopId, @Query("shopGuid") String shopGuid, @Query("pageIndex") int pageIndex);

    @GET("ecoupon/getECouponPointList")
    Flowable<ECouponPointListResponse> getECouponPointList(@Query("shopId") int shopId);

    /**
     * Here pageIndex comes before shopId, in both the signature and the URL.
     */
    @GET("ecoupon/getEcouponUsingList")
    Flowable<ECouponUsingList> getEcouponUsingList(@Query("pageIndex") int pageIndex, @Query("shopId") int shopId);

    /**
     * The method parameter eCouponId goes out under the query name id.
     */
    @GET("ecoupon/getECouponDetail")
    Flowable<ECouponIncludeDetail> getECouponDetail(@Query("id") long eCouponId, @Query("salePageId") long salePageId, @Query("shopId") int shopId);

    /**
     * countryShowType is boxed, so a null drops it from the URL. Each String argument likewise
     * drops out when it is null.
     */
    @GET("ecoupon/exchangePointCoupon")
    Flowable<ExchangePointCouponReturnCode> exchangePointCoupon(@Query("shopId") int shopId, @Query("eCouponId") long eCouponId, @Query("shopGuid") String shopGuid, @Query("countryShowType") Integer countryShowType, @Query("couponVerifyCode") String couponVerifyCode, @Query("orderId") String orderId, @Query("countryCode") String countryCode);

    @GET("ecoupon/refundECouponExchangePoint")
    Flowable<ReturnCode> refundECouponExchangePoint(@Query("shopId") int shopId, @Query("eCouponId") long eCouponId, @Query("countryCode") String countryCode);

    /**
     * timeStamp is an int, so it is always sent.
     */
    @GET("ecoupon/getECouponProductCategoryList")
    Flowable<ECouponProductCategoryReturnCode> getECouponProductCategoryList(@Query("shopId") int shopId, @Query("eCouponId") long eCouponId, @Query("timeStamp") int timeStamp);

    /**
     * Adds paging and ordering to the same coupon and timeStamp parameters that the category call
     * uses.
     */
    @GET("ecoupon/getECouponProductList")
    Flowable<ECouponProductListReturnCode> getECouponProductList(@Query("shopId") int shopId, @Query("eCouponId") long eCouponId, @Query("timeStamp") int timeStamp, @Query("pageIndex") int pageIndex, @Query("saleProductId") int saleProductId, @Query("orderType") int orderType);

    /**
     * Unlike in exchangePointCoupon, countryShowType here is a primitive int and is always sent.
     */
    @GET("ecoupon/setMemberECouponByCodeWithType")
    Flowable<MemberCouponSetupReturnData> setMemberECouponByCodeWithType(@Query("shopId") int shopId, @Query("cellPhone") String cellPhone, @Query("couponCode") String couponCode, @Query("countryCode") String countryCode, @Query("countryShowType") int countryShowType);

    /**
     * The query order follows the declared parameters: eCouponId, cellPhone, shopId, countryCode.
     */
    @GET("ecoupon/setMemberECouponByECouponId")
    Flowable<MemberCouponSetupReturnData> setMemberECouponByECouponId(@Query("eCouponId") long eCouponId, @Query("cellPhone") String cellPhone, @Query("shopId") int shopId, @Query("countryCode") String countryCode);

    /**
     * Sends only eCouponId and cellPhone, with no shopId.
     */
    @GET("ecoupon/setMemberFirstDownloadECouponByECouponId")
    Flowable<ECouponFirstDownloadByECouponId> setMemberFirstDownloadECouponByECouponId(@Query("eCouponId") long eCouponId, @Query("cellPhone") String cellPhone);

    /**
     * The one POST: it has no query parameters, and Gson serializes the body object.
     */
    @POST("ecoupon/getMemberECouponStatusList")
    Flowable<ECouponStatusList> getMemberECouponStatusList(@Body ECouponStatusListBody eCouponStatus);
}
