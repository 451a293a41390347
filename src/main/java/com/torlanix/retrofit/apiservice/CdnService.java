/*
 * Declares the CDN server's read calls for Retrofit. Each is a GET that maps its arguments to
 * query parameters and yields a Flowable of the parsed response.
 */
package com.torlanix.retrofit.apiservice;

import com.torlanix.core.model.memberzone.VIPMemberDisplaySettings;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.data.model.promotion.v2.PromoteSalePage;
import com.torlanix.data.model.promotion.v2.PromotionV2Detail;
import com.torlanix.data.model.salepagev2info.SalePageV2Info;
import com.torlanix.data.model.shopapp.ShopStaticSettingByGroupNameKeyResponse;
import com.torlanix.data.model.shoppingcart.buyextra.BuyExtra;

import java.util.ArrayList;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The CDN API; paths as in WebApiService, under "cdn/". */
public interface CdnService {
    /**
     * buyExtraId is boxed, so a null drops that parameter from the URL, while shopId is always
     * sent.
     */
    @GET("cdn/getBuyExtra")
    Flowable<BuyExtra> getBuyExtra(@Query("shopId") int shopId, @Query("buyExtraId") Integer buyExtraId);

    @GET("cdn/getThresholdBuyExtra")
    Flowable<BuyExtra> getThresholdBuyExtra(@Query("shopId") int shopId, @Query("buyExtraId") Integer buyExtraId);

    /**
     * Paging uses pageIndex and pageSize exactly as given, with no defaults applied here.
     */
    @GET("cdn/getPromoteSalePageList")
    Flowable<PromoteSalePage> getPromoteSalePageList(@Query("shopId") int shopId, @Query("payType") int payType, @Query("sotType") int sotType, @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);

    @GET("cdn/getPromotionDetailV2")
    Flowable<PromotionV2Detail> getPromotionDetailV2(@Query("promotionId") int promotionId);

    /**
     * Gson parses the JSON array into an ArrayList of templates.
     */
    @GET("cdn/getLayoutTemplateData")
    Flowable<ArrayList<LayoutTemplateData>> getLayoutTemplateData(@Query("shopId") int shopId, @Query("page") String page);

    /**
     * A null memberGuid or salePageId is left out of the URL. isIncludeDetail is always sent as
     * true or false.
     */
    @GET("cdn/getSalePageV2Info")
    Flowable<SalePageV2Info> getSalePageV2Info(@Query("shopId") int shopId, @Query("salePageId") String salePageId, @Query("salePageType") int salePageType, @Query("memberGuid") String memberGuid, @Query("isIncludeDetail") boolean isIncludeDetail);

    @GET("cdn/getVIPMemberDisplaySettings")
    Flowable<VIPMemberDisplaySettings> getVIPMemberDisplaySettings(@Query("shopId") int shopId);

    /**
     * shopId, groupName and key go out as three query parameters. A null groupName or key is left
     * out.
     */
    @GET("cdn/getGetShopStaticSettingByGroupNameKey")
    Flowable<ShopStaticSettingByGroupNameKeyResponse> getGetShopStaticSettingByGroupNameKey(@Query("shopId") int shopId, @Query("groupName") String groupName, @Query("key") String key);
}
