/*
 * Static facade that forwards app requests to several injected service interfaces and to Apollo
 * GraphQL clients, all held on one eagerly created singleton. Setup code stores each service or
 * client through the static setters. Every wrapper except the two GraphQL methods then reads the
 * matching getter at call time, makes exactly one service call, and composes the result with
 * ObservableUtils.flowableTransformer(). The GraphQL pair picks a persisted or a plain Apollo
 * client on each call, using a flag from TorlaNixWSConfig, and sets its own io and main-thread
 * scheduling. Wrappers dereference the service they use, so its setter must run before the first
 * wrapper call.
 */
package com.torlanix.retrofit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.api.ApolloResponse;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.rx2.Rx2Apollo;
import com.torlanix.core.global.config.TorlaNixWSConfig;
import com.torlanix.core.model.memberzone.VIPMemberDisplaySettings;
import com.torlanix.core.model.memberzone.VipMemberDataRoot;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.cms.CmsTheme;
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
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.data.model.login.CheckPuzzleCaptchaRequiredResponse;
import com.torlanix.data.model.login.CheckResetPasswordMultiFactorAuthResponse;
import com.torlanix.data.model.login.ConfirmResetPasswordMultiFactorAuthResponse;
import com.torlanix.data.model.login.FinishExpressMemberResetPasswordResponse;
import com.torlanix.data.model.login.OtpLoginResponse;
import com.torlanix.data.model.login.PasswordSettingResponse;
import com.torlanix.data.model.login.ExpressVerifyResponse;
import com.torlanix.data.model.login.FinishExpressMemberLoginResponse;
import com.torlanix.data.model.login.GetCountryProfileListResponse;
import com.torlanix.data.model.login.LoginLineConfirmCodeResult;
import com.torlanix.data.model.login.LoginReturnCode;
import com.torlanix.data.model.login.LoginThirdPartyReturnCode;
import com.torlanix.data.model.login.ThirdPartyAuthInfoRoot;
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
import com.torlanix.data.model.php.PhpCouponList;
import com.torlanix.data.model.php.PhpCouponTakeResponse;
import com.torlanix.data.model.promotion.FreeGiftSalePage;
import com.torlanix.data.model.promotion.PromotionDetail;
import com.torlanix.data.model.promotion.basket.Basket;
import com.torlanix.data.model.promotion.v2.PromoteSalePage;
import com.torlanix.data.model.promotion.v2.PromotionV2Detail;
import com.torlanix.data.model.referee.IsHasRefereeInfo;
import com.torlanix.data.model.referee.RefereeEmployeeList;
import com.torlanix.data.model.referee.RefereeInsert;
import com.torlanix.data.model.referee.RefereeLocationList;
import com.torlanix.data.model.salepagev2info.SalePageV2Info;
import com.torlanix.data.model.shopapp.ShopStaticSettingByGroupNameKeyResponse;
import com.torlanix.data.model.shopintroduction.ShopInformation;
import com.torlanix.data.model.shoppingcart.buyextra.BuyExtra;
import com.torlanix.data.model.shoppingcart.v4.SendToCartReturnCode;
import com.torlanix.retrofit.apiservice.Api2Service;
import com.torlanix.retrofit.apiservice.CdnService;
import com.torlanix.retrofit.apiservice.CmsService;
import com.torlanix.retrofit.apiservice.ECouponService;
import com.torlanix.retrofit.apiservice.LoginApiService;
import com.torlanix.retrofit.apiservice.TrackService;
import com.torlanix.retrofit.apiservice.WebApiService;
import com.torlanix.utils.ObservableUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;


/**
 * Torlanix APIClient 傳遞方式
 * Torlanix APIClient server switch 透過 TorlaNixWSConfig
 */
@Deprecated
public class TorlaNixApiClient {

    /**
     * Single shared instance, built when the class loads. Every static setter writes to it and
     * every static wrapper reads from it. Its fields stay null until the matching setter runs, or
     * until a caller assigns the public field directly.
     */
    public static final TorlaNixApiClient instance = new TorlaNixApiClient();

    /**
     * 九易 WebService API service
     */
    @Nullable
    public WebApiService webApiService;
    /**
     * Backs only the two Php coupon wrappers, takePhpCoupon and getPhpCouponDetail, so
     * setApi2Service must have run before either is called.
     */
    @Nullable
    public Api2Service api2Service;
    /**
     * Read by queryGraphQlFallback whenever the persisted secondary path is not taken. If it is
     * null at that point, the fallback query returns an empty Flowable instead of calling a
     * client.
     */
    @Nullable
    public ApolloClient apolloSecondaryClient;

    /**
     * Read by queryGraphQl whenever the persisted path is not taken, which happens when the flag
     * is off or apolloPersistedClient is null. If this field is also null, queryGraphQl emits
     * nothing and just completes.
     */
    @Nullable
    public ApolloClient apolloClient;

    /**
     * Secondary counterpart of apolloPersistedClient. queryGraphQlFallback prefers it under the
     * same persisted-query flag, and falls back to apolloSecondaryClient when it is null.
     */
    @Nullable
    public ApolloClient apolloPersistedSecondaryClient;

    /**
     * This client is preferred over apolloClient only while TorlaNixWSConfig reports persisted
     * queries as enabled.
     */
    @Nullable
    public ApolloClient apolloPersistedClient;

    /**
     * 九易 CDN API Service
     */
    @Nullable
    public CdnService cdnService;

    /**
     * 九易 CMS
     */
    @Nullable
    public CmsService cmsService;
    /**
     * Backs the registration, verification, password, OTP and third-party login wrappers. Each of
     * those dereferences it through getLoginApiService without a check.
     */
    @Nullable
    public LoginApiService loginApiService;

    /**
     * ECoupon Service
     */
    @Nullable
    public ECouponService eCouponService;

    /**
     * Track API Service
     */
    @Nullable
    public TrackService trackService;

    //region -- Getter --

    @Nullable
    public final LoginApiService getLoginApiService() {
        // Getters return whatever the last setter or direct field write stored, with no lazy
        // creation. A null here means the corresponding setter has not run yet or was passed null.
        return loginApiService;
    }

    @Nullable
    public final WebApiService getWebApiService() {
        return webApiService;
    }

    @Nullable
    public final Api2Service getApi2Service() {
        return api2Service;
    }

    @Nullable
    public final ApolloClient getApolloSecondaryClient() {
        return apolloSecondaryClient;
    }

    @Nullable
    public final ApolloClient getApolloClient() {
        return apolloClient;
    }

    @Nullable
    public final ApolloClient getApolloPersistedSecondaryClient() {
        return apolloPersistedSecondaryClient;
    }

    @Nullable
    public final ApolloClient getApolloPersistedClient() {
        return apolloPersistedClient;
    }

    @Nullable
    public final CdnService getCdnService() {
        return cdnService;
    }

    @Nullable
    public final CmsService getCmsService() {
        return cmsService;
    }

    @Nullable
    public final ECouponService getECouponService() {
        return eCouponService;
    }

    //endregion

    //region -- Setter --
    public static void setLoginApiService(@Nullable LoginApiService loginApiService) {
        // Setters are static and overwrite the field on the shared instance. Passing null clears
        // it. Wrappers read the getter on every call, so a replacement service is used from the
        // next wrapper call onward, and flows already created keep the old one.
        instance.loginApiService = loginApiService;
    }

    public static void setWebApiService(@Nullable WebApiService webApiService) {
        instance.webApiService = webApiService;
    }

    public static void setApi2Service(@Nullable Api2Service api2Service) {
        instance.api2Service = api2Service;
    }

    public static void setApolloSecondaryClient(ApolloClient secondaryApolloClient) {
        instance.apolloSecondaryClient = secondaryApolloClient;
    }

    public static void setApolloClient(@Nullable ApolloClient apolloClient) {
        instance.apolloClient = apolloClient;
    }

    /**
     * Setting this to null makes queryGraphQlFallback use apolloSecondaryClient even while the
     * persisted-query flag is on.
     */
    public static void setApolloPersistedSecondaryClient(ApolloClient apolloPersistedSecondaryClient) {
        instance.apolloPersistedSecondaryClient = apolloPersistedSecondaryClient;
    }

    /**
     * Setting this to null sends queryGraphQl to apolloClient even while the persisted-query flag
     * is on, as the check in queryGraphQl requires both the flag and a non-null client.
     */
    public static void setApolloPersistedClient(@Nullable ApolloClient apolloPersistedClient) {
        instance.apolloPersistedClient = apolloPersistedClient;
    }

    public static void setCdnService(@Nullable CdnService cdnService) {
        instance.cdnService = cdnService;
    }

    public static void setCmsService(@Nullable CmsService cmsService) {
        instance.cmsService = cmsService;
    }

    public static void setECouponService(@Nullable ECouponService eCouponService) {
        instance.eCouponService = eCouponService;
    }

    public static void setTrackService(@Nullable TrackService trackService) {
        instance.trackService = trackService;
    }
    //endregion

    //region -- WebApiService --

    //region -- RefereeList --
    public static Flowable<RefereeInsert> insertAppReferee2(String token, int shopId, int employeeId, Integer locationId, boolean isOnlineQrCode, String urlRef) {
        // The sixth argument of insertAppReferee is always null here. All other values, including
        // the boxed locationId (which may itself be null), are forwarded unchanged.
        return instance.getWebApiService().insertAppReferee(token, shopId, employeeId, locationId, isOnlineQrCode, null, urlRef)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<IsHasRefereeInfo> getIsHasReferee2(int shopId, String token, boolean isAllowStore) {
        // isAllowStore is forwarded as a plain boolean. The service decides what it affects, and
        // this wrapper only relays the response.
        return instance.getWebApiService().getIsHasReferee(shopId, token, isAllowStore)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<RefereeEmployeeList> getLocationEmployeeList2(int shopId, int locationId) {
        // Both ids are primitives, so this call always sends concrete values and never null.
        return instance.getWebApiService().getLocationEmployeeList(shopId, locationId)
                .compose(ObservableUtils.flowableTransformer());
    }
    //endregion

    //region -- Promotion --
    public static Flowable<BuyExtra> getBuyExtra2(int shopId, Integer buyExtraId) {
        // Routed through CdnService rather than WebApiService, so it needs setCdnService and works
        // even if the web service was never set.
        return instance.getCdnService().getBuyExtra(shopId, buyExtraId)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<BuyExtra> getThresholdBuyExtra2(int shopId, Integer buyExtraId) {
        // Same shape as getBuyExtra2 but calls the threshold variant on CdnService. The boxed
        // buyExtraId may be null and is passed through as is.
        return instance.getCdnService().getThresholdBuyExtra(shopId, buyExtraId)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<PromotionDetail> getPromotionDetailList2(int promotionId, Integer startIndex, Integer maxCount) {
        // startIndex and maxCount are boxed and may be null. They are forwarded unchanged, so
        // paging defaults are whatever the service applies.
        return instance.getWebApiService().getPromotionDetailList(promotionId, startIndex, maxCount)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<FreeGiftSalePage> getIsGiftSalePage2(int saleProductId) {
        // The single saleProductId is forwarded unchanged to WebApiService.
        return instance.getWebApiService().getIsGiftSalePage(saleProductId)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<Basket> getBasketListAfterCalculate2(String shopGuid, String token) {
        // Both shopGuid and token are forwarded unchanged. No check is made that either is
        // non-empty.
        return instance.getWebApiService().getBasketListAfterCalculate(shopGuid, token)
                .compose(ObservableUtils.flowableTransformer());
    }

    /**
     * Promote v2
     */

    public static Flowable<PromoteSalePage> getPromoteSalePageList2(int shopId, int payType, int sotType, int pageSize, int pageIndex) {
        // All five paging and filter ints, including sotType, are forwarded positionally to
        // CdnService in the order received.
        return instance.getCdnService().getPromoteSalePageList(shopId, payType, sotType, pageSize, pageIndex)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<PromotionV2Detail> getPromotionDetailV22(int promotionId) {
        // Promote v2 detail comes from CdnService, unlike getPromotionDetailList2, which uses
        // WebApiService.
        return instance.getCdnService().getPromotionDetailV2(promotionId)
                .compose(ObservableUtils.flowableTransformer());
    }
    //endregion

    //region -- CMS Data --

    public static Flowable<CmsTheme> getMainPageCmsTheme2(int shopId, String shopGuid) {
        // The third argument is the fixed literal "app", so every call requests the same variant
        // for the given shop.
        return instance.getCmsService().getMainPageCmsTheme(shopId, shopGuid, "app")
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<ArrayList<LayoutTemplateData>> getLayoutTemplates(int shopId, String page) {
        // The layout key is built by prefixing the page name. For example, page "Promo" becomes
        // "MobileHome_Promo", and a null page becomes "MobileHome_null" through Java string
        // concatenation.
        return instance.getCdnService().getLayoutTemplateData(shopId, "MobileHome_" + page)
                .compose(ObservableUtils.flowableTransformer());
    }
    //endregion

    //region -- Location Info --

    public static Flowable<LocationListRoot> getLocationList2(int shopId, Double latitude, Double longitude, String keyword) {
        // The fourth argument is always null. latitude and longitude are boxed, so either may be
        // null and is forwarded unchanged alongside keyword.
        return instance.getWebApiService().getLocationList(shopId, latitude, longitude, null, keyword)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<LocationDetailListResponse> getLocationDetailList2(int shopId, @NonNull List<Integer> locationGuidList) {
        // shopId and the id list are wrapped into a new LocationDetailListRequest and sent as one
        // body object. The list is declared @NonNull and is handed over without copying.
        return instance.getWebApiService().getLocationDetailList(new LocationDetailListRequest(shopId, locationGuidList))
                .compose(ObservableUtils.flowableTransformer());
    }


    public static Flowable<RefereeLocationList> getAppRefereeLocationList2(int shopId) {
        // Only the shop id is sent, so the result depends on the shop alone.
        return instance.getWebApiService().getAppRefereeLocationList(shopId)
                .compose(ObservableUtils.flowableTransformer());
    }
    //endregion


    public static Flowable<LoginReturnCode> getTorlaNixMemberRegisterStatus2(int shopId,
            String loginId, String password, String cellPhone,
            String countryCode, String captchaToken, String refCode) {
        // All seven values, including captchaToken and refCode, go to LoginApiService in the same
        // order as this method's parameters.
        return instance.getLoginApiService().getTorlaNixMemberRegisterStatus(shopId, loginId, password, cellPhone, countryCode, captchaToken, refCode)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<ThirdPartyAuthInfoRoot> getShopThirdpartyAuthInfo2(int shopId, String providerType, String socialLoginTracker) {
        // providerType and socialLoginTracker are forwarded unchanged. This wrapper does not
        // validate the provider value.
        return instance.getLoginApiService().getShopThirdpartyAuthInfo(shopId, providerType, socialLoginTracker)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<LoginReturnCode> getFacebookMemberRegisterStatus2(String fbToken, int shopId) {
        // The argument order flips here: fbToken comes first and shopId second, matching the
        // service method's signature.
        return instance.getLoginApiService().getFacebookMemberRegisterStatus(fbToken, shopId)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<LoginReturnCode> getPhoneDialVerifyStatus2(String cellPhone) {
        // Only the phone number is sent. No country code or shop id goes with this request.
        return instance.getLoginApiService().getPhoneDialVerifyStatus(cellPhone)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<LoginReturnCode> createTorlaNixMemberRegisterRequest2(
            String countryShowName, int countryShowType, String countryCode, int shopId,
            String cellPhone, String password, String email, String refCode) {
        // Country display name, display type and code are forwarded alongside the contact and
        // password fields, positionally and unchanged.
        return instance.getLoginApiService().createTorlaNixMemberRegisterRequest(countryShowName, countryShowType, countryCode, shopId, cellPhone, password, email, refCode)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<LoginReturnCode> createTorlaNixMemberResetPasswordRequest2(
            String countryShowName, int countryShowType, String countryCode, int shopId,
            String cellPhone, String password, String email, String refCode, String captchaToken) {
        // Same argument list as createTorlaNixMemberRegisterRequest2, plus a trailing
        // captchaToken.
        return instance.getLoginApiService().createTorlaNixMemberResetPasswordRequest(countryShowName, countryShowType, countryCode, shopId, cellPhone, password, email, refCode, captchaToken)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<LoginReturnCode> sendVerifyCode2(int shopId, String countryCode, String cellPhone, String smsType, String captchaToken) {
        // smsType is a free string passed straight through, so callers must supply a value the
        // service accepts.
        return instance.getLoginApiService().sendVerifyCode(shopId, countryCode, cellPhone, smsType, captchaToken)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<LoginReturnCode> verifyCode2(String countryCode, String cellPhone, String code, String verifyType, String loginType, String token) {
        // verifyType and loginType are plain strings forwarded positionally. Swapping them
        // compiles but changes the request.
        return instance.getLoginApiService().verifyCode(countryCode, cellPhone, code, verifyType, loginType, token)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<LoginLineConfirmCodeResult> confirmLineVerifyCode2(String countryCode, String cellPhone, String code, String token) {
        // Shares verifyCode2's phone and code arguments, but returns LoginLineConfirmCodeResult
        // instead of LoginReturnCode.
        return instance.getLoginApiService().confirmLineVerifyCode(countryCode, cellPhone, code, token)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<ExpressVerifyResponse> expressVerify2(String countryCode, String cellPhone, String code, String verifyType, String token,
            boolean isAllNotifyAgree, Boolean isEnableAppPush, Boolean isEnableEmail, Boolean isEnableSms) {
        // isAllNotifyAgree is a primitive and always sent. The three channel Booleans are boxed,
        // so any of them may be null and is forwarded as null.
        return instance.getLoginApiService().expressVerify(countryCode, cellPhone, code, verifyType, token, isAllNotifyAgree, isEnableAppPush, isEnableEmail, isEnableSms)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<FinishExpressMemberLoginResponse> finishExpressMemberLogin2(int shopId, String accessToken, String cvsId) {
        // accessToken and cvsId are forwarded unchanged with the shop id.
        return instance.getLoginApiService().finishExpressMemberLogin(shopId, accessToken, cvsId)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<LoginReturnCode> updateMemberCellPhone2(String memberCode, String countryCode, String cellPhone, String token, String clientKey) {
        // clientKey is the last argument and is forwarded unchanged with the member code and phone
        // data.
        return instance.getLoginApiService().updateMemberCellPhone(memberCode, countryCode, cellPhone, token, clientKey)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<PasswordSettingResponse> getPasswordSetting2(int shopId) {
        // Only the shop id is sent. The response type PasswordSettingResponse differs from the
        // LoginReturnCode used by the other password calls.
        return instance.getLoginApiService().getPasswordSetting(shopId)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<LoginReturnCode> checkPassword2(int shopId, String countryCode, int countryProfileId, String cellPhone, String password) {
        // countryProfileId is sent together with countryCode. setPassword2 takes only countryCode.
        return instance.getLoginApiService().checkPassword(shopId, countryCode, countryProfileId, cellPhone, password)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<LoginReturnCode> setPassword2(int shopId, String countryCode, String cellPhone, String password) {
        // The password is forwarded as received. No hashing or checks happen in this wrapper.
        return instance.getLoginApiService().setPassword(shopId, countryCode, cellPhone, password)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<FinishExpressMemberResetPasswordResponse> finishExpressMemberResetPassword2(int shopId, String countryCode, int countryProfileId, String cellPhone, String password, String accessToken, boolean isForceSetPassword) {
        // isForceSetPassword is a primitive, so a value is always sent.
        return instance.getLoginApiService().finishExpressMemberResetPassword(shopId, countryCode, countryProfileId, cellPhone, password, accessToken, isForceSetPassword)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<LoginReturnCode> getResetPasswordStatus2(String countryCode, String cellPhone, String type) {
        // type is a free string forwarded unchanged along with the phone fields.
        return instance.getLoginApiService().getResetPasswordStatus(countryCode, cellPhone, type)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<CheckPuzzleCaptchaRequiredResponse> checkPuzzleCaptchaRequired2(String countryCode, String cellPhone, String deviceToken) {
        // deviceToken is forwarded unchanged with the phone fields.
        return instance.getLoginApiService().checkPuzzleCaptchaRequired(countryCode, cellPhone, deviceToken)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<CheckResetPasswordMultiFactorAuthResponse> checkResetPasswordMultiFactorAuth2(String countryCode, String cellPhone) {
        // Only countryCode and cellPhone are sent.
        return instance.getLoginApiService().checkResetPasswordMultiFactorAuth(countryCode, cellPhone)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<ConfirmResetPasswordMultiFactorAuthResponse> confirmResetPasswordMultiFactorAuth2(String countryCode, String cellPhone, String fields) {
        // fields is a single string passed through as is. Any structure inside it is up to the
        // caller and the service.
        return instance.getLoginApiService().confirmResetPasswordMultiFactorAuth(countryCode, cellPhone, fields)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<OtpLoginResponse> otpLogin2(String countryCode, String cellPhone, String captchaToken) {
        // captchaToken is forwarded unchanged with the phone fields.
        return instance.getLoginApiService().otpLogin(countryCode, cellPhone, captchaToken)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<ShopInformation> getShopInformation2(int shopId, String webServiceTag) {
        // webServiceTag is forwarded unchanged together with the shop id.
        return instance.getWebApiService().getShopInformation(shopId, webServiceTag)
                .compose(ObservableUtils.flowableTransformer());
    }


    public static Flowable<SalePageV2Info> getSalePageV2Info2(int shopId, String salePageId, int salePageType, String memberGuid) {
        // The fifth argument is always true. salePageId is a String here, and memberGuid is
        // forwarded as given, including null.
        return instance.getCdnService().getSalePageV2Info(shopId, salePageId, salePageType, memberGuid, true)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<SendToCartReturnCode> getSendToCart(int shopId, String skuId) {
        // skuId is passed as a String, unlike the int skuId in getShoppingCartRemoveItem2.
        return instance.getWebApiService().getSendToCart(shopId, skuId)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<ReturnCode> bindShopLocationVipMember(VipMemberPostData memberPostData) {
        // The post data object is forwarded unchanged as a single argument.
        return instance.getWebApiService().bindingShopLocationVIPMember(memberPostData)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<VIPMemberRegistrationSetting> getVipMemberItemForRegistrationSetting(int shopId) {
        // Only the shop id is sent to fetch the VIP registration settings.
        return instance.getWebApiService().getVIPMemberItemForRegistrationSetting(shopId)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<LoginThirdPartyReturnCode> getThirdpartyMemberRegisterStatusWithToken2(
            int shopId, String idToken, String countryName, String language,
            String cellPhone) {
        // idToken, countryName, language and cellPhone are forwarded unchanged after shopId.
        return instance.getLoginApiService().getThirdpartyMemberRegisterStatusWithToken(shopId, idToken, countryName, language, cellPhone)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<RegistrationSettingToggle> getRegistrationSettingToggle2(int shopId) {
        // Only the shop id is sent.
        return instance.getWebApiService().getRegistrationSettingToggle(shopId)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<String> getTraceSalePageInsertItem2(int shopId, int salePageId) {
        // Both ints are turned into decimal strings before sending. For example, shopId 12 and
        // salePageId 345 go out as "12" and "345".
        return instance.getWebApiService().getTraceSalePageInsertItem(String.valueOf(shopId), String.valueOf(salePageId))
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<String> getShoppingCartItemCount2(int shopId) {
        // shopId is sent as its decimal string form, and the count comes back as a String, not a
        // number.
        return instance.getWebApiService().getShoppingCartItemCount(String.valueOf(shopId))
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<String> getShoppingCartRemoveItem2(int shopId, int skuId, int traceId,
            int segNo, String shopGuid, int countryShowType) {
        // Six values are forwarded positionally, including traceId, segNo and countryShowType. The
        // removal result comes back as a raw String.
        return instance.getWebApiService().getShoppingCartRemoveItem(shopId, skuId, traceId, segNo, shopGuid, countryShowType)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<NotifyProfileReturnCode> getAllAppPhshProfileDataV22(String memberGuid) {
        // Only memberGuid is sent. The returned NotifyProfileReturnCode is what
        // updateAppPushProfile expects as its input.
        return instance.getWebApiService().getAllAppPhshProfileDataV2(memberGuid)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<ReturnCode> updateAppPushProfile(NotifyProfileReturnCode returnCode) {
        // A fresh input object is built for every call. Only the profile list is copied over, so
        // any other fields of NotifyProfileInputData keep their defaults.
        NotifyProfileInputData data = new NotifyProfileInputData();
        // returnCode and its Data are dereferenced directly, so both must be non-null. The list
        // reference itself is assigned, so the request body and returnCode share the same list
        // object.
        data.appPushProfileDataEntites = returnCode.Data.APPPushProfileList;

        // The request is sent with only the rebuilt list, and the response is reduced to a
        // ReturnCode.
        return instance.getWebApiService().setAPPPushProfileDataV2(data)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<EmailNotification> getEmailNotificationSetting2(int shopId) {
        // Only the shop id is sent for the read.
        return instance.getWebApiService().getEmailNotificationSetting(shopId)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<UpdateEmailNotification> updateEmailNotificationSetting2(int shopId, EmailNotificationData emailNotificationData) {
        // The settings object is sent as given. The update answer is UpdateEmailNotification, a
        // different type from the EmailNotification returned by the read.
        return instance.getWebApiService().updateEmailNotificationSetting(shopId, emailNotificationData)
                .compose(ObservableUtils.flowableTransformer());
    }

    //endregion --WebApi service--

    //region -- Member Data --
    public static Flowable<GetCountryProfileListResponse> getCountryProfileList2(int shopId) {
        // Sits in the member region but goes through WebApiService, so it needs setWebApiService.
        return instance.getWebApiService().getCountryProfileList(shopId)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<PhantomMember> getPhantomMemberFlow() {
        // Takes no arguments. The service works out which member to check.
        return instance.getWebApiService().getIsPhantomMember()
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<VipMemberDataRoot> getVipInfo2(int shopId, boolean isIncluedExchangePoint) {
        // isIncluedExchangePoint is forwarded as a primitive flag with the shop id.
        return instance.getWebApiService().getVipInfo(shopId, isIncluedExchangePoint)
                .compose(ObservableUtils.flowableTransformer());
    }
    //endregion -- MemberVipData --

    //region -- GraphQL --

    public static <T extends Operation.Data & com.apollographql.apollo.api.Query.Data> Flowable<ApolloResponse<T>> queryGraphQl(@NonNull com.apollographql.apollo.api.Query<T> query) {
        // Chooses the GraphQL client for each call. The persisted client is used only when the
        // persisted-query flag in TorlaNixWSConfig is on and that client has been set. If the flag
        // is on but no persisted client is set, the query goes to the plain client instead. The
        // flag is read on every call, so a config change affects the next query without a rebuild.
        if (TorlaNixWSConfig.getInstance().isGraphQLServerPersistedQuery() && instance.getApolloPersistedClient() != null) {
            // subscribeOn(io) runs the query subscription on an RxJava io thread, and
            // observeOn(mainThread) delivers results on the Android main thread. ObservableUtils
            // is not used on this path.
            return Rx2Apollo.flowable(instance.getApolloPersistedClient().query(query)).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io());
        } else if (instance.getApolloClient() == null) {
            // Flowable.empty() emits no items and no error, so subscribers only see completion and
            // must treat that as "no client configured".
            return Flowable.empty();
        }

        // Reached only when the plain client is non-null and the persisted path was skipped,
        // either because the flag is off or because the persisted client is null.
        return Rx2Apollo.flowable(instance.getApolloClient().query(query)).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Mirrors queryGraphQl against the secondary clients, with the same per-call flag check, the
     * same null handling and the same threading.
     */
    public static <T extends Operation.Data & com.apollographql.apollo.api.Query.Data> Flowable<ApolloResponse<T>> queryGraphQlFallback(@NonNull com.apollographql.apollo.api.Query<T> query) {
        // Both the flag and a non-null persisted secondary client are required. If either is
        // missing, control falls to the plain secondary client.
        if (TorlaNixWSConfig.getInstance().isGraphQLServerPersistedQuery() && instance.getApolloPersistedSecondaryClient() != null) {
            return Rx2Apollo.flowable(instance.getApolloPersistedSecondaryClient().query(query)).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io());
        } else if (instance.getApolloSecondaryClient() == null) {
            // With no usable secondary client, the caller gets an empty completing Flowable rather
            // than an error.
            return Flowable.empty();
        }

        // Reached when the plain secondary client exists and the persisted secondary path was not
        // taken.
        return Rx2Apollo.flowable(instance.getApolloSecondaryClient().query(query)).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }


    //endregion --GraphQL --

    //region -- CDN --
    public static Flowable<VIPMemberDisplaySettings> getVipMemberDisplaySettings(int shopId) {
        // Served from CdnService, so setCdnService must have run before this call.
        return instance.getCdnService().getVIPMemberDisplaySettings(shopId)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<ShopStaticSettingByGroupNameKeyResponse> getShopStaticSettingByGroupNameKey(int shopId, String groupName, String key) {
        // groupName and key are forwarded unchanged. The service method name
        // getGetShopStaticSettingByGroupNameKey is used as declared.
        return instance.getCdnService().getGetShopStaticSettingByGroupNameKey(shopId, groupName, key)
                .compose(ObservableUtils.flowableTransformer());
    }
    //endregion

    //region -- E-coupon --
    public static Flowable<ECouponMemberList> getMemberECouponList2(int shopId, String shopGuid, int pageIndex) {
        // pageIndex is forwarded unchanged. This wrapper does no paging arithmetic.
        return instance.getECouponService().getMemberECouponList(shopId, shopGuid, pageIndex)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<ECouponPointListResponse> getECouponPointList2(int shopId) {
        // Only the shop id is sent.
        return instance.getECouponService().getECouponPointList(shopId)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<ECouponUsingList> getEcouponUsingList2(int pageIndex, int shopId) {
        // Argument order is pageIndex first, then shopId, the reverse of getMemberECouponList2.
        return instance.getECouponService().getEcouponUsingList(pageIndex, shopId)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<ECouponIncludeDetail> getECouponDetail(long eCouponId, long salePageId, int shopId) {
        // The two ids are longs and shopId is an int, forwarded in that order.
        return instance.getECouponService().getECouponDetail(eCouponId, salePageId, shopId)
                .compose(ObservableUtils.flowableTransformer());
    }

    /**
     * The four nullable parameters are forwarded as null when absent.
     */
    public static Flowable<ExchangePointCouponReturnCode> exchangePointCoupon2(int shopId, long eCouponId, String shopGuid, @Nullable Integer countryShowType, @Nullable String couponVerifyCode, @Nullable String orderId, @Nullable String countryCode) {
        // shopGuid and the three ids are sent with the optional values in the service's positional
        // order.
        return instance.getECouponService().exchangePointCoupon(shopId, eCouponId, shopGuid, countryShowType, couponVerifyCode, orderId, countryCode)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<ReturnCode> refundECouponExchangePoint2(int shopId, long eCouponId, String countryCode) {
        // countryCode is forwarded unchanged, and the reply is reduced to a plain ReturnCode.
        return instance.getECouponService().refundECouponExchangePoint(shopId, eCouponId, countryCode)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<ECouponProductCategoryReturnCode> getECouponProductCategoryList2(int shopId, long eCouponId, int timeStamp) {
        // timeStamp is an int forwarded unchanged alongside the shop and coupon ids.
        return instance.getECouponService().getECouponProductCategoryList(shopId, eCouponId, timeStamp)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<ECouponProductListReturnCode> getECouponProductList2(
            int shopId,
            long eCouponId,
            int timeStamp,
            int pageIndex,
            int saleProductId,
            int orderType
    ) {
        // All six values are forwarded positionally. saleProductId and orderType are plain ints,
        // so none can be null.
        return instance.getECouponService().getECouponProductList(shopId, eCouponId, timeStamp, pageIndex, saleProductId, orderType)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<MemberCouponSetupReturnData> setMemberECouponByCodeWithType2(
            int shopId,
            String cellPhone,
            String couponCode,
            String countryCode,
            int countryShowType) {
        // couponCode is forwarded unchanged together with the phone and country data.
        return instance.getECouponService().setMemberECouponByCodeWithType(shopId, cellPhone, couponCode, countryCode, countryShowType)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<MemberCouponSetupReturnData> setMemberECouponByECouponId2(long eCouponId, String cellPhone, int shopId, String countryCode) {
        // Argument order starts with eCouponId, then cellPhone, shopId and countryCode.
        return instance.getECouponService().setMemberECouponByECouponId(eCouponId, cellPhone, shopId, countryCode)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<ECouponFirstDownloadByECouponId> setMemberFirstDownloadECouponByECouponId2(long eCouponId, String cellPhone) {
        // Only the coupon id and phone are sent. No shop id is included.
        return instance.getECouponService().setMemberFirstDownloadECouponByECouponId(eCouponId, cellPhone)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<RefundECouponExPointToggleResponse> getRefundECouponExchangePointEnabled2(int shopId) {
        // Although it sits in the e-coupon region, this call uses WebApiService, so it depends on
        // setWebApiService, not setECouponService.
        return instance.getWebApiService().getRefundECouponExchangePointEnabled(shopId)
                .compose(ObservableUtils.flowableTransformer());
    }

    /**
     * 取得會員電子票券狀態清單
     */
    public static Flowable<ECouponStatusList> getMemberECouponStatusList2(ECouponStatusListBody eCouponStatus) {
        // The request body object is forwarded unchanged as the only argument.
        return instance.getECouponService().getMemberECouponStatusList(eCouponStatus)
                .compose(ObservableUtils.flowableTransformer());
    }

    //endregion -- E-coupon --

    //region -- Php Coupon --
    public static Flowable<PhpCouponTakeResponse> takePhpCoupon(long couponId, int shopId) {
        // Uses Api2Service, so setApi2Service must have run before this call.
        return instance.getApi2Service().takeCoupon(couponId, shopId)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<PhpCouponList> getPhpCouponDetail(long couponId) {
        // Only the coupon id is sent, and the reply is typed PhpCouponList.
        return instance.getApi2Service().couponDetail(couponId)
                .compose(ObservableUtils.flowableTransformer());
    }
    //endregion -- Php Coupon --

    //region -- other API --

    public static Flowable<LoginThirdPartyReturnCode> getThirdpartyMemberRegisterStatus(String loginId,
            String password, int shopId) {
        // Argument order is loginId, password, shopId. This is the token-less counterpart of
        // getThirdpartyMemberRegisterStatusWithToken2.
        return instance.getLoginApiService().getThirdpartyMemberRegisterStatus(loginId, password, shopId)
                .compose(ObservableUtils.flowableTransformer());
    }

    public static Flowable<ReturnCode> createThirdpartyMemberRegisterRequest(String authSessionToken,
            String countryCode, int countryProfileId,
            String cellPhone, int shopId) {
        // authSessionToken is forwarded first, followed by the country and phone data and then the
        // shop id, all unchanged.
        return instance.getLoginApiService().createThirdpartyMemberRegisterRequest(authSessionToken, countryCode, countryProfileId, cellPhone, shopId)
                .compose(ObservableUtils.flowableTransformer());
    }
    //endregion -- other API --
}
