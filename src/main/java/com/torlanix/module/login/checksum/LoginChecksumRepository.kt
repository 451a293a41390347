/*
 * Wraps the TorlaNixApiClient calls of the code screen. Each call becomes a suspending call that
 * waits for the first item of the returned reactive stream. The shop and the phone (country code
 * and number) are fixed at construction and sent with the calls. verifyChecksumCode sends
 * repoVerifyType, while expressVerify sends verifyType. An empty token falls back to the
 * third-party token only in the code and LINE checks. updateMemberCellPhone reads whatever member
 * code MemberHelper holds, and finishExpressMemberLogin stores one there when its response carries
 * it.
 */
package com.torlanix.module.login.checksum

import com.torlanix.base.api.recaptcha.NyRecaptchaClient
import com.torlanix.base.data.enumator.LoginChecksumVerifyType
import com.torlanix.core.global.config.id.IdManager
import com.torlanix.data.model.login.ExpressVerifyResponse
import com.torlanix.data.model.login.FinishExpressMemberLoginResponse
import com.torlanix.data.model.login.LoginLineConfirmCodeResult
import com.torlanix.data.model.login.LoginReturnCode
import com.torlanix.retrofit.TorlaNixApiClient
import com.torlanix.sidebar.helper.MemberHelper
import kotlinx.coroutines.reactive.awaitFirst

/** The login API calls of the verification-code screen, for one phone and verify type. */
class LoginChecksumRepository(
    val shopId: Int,
    versionName: String,
    val countryCode: String,
    val countryId: Int,
    val cellPhone: String,
    private val thirdPartyToken: String,
    private val isNoPassword: Boolean,
    private val isAlreadyRegistered: Boolean,
    private val verifyToken: String,
    private val verifyType: LoginChecksumVerifyType,
    private val repoVerifyType: LoginChecksumVerifyType,
    private val smsType: String,
    private val recaptchaClient: NyRecaptchaClient,
    private val memberHelper: MemberHelper,
) {
    /**
     * The two parts are joined with no separator: country code "886" and phone "912345678" give
     * "886912345678".
     */
    val accountId: String = countryCode + cellPhone

    /**
     * This is fixed at 5 by the companion constant for every repository.
     */
    val maxRetryCount: Int = MAX_RETRY_COUNT

    /**
     * This is read once at construction, so it keeps the same value for the life of the
     * repository.
     */
    val clientKey: String = IdManager.getId()

    val serverToken: String = verifyToken

    /** A registration without a password is offered to set one after it. */
    fun isPasswordSetupRequired(): Boolean = isNoPassword && !isAlreadyRegistered

    /**
     * A reCAPTCHA token is requested on each resend and sent with the shop, phone and SMS type.
     */
    suspend fun resendChecksumCode(): LoginReturnCode =
        TorlaNixApiClient.sendVerifyCode2(shopId, countryCode, cellPhone, smsType, recaptchaClient.getToken()).awaitFirst()

    /**
     * The dial resend sends only the cell phone, with no country code, shop or captcha token.
     */
    suspend fun resendChecksumCodeByDial(): LoginReturnCode =
        TorlaNixApiClient.getPhoneDialVerifyStatus2(cellPhone).awaitFirst()

    /** The code check of a login by phone and password, Facebook or a shop account. */
    suspend fun verifyChecksumCode(code: String, loginType: String, token: String): LoginReturnCode =
        TorlaNixApiClient.verifyCode2(countryCode, cellPhone, code, repoVerifyType.value, loginType, token.ifEmpty { thirdPartyToken })
            .awaitFirst()

    /**
     * As in verifyChecksumCode, an empty token is replaced by the third-party token.
     */
    suspend fun confirmLineCode(code: String, token: String): LoginLineConfirmCodeResult =
        TorlaNixApiClient.confirmLineVerifyCode2(countryCode, cellPhone, code, token.ifEmpty { thirdPartyToken }).awaitFirst()

    /** The code check of a login or registration by code alone (OTP). */
    suspend fun expressVerify(
        code: String,
        token: String,
        isAllNotifyAgree: Boolean,
        isEnableAppPush: Boolean?,
        isEnableEmail: Boolean?,
        isEnableSms: Boolean?,
    ): ExpressVerifyResponse = TorlaNixApiClient.expressVerify2(
        countryCode, cellPhone, code, verifyType.value, token, isAllNotifyAgree, isEnableAppPush, isEnableEmail, isEnableSms,
    ).awaitFirst()

    /**
     * The member code is stored only when the response has data with a non-null code; otherwise
     * MemberHelper keeps its earlier value. The response is returned either way.
     */
    suspend fun finishExpressMemberLogin(accessToken: String?, cvsId: String): FinishExpressMemberLoginResponse? =
        TorlaNixApiClient.finishExpressMemberLogin2(shopId, accessToken, cvsId).awaitFirst()
            .also { response -> response.data?.memberCode?.let { memberHelper.setMemberCode(it) } }

    /**
     * These parameters shadow the serverToken and clientKey properties, so the caller decides
     * which values are sent.
     */
    suspend fun updateMemberCellPhone(serverToken: String, clientKey: String): LoginReturnCode? =
        TorlaNixApiClient.updateMemberCellPhone2(memberHelper.getMemberCode(), countryCode, cellPhone, serverToken, clientKey)
            .awaitFirst()

    /** Keeps the member's new phone on the device. */
    fun refreshMemberInfo() {
        memberHelper.setCellPhone(countryCode, cellPhone)
    }

    private companion object {
        const val MAX_RETRY_COUNT = 5
    }
}
