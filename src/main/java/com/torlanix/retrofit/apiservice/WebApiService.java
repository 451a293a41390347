/*
 * Retrofit builds the calls from this interface. Each method sends one request to its relative
 * "webapi/" path and emits the decoded reply through an RxJava Flowable. Primitive parameters
 * (int, long, boolean) are always sent, and a boolean goes out as "true" or "false". Boxed or
 * String parameters that are null are left out of the query, so one method serves calls with and
 * without its optional fields. Methods typed Flowable<String> hand back the reply as text, with no
 * model class.
 */
package com.torlanix.retrofit.apiservice;

import com.torlanix.core.model.memberzone.VipMemberDataRoot;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.login.GetCountryProfileListResponse;
import com.torlanix.data.model.memberzone.PhantomMember;
import com.torlanix.data.model.memberzone.RegistrationSettingToggle;
import com.torlanix.data.model.memberzone.VIPMemberRegistrationSetting;
import com.torlanix.data.model.memberzone.VipMemberPostData;
import com.torlanix.data.model.newo2o.LocationDetailListRequest;
import com.torlanix.data.model.newo2o.LocationDetailListResponse;
import com.torlanix.data.model.newo2o.LocationListRoot;
import com.torlanix.data.model.newo2o.RefundECouponExPointToggleResponse;
import com.torlanix.data.model.notify.EmailNotification;
import com.torlanix.data.model.notify.EmailNotificationData;
import com.torlanix.data.model.notify.NotifyProfileInputData;
import com.torlanix.data.model.notify.NotifyProfileReturnCode;
import com.torlanix.data.model.notify.UpdateEmailNotification;
import com.torlanix.data.model.promotion.FreeGiftSalePage;
import com.torlanix.data.model.promotion.PromotionDetail;
import com.torlanix.data.model.promotion.basket.Basket;
import com.torlanix.data.model.referee.IsHasRefereeInfo;
import com.torlanix.data.model.referee.RefereeEmployeeList;
import com.torlanix.data.model.referee.RefereeInsert;
import com.torlanix.data.model.referee.RefereeLocationList;
import com.torlanix.data.model.shopintroduction.ShopInformation;
import com.torlanix.data.model.shoppingcart.v4.SendToCartReturnCode;
import com.torlanix.data.model.storestock.StoreStockDescription;
import com.torlanix.data.model.storestock.StoreStockQueryResult;

import io.reactivex.Flowable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The web API. Every path is "webapi/" plus the method name; arguments go as query parameters
 * under their own names, request objects as a JSON body (POST).
 */
public interface WebApiService {
    /**
     * shopId, employeeId and isOnlineQrCode are always sent. A null locationId, source or urlRef
     * drops that key, so a call with a null locationId sends no locationId at all.
     */
    @GET("webapi/insertAppReferee")
    Flowable<RefereeInsert> insertAppReferee(@Query("token") String token, @Query("shopId") int shopId, @Query("employeeId") int employeeId, @Query("locationId") Integer locationId, @Query("isOnlineQrCode") boolean isOnlineQrCode, @Query("source") String source, @Query("urlRef") String urlRef);

    /**
     * isAllowStore goes out in the query as "true" or "false".
     */
    @GET("webapi/getIsHasReferee")
    Flowable<IsHasRefereeInfo> getIsHasReferee(@Query("shopId") int shopId, @Query("token") String token, @Query("isAllowStore") boolean isAllowStore);

    @GET("webapi/getLocationEmployeeList")
    Flowable<RefereeEmployeeList> getLocationEmployeeList(@Query("shopId") int shopId, @Query("locationId") int locationId);

    /** One page of the promotion's target sale pages: up to maxCount of them from startIndex on. */
    @GET("webapi/getPromotionDetailList")
    Flowable<PromotionDetail> getPromotionDetailList(@Query("promotionId") int promotionId, @Query("startIndex") Integer startIndex, @Query("maxCount") Integer maxCount);

    /**
     * saleProductId is a primitive int, so it is always present.
     */
    @GET("webapi/getIsGiftSalePage")
    Flowable<FreeGiftSalePage> getIsGiftSalePage(@Query("saleProductId") int saleProductId);

    /**
     * A null shopGuid or token omits that key instead of sending an empty value.
     */
    @GET("webapi/getBasketListAfterCalculate")
    Flowable<Basket> getBasketListAfterCalculate(@Query("shopGuid") String shopGuid, @Query("token") String token);

    /**
     * Every filter but shopId is nullable. For example, getLocationList(5, null, null, null, "a")
     * requests webapi/getLocationList?shopId=5&keyword=a, with no position or distance.
     */
    @GET("webapi/getLocationList")
    Flowable<LocationListRoot> getLocationList(@Query("shopId") int shopId, @Query("latitude") Double latitude, @Query("longitude") Double longitude, @Query("distance") Integer distance, @Query("keyword") String keyword);

    /**
     * Everything goes in the JSON body, and the URL carries no query.
     */
    @POST("webapi/getLocationDetailList")
    Flowable<LocationDetailListResponse> getLocationDetailList(@Body LocationDetailListRequest request);

    @GET("webapi/getAppRefereeLocationList")
    Flowable<RefereeLocationList> getAppRefereeLocationList(@Query("shopId") int shopId);

    @GET("webapi/getShopInformation")
    Flowable<ShopInformation> getShopInformation(@Query("shopId") int shopId, @Query("webServiceTag") String webServiceTag);

    /**
     * skuId is a String here, while the store-stock methods take a long.
     */
    @GET("webapi/getSendToCart")
    Flowable<SendToCartReturnCode> getSendToCart(@Query("shopId") int shopId, @Query("skuId") String skuId);

    @POST("webapi/bindingShopLocationVIPMember")
    Flowable<ReturnCode> bindingShopLocationVIPMember(@Body VipMemberPostData memberPostData);

    @GET("webapi/getVIPMemberItemForRegistrationSetting")
    Flowable<VIPMemberRegistrationSetting> getVIPMemberItemForRegistrationSetting(@Query("shopId") int shopId);

    @GET("webapi/getRegistrationSettingToggle")
    Flowable<RegistrationSettingToggle> getRegistrationSettingToggle(@Query("shopId") int shopId);

    /**
     * shopId travels as a String in this method and the next, unlike the int of most others.
     */
    @GET("webapi/getTraceSalePageInsertItem")
    Flowable<String> getTraceSalePageInsertItem(@Query("shopId") String shopId, @Query("salePageId") String salePageId);

    @GET("webapi/getShoppingCartItemCount")
    Flowable<String> getShoppingCartItemCount(@Query("shopId") String shopId);

    /**
     * The five int keys are always sent; only shopGuid can drop out when null.
     */
    @GET("webapi/getShoppingCartRemoveItem")
    Flowable<String> getShoppingCartRemoveItem(@Query("shopId") int shopId, @Query("skuId") int skuId, @Query("traceId") int traceId, @Query("segNo") int segNo, @Query("shopGuid") String shopGuid, @Query("countryShowType") int countryShowType);

    /**
     * It is looked up by memberGuid alone, unlike the shopId keys of its neighbours.
     */
    @GET("webapi/getAllAppPhshProfileDataV2")
    Flowable<NotifyProfileReturnCode> getAllAppPhshProfileDataV2(@Query("memberGuid") String memberGuid);

    @POST("webapi/setAPPPushProfileDataV2")
    Flowable<ReturnCode> setAPPPushProfileDataV2(@Body NotifyProfileInputData data);

    @GET("webapi/getEmailNotificationSetting")
    Flowable<EmailNotification> getEmailNotificationSetting(@Query("shopId") int shopId);

    /**
     * This POST mixes both forms: shopId goes in the query string and the settings go in the JSON
     * body.
     */
    @POST("webapi/updateEmailNotificationSetting")
    Flowable<UpdateEmailNotification> updateEmailNotificationSetting(@Query("shopId") int shopId, @Body EmailNotificationData emailNotificationData);

    @GET("webapi/getCountryProfileList")
    Flowable<GetCountryProfileListResponse> getCountryProfileList(@Query("shopId") int shopId);

    /**
     * It takes no arguments, so the request has no query string.
     */
    @GET("webapi/getIsPhantomMember")
    Flowable<PhantomMember> getIsPhantomMember();

    /**
     * The flag is sent under the key spelled isIncluedExchangePoint, exactly as written here.
     */
    @GET("webapi/getVipInfo")
    Flowable<VipMemberDataRoot> getVipInfo(@Query("shopId") int shopId, @Query("isIncluedExchangePoint") boolean isIncluedExchangePoint);

    @GET("webapi/getRefundECouponExchangePointEnabled")
    Flowable<RefundECouponExPointToggleResponse> getRefundECouponExchangePointEnabled(@Query("shopId") int shopId);

    /**
     * This method and the next two share StoreStockQueryResult, so one handler fits all three;
     * only their filter keys differ.
     */
    @GET("webapi/queryStoreStock")
    Flowable<StoreStockQueryResult> queryStoreStock(@Query("shopId") int shopId, @Query("skuId") long skuId);

    /**
     * startIndex and maxCount are primitive, so every call names its page explicitly.
     */
    @GET("webapi/queryStoreStockByPage")
    Flowable<StoreStockQueryResult> queryStoreStockByPage(@Query("shopId") int shopId, @Query("skuId") long skuId, @Query("startIndex") int startIndex, @Query("maxCount") int maxCount);

    /**
     * cityId is a primitive and always sent, so this method has no all-cities form.
     */
    @GET("webapi/queryStoreStockByCity")
    Flowable<StoreStockQueryResult> queryStoreStockByCity(@Query("shopId") int shopId, @Query("skuId") long skuId, @Query("cityId") int cityId);

    /**
     * It is keyed by shopId only, with no SKU.
     */
    @GET("webapi/getStoreStockDescription")
    Flowable<StoreStockDescription> getStoreStockDescription(@Query("shopId") int shopId);
}
