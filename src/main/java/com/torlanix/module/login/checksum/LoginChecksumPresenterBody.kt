/*
 * Each request step is a suspending function that takes the LoginChecksumPresenter and uses its
 * repo, view and flowType. Every step is wrapped in runStep. runStep turns any thrown failure into
 * the optional onError callback and then, only when showError is true, hands it to
 * ApiErrorHandler. Coroutine cancellation passes through untouched. The view's loading is hidden
 * after a step succeeds or fails, but not after a cancellation. The verify step chooses both the
 * repository call and the result handler from the presenter's flow type.
 */
package com.torlanix.module.login.checksum

import com.torlanix.base.config.data.RefereeInfo
import com.torlanix.base.retrofit.ApiErrorHandler
import com.torlanix.module.login.checksum.data.LoginFlowType
import kotlinx.coroutines.CancellationException

// The request steps of LoginChecksumPresenter, run in its scope: each calls the login API and hands
// the result to the presenter's handler; a failed call is reported when showError is set.

internal suspend fun resendChecksumCodeBody(
    showError: Boolean,
    presenter: LoginChecksumPresenter,
) = presenter.runStep(showError, onError = { presenter.view.stopResendCountdown() }) {
    // A resend by SMS sends its return code to the member-zone handler. If it fails, the resend
    // countdown is stopped before any error is reported.
    presenter.handleMemberZoneError(presenter.repo.resendChecksumCode())
}

internal suspend fun resendChecksumCodeByDialBody(
    showError: Boolean,
    presenter: LoginChecksumPresenter,
) = presenter.runStep(showError, onError = { presenter.view.stopResendCountdown() }) {
    // This differs from the SMS resend only in its API call and in using the simpler member-zone
    // handler.
    presenter.handleMemberZoneErrorSimple(presenter.repo.resendChecksumCodeByDial())
}

internal suspend fun verifyChecksumCodeBody(
    showError: Boolean,
    presenter: LoginChecksumPresenter,
    checksumCode: String,
    refereeInfo: RefereeInfo?,
    token: String,
    isAllNotifyAgree: Boolean,
    isEnableAppPush: Boolean?,
    isEnableEmail: Boolean?,
    isEnableSms: Boolean?,
    isOpenFlow: Boolean,
) = presenter.runStep(showError) {
    val repo = presenter.repo
    // All seven LoginFlowType constants are listed, so each flow gets exactly one repository call
    // and one result handler.
    when (presenter.flowType) {
        // The flow type's name is sent as the login type; for example, Facebook sends "Facebook".
        LoginFlowType.Facebook -> presenter.handleFacebookReturnCode(
            isOpenFlow, repo.verifyChecksumCode(checksumCode, presenter.flowType.name, token), refereeInfo,
        )
        LoginFlowType.ThirdParty -> presenter.handleThirdPartyReturnCode(
            isOpenFlow, repo.verifyChecksumCode(checksumCode, presenter.flowType.name, token), refereeInfo,
        )
        // LINE uses its own confirm call and handler, and sends no flow name or verify type.
        LoginFlowType.Line -> presenter.handleLineConfirmResult(isOpenFlow, repo.confirmLineCode(checksumCode, token), refereeInfo)
        // Both OTP flows share expressVerify and pass the notification consent choices through
        // unchanged.
        LoginFlowType.OTPRegister, LoginFlowType.OTPLogin -> presenter.handleExpressVerifyResult(
            repo.expressVerify(checksumCode, token, isAllNotifyAgree, isEnableAppPush, isEnableEmail, isEnableSms), refereeInfo,
        )
        // Both of these flows send their own name as the login type, and their handler gets no
        // open-flow flag or referee info.
        LoginFlowType.Normal, LoginFlowType.ForceSetPassword -> presenter.handleVerifyChecksumResult(
            repo.verifyChecksumCode(checksumCode, presenter.flowType.name, token),
        )
    }
}

/** The code check of a password set from the member zone: its access token goes to the view. */
internal suspend fun verifyChecksumCodeFromMemberZoneBody(
    showError: Boolean,
    presenter: LoginChecksumPresenter,
    checksumCode: String,
    refereeInfo: RefereeInfo?,
) = presenter.runStep(showError) {
    // This sends an empty token, false for the all-notify agreement and null for each channel
    // choice. expressVerify passes the token as given, with no fallback to the third-party token.
    presenter.handleMemberZoneExpressVerifyResult(presenter.repo.expressVerify(checksumCode, "", false, null, null, null))
}

private suspend fun LoginChecksumPresenter.runStep(
    showError: Boolean,
    onError: () -> Unit = {},
    step: suspend () -> Unit,
) {
    try {
        step()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        onError()
        if (showError) {
            ApiErrorHandler.handle(e)
        }
    }
    // This runs after success or after a handled failure. It does not run on cancellation, or if
    // onError or ApiErrorHandler throws.
    view.hideLoading()
}
