/*
 * Wraps the login API's password calls as suspend functions. Each one forwards its arguments to a
 * TorlaNixApiClient request, suspends on awaitFirst until that publisher emits its first value,
 * and returns that value. No state is kept between calls. The only outside state is in
 * setPassword, which reads the country code and phone from the LoginMainManager instance instead
 * of taking them as arguments.
 */
package com.torlanix.module.login.repo

import com.torlanix.data.model.login.FinishExpressMemberResetPasswordResponse
import com.torlanix.data.model.login.LoginReturnCode
import com.torlanix.module.login.manager.LoginMainManager
import com.torlanix.module.login.models.OTPSetting
import com.torlanix.retrofit.TorlaNixApiClient
import kotlinx.coroutines.reactive.awaitFirst

/** The login API calls that set a member's password. */
object LoginRepo {
    /**
     * Only the access token of otpSetting is sent, together with isForceSetPassword. If the
     * publisher completes without emitting, awaitFirst throws instead of returning null.
     */
    suspend fun finishExpressMemberResetPassword(
        shopId: Int,
        countryCode: String,
        countryProfileId: Int,
        cellPhone: String,
        password: String,
        otpSetting: OTPSetting,
        isForceSetPassword: Boolean,
    ): FinishExpressMemberResetPasswordResponse? = TorlaNixApiClient.finishExpressMemberResetPassword2(
        shopId, countryCode, countryProfileId, cellPhone, password, otpSetting.accessToken, isForceSetPassword,
    ).awaitFirst()

    /** The password of the member whose phone is being bound. */
    suspend fun checkPassword(shopId: Int, countryCode: String, countryProfileId: Int, cellPhone: String, password: String): LoginReturnCode? =
        TorlaNixApiClient.checkPassword2(shopId, countryCode, countryProfileId, cellPhone, password).awaitFirst()

    suspend fun resetPassword(
        shopId: Int,
        countryCode: String,
        countryProfileId: Int,
        cellPhone: String,
        password: String,
        versionName: String,
    ): LoginReturnCode? = TorlaNixApiClient.createTorlaNixMemberResetPasswordRequest2(
        "", countryProfileId, countryCode, shopId, cellPhone, password, "", "", "",
    ).awaitFirst()

    /** The password of the member logging in now (LoginMainManager's phone). */
    suspend fun setPassword(shopId: Int, password: String): LoginReturnCode? = LoginMainManager.getInstance().let {
        // The country code and phone are read from LoginMainManager at call time, so they must be
        // set there before this runs. No country profile id is sent.
        TorlaNixApiClient.setPassword2(shopId, it.countryCode, it.cellPhone, password).awaitFirst()
    }

    suspend fun register(
        shopId: Int,
        countryCode: String,
        countryProfileId: Int,
        cellPhone: String,
        password: String,
        versionName: String,
        isAllNotifyAgree: Boolean,
        isEnableAppPush: Boolean?,
        isEnableEmail: Boolean?,
        isEnableSms: Boolean?,
    ): LoginReturnCode? = TorlaNixApiClient.createTorlaNixMemberRegisterRequest2(
        "", countryProfileId, countryCode, shopId, cellPhone, password, "", "",
    ).awaitFirst()
}
