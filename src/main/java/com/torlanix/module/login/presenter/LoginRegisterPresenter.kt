/*
 * Declares what a login or register presenter must offer: cancelling, checking a password together
 * with the phone, consent choices, flow flags, the length rule and the OTP setting, and checking
 * must-fill info for the current flow.
 */
package com.torlanix.module.login.presenter

import com.torlanix.data.model.login.RegexNumbers
import com.torlanix.module.login.models.OTPSetting

interface LoginRegisterPresenter {
    fun cancel()

    fun checkPassword(
        countryCode: String,
        countryProfileId: Int,
        cellPhone: String,
        password: String,
        fromReset: Boolean,
        isAllNotifyAgree: Boolean,
        isEnableAppPush: Boolean?,
        isEnableEmail: Boolean?,
        isEnableSms: Boolean?,
        isOpenFlow: Boolean,
        isBindPhoneFlow: Boolean,
        passwordLengths: RegexNumbers,
        isOTPRegisterFlow: Boolean,
        isForceSetPassword: Boolean,
        otpSetting: OTPSetting,
    )

    fun checkMustFillInfo(fromReset: Boolean, isOpenFlow: Boolean, isOTPRelatedFlow: Boolean)
}
