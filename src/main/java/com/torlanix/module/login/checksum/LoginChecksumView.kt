/*
 * An implementation supplies only the abstract screen steps; every default method forwards to one
 * of them. Several presenter events share a step. Both verified events end in onPhoneVerified.
 * Limit and register errors both open the verify-failed dialog. Every resend failure or
 * too-frequent event only refreshes the status tips. Forwarders that take a nullable message turn
 * null into an empty string before it reaches a step that needs a non-null String.
 */
package com.torlanix.module.login.checksum

import com.torlanix.base.config.data.RefereeInfo
import com.torlanix.module.login.config.LoginStatus

/**
 * The verification-code screen as its presenter drives it. The presenter's names below the
 * screen's own each map to the screen step that does that thing.
 */
interface LoginChecksumView {
    fun showLoading()
    fun hideLoading()
    fun showEcouponBindingEmptyDialog(loginStatus: LoginStatus, refereeInfo: RefereeInfo?)
    fun showCouponBindingSuccessDialog(loginStatus: LoginStatus, refereeInfo: RefereeInfo?)
    fun showLoginMessageDialog(message: String, loginStatus: LoginStatus, refereeInfo: RefereeInfo?)
    fun onVerifyCodeSent()
    fun showChecksumError(msg: String)
    fun onPhoneVerified()
    fun navigateToLoginMain()
    fun showVerifyFailedDialog(msg: String)
    fun navigateToNextStep()
    fun startDialCountDown()
    fun stopDialCountDown()
    fun showVerifyExpiredDialog(msg: String)
    fun showLoginFailedDialog(msg: String)
    fun onDialLimitExceeded()
    fun onSmsLimitExceeded()
    fun showMessageDialog(msg: String)
    fun onAccessTokenReceived(accessToken: String?)
    fun showDialingDialog()
    fun refreshStatusTips()
    fun showLoginError()

    /**
     * The resend and dial countdowns are the same countdown on the screen, so starting or stopping
     * either one drives the dial countdown.
     */
    fun startResendCountdown() = startDialCountDown()
    fun stopResendCountdown() = stopDialCountDown()
    fun onCouponSynced(loginStatus: LoginStatus, refereeInfo: RefereeInfo?) = showCouponBindingSuccessDialog(loginStatus, refereeInfo)
    fun onCouponRunOut(loginStatus: LoginStatus, refereeInfo: RefereeInfo?) = showEcouponBindingEmptyDialog(loginStatus, refereeInfo)
    fun onChecksumVerified() = onPhoneVerified()
    fun onCellPhoneUpdated() = onPhoneVerified()
    /**
     * A null message shows as an empty checksum error rather than skipping the call.
     */
    fun showChecksumErrorMessage(message: String?) = showChecksumError(message.orEmpty())
    fun showLimitExceededMessage(message: String?) = showVerifyFailedDialog(message.orEmpty())
    fun showChecksumExpiredMessage(message: String?) = showVerifyExpiredDialog(message.orEmpty())
    fun showErrorMessage(message: String?) = showMessageDialog(message.orEmpty())
    fun showRegisterErrorMessage(message: String?) = showVerifyFailedDialog(message.orEmpty())
    /**
     * The message is already non-null, so it is passed through as is, together with the status and
     * referee info.
     */
    fun showMessageAndContinue(message: String, loginStatus: LoginStatus, refereeInfo: RefereeInfo?) =
        showLoginMessageDialog(message, loginStatus, refereeInfo)
    fun setAccessToken(accessToken: String?) = onAccessTokenReceived(accessToken)
    fun onResendSuccess() = onVerifyCodeSent()
    /**
     * A dial resend opens the dialing dialog instead of the code-sent step used by the SMS resend.
     */
    fun onDialResendSuccess() = showDialingDialog()
    /**
     * None of these three passes a message; the screen only refreshes its tips.
     */
    fun onResendFailed() = refreshStatusTips()
    fun onResendTooFrequent() = refreshStatusTips()
    fun onDialResendTooFrequent() = refreshStatusTips()
}
