/*
 * Declares the login and member-verification calls for Retrofit. All are GETs whose arguments,
 * including phone numbers, passwords and tokens, travel as URL query parameters. Each returns a
 * cold RxJava2 Flowable that performs the request when subscribed, emits the parsed body, and
 * fails with an HttpException on a non-2xx status. A null String or boxed argument is left out of
 * the URL, while primitives are always sent.
 */
package com.torlanix.retrofit.apiservice;

import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.login.CheckPuzzleCaptchaRequiredResponse;
import com.torlanix.data.model.login.CheckResetPasswordMultiFactorAuthResponse;
import com.torlanix.data.model.login.ConfirmResetPasswordMultiFactorAuthResponse;
import com.torlanix.data.model.login.ExpressVerifyResponse;
import com.torlanix.data.model.login.FinishExpressMemberLoginResponse;
import com.torlanix.data.model.login.FinishExpressMemberResetPasswordResponse;
import com.torlanix.data.model.login.LoginLineConfirmCodeResult;
import com.torlanix.data.model.login.LoginReturnCode;
import com.torlanix.data.model.login.LoginThirdPartyReturnCode;
import com.torlanix.data.model.login.OtpLoginResponse;
import com.torlanix.data.model.login.PasswordSettingResponse;
import com.torlanix.data.model.login.ThirdPartyAuthInfoRoot;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The login API; paths as in WebApiService, under "login/". */
public interface LoginApiService {
    /**
     * Sends seven query parameters in declared order. A null captchaToken or refCode is left out.
     */
    @GET("login/getTorlaNixMemberRegisterStatus")
    Flowable<LoginReturnCode> getTorlaNixMemberRegisterStatus(@Query("shopId") int shopId, @Query("loginId") String loginId, @Query("password") String password, @Query("cellPhone") String cellPhone, @Query("countryCode") String countryCode, @Query("captchaToken") String captchaToken, @Query("refCode") String refCode);

    /**
     * providerType and socialLoginTracker are plain strings passed as given.
     */
    @GET("login/getShopThirdpartyAuthInfo")
    Flowable<ThirdPartyAuthInfoRoot> getShopThirdpartyAuthInfo(@Query("shopId") int shopId, @Query("providerType") String providerType, @Query("socialLoginTracker") String socialLoginTracker);

    /**
     * fbToken comes first in the URL, then shopId.
     */
    @GET("login/getFacebookMemberRegisterStatus")
    Flowable<LoginReturnCode> getFacebookMemberRegisterStatus(@Query("fbToken") String fbToken, @Query("shopId") int shopId);

    /**
     * Sends cellPhone alone, with no country code or shop.
     */
    @GET("login/getPhoneDialVerifyStatus")
    Flowable<LoginReturnCode> getPhoneDialVerifyStatus(@Query("cellPhone") String cellPhone);

    /**
     * Besides shopId, countryShowType is the only int and is always sent. A null email or refCode
     * is left out.
     */
    @GET("login/createTorlaNixMemberRegisterRequest")
    Flowable<LoginReturnCode> createTorlaNixMemberRegisterRequest(@Query("countryShowName") String countryShowName, @Query("countryShowType") int countryShowType, @Query("countryCode") String countryCode, @Query("shopId") int shopId, @Query("cellPhone") String cellPhone, @Query("password") String password, @Query("email") String email, @Query("refCode") String refCode);

    /**
     * Takes the same eight parameters as the register request, in the same order, with
     * captchaToken added last.
     */
    @GET("login/createTorlaNixMemberResetPasswordRequest")
    Flowable<LoginReturnCode> createTorlaNixMemberResetPasswordRequest(@Query("countryShowName") String countryShowName, @Query("countryShowType") int countryShowType, @Query("countryCode") String countryCode, @Query("shopId") int shopId, @Query("cellPhone") String cellPhone, @Query("password") String password, @Query("email") String email, @Query("refCode") String refCode, @Query("captchaToken") String captchaToken);

    /**
     * Takes an idToken with country name, language and cellPhone. Unlike the call below, it sends
     * no loginId or password.
     */
    @GET("login/getThirdpartyMemberRegisterStatusWithToken")
    Flowable<LoginThirdPartyReturnCode> getThirdpartyMemberRegisterStatusWithToken(@Query("shopId") int shopId, @Query("idToken") String idToken, @Query("countryName") String countryName, @Query("language") String language, @Query("cellPhone") String cellPhone);

    /**
     * Here shopId comes last, after loginId and password.
     */
    @GET("login/getThirdpartyMemberRegisterStatus")
    Flowable<LoginThirdPartyReturnCode> getThirdpartyMemberRegisterStatus(@Query("loginId") String loginId, @Query("password") String password, @Query("shopId") int shopId);

    /**
     * countryProfileId is an int and is always sent. The result is the shared ReturnCode type.
     */
    @GET("login/createThirdpartyMemberRegisterRequest")
    Flowable<ReturnCode> createThirdpartyMemberRegisterRequest(@Query("authSessionToken") String authSessionToken, @Query("countryCode") String countryCode, @Query("countryProfileId") int countryProfileId, @Query("cellPhone") String cellPhone, @Query("shopId") int shopId);

    /**
     * smsType is a free string passed as given. A null captchaToken drops out.
     */
    @GET("login/sendVerifyCode")
    Flowable<LoginReturnCode> sendVerifyCode(@Query("shopId") int shopId, @Query("countryCode") String countryCode, @Query("cellPhone") String cellPhone, @Query("smsType") String smsType, @Query("captchaToken") String captchaToken);

    /**
     * verifyType and loginType are separate strings, and token goes last.
     */
    @GET("login/verifyCode")
    Flowable<LoginReturnCode> verifyCode(@Query("countryCode") String countryCode, @Query("cellPhone") String cellPhone, @Query("code") String code, @Query("verifyType") String verifyType, @Query("loginType") String loginType, @Query("token") String token);

    /**
     * Sends the same phone, code and token as verifyCode, without verifyType or loginType.
     */
    @GET("login/confirmLineVerifyCode")
    Flowable<LoginLineConfirmCodeResult> confirmLineVerifyCode(@Query("countryCode") String countryCode, @Query("cellPhone") String cellPhone, @Query("code") String code, @Query("token") String token);

    /**
     * isAllNotifyAgree is a primitive and is always sent. The three notification flags are boxed
     * Booleans, each left out when null.
     */
    @GET("login/expressVerify")
    Flowable<ExpressVerifyResponse> expressVerify(@Query("countryCode") String countryCode, @Query("cellPhone") String cellPhone, @Query("code") String code, @Query("verifyType") String verifyType, @Query("token") String token, @Query("isAllNotifyAgree") boolean isAllNotifyAgree, @Query("isEnableAppPush") Boolean isEnableAppPush, @Query("isEnableEmail") Boolean isEnableEmail, @Query("isEnableSms") Boolean isEnableSms);

    /**
     * Sends accessToken and cvsId with shopId. A null cvsId is left out.
     */
    @GET("login/finishExpressMemberLogin")
    Flowable<FinishExpressMemberLoginResponse> finishExpressMemberLogin(@Query("shopId") int shopId, @Query("accessToken") String accessToken, @Query("cvsId") String cvsId);

    /**
     * Identifies the member by memberCode rather than shopId, and adds token and clientKey.
     */
    @GET("login/updateMemberCellPhone")
    Flowable<LoginReturnCode> updateMemberCellPhone(@Query("memberCode") String memberCode, @Query("countryCode") String countryCode, @Query("cellPhone") String cellPhone, @Query("token") String token, @Query("clientKey") String clientKey);

    /**
     * shopId is the only parameter.
     */
    @GET("login/getPasswordSetting")
    Flowable<PasswordSettingResponse> getPasswordSetting(@Query("shopId") int shopId);

    /**
     * Identifies the phone by country code, countryProfileId and cellPhone together.
     */
    @GET("login/checkPassword")
    Flowable<LoginReturnCode> checkPassword(@Query("shopId") int shopId, @Query("countryCode") String countryCode, @Query("countryProfileId") int countryProfileId, @Query("cellPhone") String cellPhone, @Query("password") String password);

    /**
     * Unlike checkPassword, this call sends no countryProfileId.
     */
    @GET("login/setPassword")
    Flowable<LoginReturnCode> setPassword(@Query("shopId") int shopId, @Query("countryCode") String countryCode, @Query("cellPhone") String cellPhone, @Query("password") String password);

    /**
     * isForceSetPassword is a primitive boolean, so it is always sent as true or false.
     */
    @GET("login/finishExpressMemberResetPassword")
    Flowable<FinishExpressMemberResetPasswordResponse> finishExpressMemberResetPassword(@Query("shopId") int shopId, @Query("countryCode") String countryCode, @Query("countryProfileId") int countryProfileId, @Query("cellPhone") String cellPhone, @Query("password") String password, @Query("accessToken") String accessToken, @Query("isForceSetPassword") boolean isForceSetPassword);

    /**
     * type is a free string passed as given.
     */
    @GET("login/getResetPasswordStatus")
    Flowable<LoginReturnCode> getResetPasswordStatus(@Query("countryCode") String countryCode, @Query("cellPhone") String cellPhone, @Query("type") String type);

    /**
     * Adds deviceToken to the country code and phone pair. A null deviceToken is left out.
     */
    @GET("login/checkPuzzleCaptchaRequired")
    Flowable<CheckPuzzleCaptchaRequiredResponse> checkPuzzleCaptchaRequired(@Query("countryCode") String countryCode, @Query("cellPhone") String cellPhone, @Query("deviceToken") String deviceToken);

    /**
     * Sends only the country code and phone pair.
     */
    @GET("login/checkResetPasswordMultiFactorAuth")
    Flowable<CheckResetPasswordMultiFactorAuthResponse> checkResetPasswordMultiFactorAuth(@Query("countryCode") String countryCode, @Query("cellPhone") String cellPhone);

    /**
     * fields goes out as one string, which Retrofit URL-encodes.
     */
    @GET("login/confirmResetPasswordMultiFactorAuth")
    Flowable<ConfirmResetPasswordMultiFactorAuthResponse> confirmResetPasswordMultiFactorAuth(@Query("countryCode") String countryCode, @Query("cellPhone") String cellPhone, @Query("fields") String fields);

    /**
     * captchaToken is left out of the URL when it is null.
     */
    @GET("login/otpLogin")
    Flowable<OtpLoginResponse> otpLogin(@Query("countryCode") String countryCode, @Query("cellPhone") String cellPhone, @Query("captchaToken") String captchaToken);
}
