/*
 * Wraps the password login and password reset API calls for one phone. The suspending calls wait
 * for the first item of each reactive stream. torlanixLogin and getResetPasswordStatus instead
 * return the Flowable for the caller to subscribe. The register-status call sends the phone number
 * both as the account and as the phone.
 */
package com.torlanix.module.login.password

import com.torlanix.base.api.recaptcha.NyRecaptchaClient
import com.torlanix.base.config.data.RefereeInfo
import com.torlanix.core.common.json.gson
import com.torlanix.core.global.config.id.IdManager
import com.torlanix.data.model.login.CheckPuzzleCaptchaRequiredResponse
import com.torlanix.data.model.login.CheckResetPasswordMultiFactorAuthResponse
import com.torlanix.data.model.login.ConfirmResetPasswordMultiFactorAuthResponse
import com.torlanix.data.model.login.LoginReturnCode
import com.torlanix.data.model.login.MultiFactorAuthField
import com.torlanix.data.model.login.OtpLoginResponse
import com.torlanix.retrofit.TorlaNixApiClient
import io.reactivex.Flowable
import kotlinx.coroutines.reactive.awaitFirst

/** The login API calls of the password login, for one phone. */
class LoginPasswordRepo(
    private val shopId: Int,
    val countryCode: String,
    val phoneNumber: String,
    val id: Int,
    val aliasCode: String,
    private val recaptchaClient: NyRecaptchaClient,
) {
    /**
     * The device id is read from IdManager on each call and sent with the captcha check.
     */
    fun getDeviceToken(): String = IdManager.getDeviceId()

    suspend fun checkPuzzleCaptchaRequired(): CheckPuzzleCaptchaRequiredResponse =
        TorlaNixApiClient.checkPuzzleCaptchaRequired2(countryCode, phoneNumber, getDeviceToken()).awaitFirst()

    suspend fun checkResetPasswordMultiFactorAuth(): CheckResetPasswordMultiFactorAuthResponse? =
        TorlaNixApiClient.checkResetPasswordMultiFactorAuth2(countryCode, phoneNumber).awaitFirst()

    suspend fun confirmResetPasswordMultiFactorAuth(fields: List<MultiFactorAuthField>): ConfirmResetPasswordMultiFactorAuthResponse? =
        TorlaNixApiClient.confirmResetPasswordMultiFactorAuth2(countryCode, phoneNumber, gson().toJson(fields)).awaitFirst()

    /**
     * A reCAPTCHA token is fetched per login. A missing referrer or referee code is sent as an
     * empty string.
     */
    suspend fun login(password: String, referrer: RefereeInfo?): LoginReturnCode? = TorlaNixApiClient.getTorlaNixMemberRegisterStatus2(
        shopId, phoneNumber, password, phoneNumber, countryCode, recaptchaClient.getToken(), referrer?.refereeCode.orEmpty(),
    ).awaitFirst()

    /**
     * The captcha token comes from the caller, not from the reCAPTCHA client.
     */
    suspend fun otpLogin(captchaToken: String): OtpLoginResponse? =
        TorlaNixApiClient.otpLogin2(countryCode, phoneNumber, captchaToken).awaitFirst()

    /** The member's status before a password reset (no password given). */
    fun torlanixLogin(captchaToken: String): Flowable<LoginReturnCode> =
        TorlaNixApiClient.getTorlaNixMemberRegisterStatus2(shopId, phoneNumber, "", phoneNumber, countryCode, captchaToken, "")

    /** Sends the reset-password code. */
    fun getResetPasswordStatus(type: String): Flowable<LoginReturnCode> =
        TorlaNixApiClient.getResetPasswordStatus2(countryCode, phoneNumber, type)
}
