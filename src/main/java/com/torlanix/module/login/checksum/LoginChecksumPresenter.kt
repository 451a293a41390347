/*
 * Runs the checksum-code step of the login flows: user actions such as resend or verify show
 * loading or countdown state on the view synchronously, then launch a coroutine that calls a
 * matching body function with this presenter. The handle methods turn server return codes into
 * either view callbacks or a call to AfterLoginHelper.afterLogin with a LoginStatus picked from
 * the flow and the open-flow flag. Account, key and token values are copied from the repository
 * once at construction, while the phone and country values are read from it live. All coroutines
 * share one job, so cancelJobs ends every pending request together.
 */
package com.torlanix.module.login.checksum

import com.torlanix.base.config.data.RefereeInfo
import com.torlanix.base.retrofit.ApiErrorHandler
import com.torlanix.core.global.config.id.IdManager
import com.torlanix.core.model.login.LoginType
import com.torlanix.data.model.login.ExpressVerifyResponse
import com.torlanix.data.model.login.FinishExpressMemberLoginResponse
import com.torlanix.data.model.login.LoginLineConfirmCodeData
import com.torlanix.data.model.login.LoginLineConfirmCodeResult
import com.torlanix.data.model.login.LoginReturnCode
import com.torlanix.module.login.checksum.data.LoginFlowType
import com.torlanix.module.login.config.LoginStatus
import com.torlanix.module.login.helpers.AfterLoginHelper
import com.torlanix.module.login.manager.LoginMainManager
import com.torlanix.module.login.operation.LoginThirdPartyConfirmVerifyOperation
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LoginChecksumPresenter @JvmOverloads constructor(
    internal val view: LoginChecksumView,
    internal val repo: LoginChecksumRepository,
    var afterLoginHelper: AfterLoginHelper,
    private val loginMainManager: LoginMainManager,
    loginType: LoginType,
    val eventId: String,
    dispatcher: CoroutineDispatcher = Dispatchers.Main,
) {

    /**
     * Set once in init from repo, so later repository changes to this value are not seen here; the
     * same holds for maxRetryCount, clientKey and serverToken.
     */
    val accountId: String

    val maxRetryCount: Int

    val clientKey: String

    val serverToken: String

    /**
     * Unlike the fields above, this and the next two getters read the repository on every access.
     */
    val countryCode: String get() = repo.countryCode

    val cellPhone: String get() = repo.cellPhone

    val countryId: Int get() = repo.countryId

    /**
     * Parent of every coroutine launched through scope; once cancelJobs cancels it, any later
     * launch on scope starts already cancelled, so the presenter cannot be reused after that call.
     */
    private val job: CompletableJob = Job()
    private val scope: CoroutineScope = CoroutineScope(dispatcher + job)

    /**
     * Read only by handleVerifyChecksumResult, where true turns a successful verification into a
     * cell phone update instead of onChecksumVerified.
     */
    private var memberZoneFlag: Boolean = false

    internal val flowType: LoginFlowType

    init {
        this.accountId = repo.accountId
        this.maxRetryCount = repo.maxRetryCount
        this.clientKey = repo.clientKey
        this.serverToken = repo.serverToken

        // Each supported LoginType maps one-to-one, for example Torlanix becomes Normal.
        this.flowType = when (loginType) {
            LoginType.Facebook -> LoginFlowType.Facebook
            LoginType.ThirdParty -> LoginFlowType.ThirdParty
            LoginType.Line -> LoginFlowType.Line
            LoginType.Torlanix -> LoginFlowType.Normal
            LoginType.OTPRegister -> LoginFlowType.OTPRegister
            LoginType.OTPLogin -> LoginFlowType.OTPLogin
            LoginType.ForceSetPassword -> LoginFlowType.ForceSetPassword
            else -> {
                // Unsupported login type
                view.showLoginError()
                // An unsupported type reports a login error while the presenter is still being
                // built, so the view must already accept calls, and the flow then continues as
                // Normal.
                LoginFlowType.Normal
            }
        }
    }

    fun cancelJobs() {
        job.cancel()
    }

    fun setMemberZoneFlag(memberZoneFlag: Boolean) {
        this.memberZoneFlag = memberZoneFlag
    }

    /**
     * Countdown and loading start before the request is sent; only this SMS path notifies
     * loginMainManager, the dial path below does not.
     */
    fun resendChecksumCode() {
        view.startResendCountdown()
        view.showLoading()
        loginMainManager.onResendChecksum()

        scope.launch {
            resendChecksumCodeBody(true, this@LoginChecksumPresenter)
        }
    }

    fun resendChecksumCodeByDial() {
        view.startResendCountdown()
        view.showLoading()

        scope.launch {
            resendChecksumCodeByDialBody(true, this@LoginChecksumPresenter)
        }
    }

    fun verifyChecksumCode(
        isOpenFlow: Boolean,
        checksumCode: String,
        refereeInfo: RefereeInfo?,
        token: String,
        isAllNotifyAgree: Boolean,
        isEnableAppPush: Boolean?,
        isEnableEmail: Boolean?,
        isEnableSms: Boolean?,
    ) {
        view.showLoading()
        scope.launch {
            verifyChecksumCodeBody(
                true,
                this@LoginChecksumPresenter,
                checksumCode,
                refereeInfo,
                token,
                isAllNotifyAgree,
                isEnableAppPush,
                isEnableEmail,
                isEnableSms,
                isOpenFlow
            )
        }
    }

    /**
     * Unlike verifyChecksumCode, no loading indicator is shown before launching.
     */
    fun verifyChecksumCodeFromMemberZone(checksumCode: String, refereeInfo: RefereeInfo?) {
        scope.launch {
            verifyChecksumCodeFromMemberZoneBody(
                true,
                this@LoginChecksumPresenter,
                checksumCode,
                refereeInfo
            )
        }
    }

    /**
     * isSync is checked before isRunOut, so a binding with both true only reaches onCouponSynced;
     * a null binding reads both as false and goes straight to afterLogin.
     */
    fun handleCouponBinding(loginStatus: LoginStatus, couponBinding: LoginLineConfirmCodeData?, refereeInfo: RefereeInfo?) {
        val isSync = couponBinding?.isSync ?: false
        if (isSync) {
            view.onCouponSynced(loginStatus, refereeInfo)
            return
        }

        val isRunOut = couponBinding?.isRunOut ?: false
        if (isRunOut) {
            view.onCouponRunOut(loginStatus, refereeInfo)
            return
        }

        afterLoginHelper.afterLogin(loginStatus, refereeInfo, eventId)
    }

    fun updateMemberCellPhone() {
        view.showLoading()

        scope.launch {
            try {
                // Only API0001 refreshes member info and notifies the view; a null response or any
                // other code just falls through to hideLoading.
                val response = repo.updateMemberCellPhone(serverToken, clientKey)

                if ("API0001" == response?.ReturnCode) {
                    repo.refreshMemberInfo()
                    view.onCellPhoneUpdated()
                }
            } catch (t: Throwable) {
                // If the error handler rethrows, loading is hidden before the exception
                // propagates; if it returns normally, execution continues to the final
                // hideLoading.
                try {
                    ApiErrorHandler.handle(t)
                } catch (e: Throwable) {
                    view.hideLoading()
                    throw e
                }
            }

            view.hideLoading()
        }
    }

    /**
     * Suspends on finishExpressMemberLogin, so it must be called from a coroutine; a null result,
     * a null code or any code not listed below does nothing.
     */
    suspend fun handleExpressVerifyResult(
        result: ExpressVerifyResponse?,
        refereeInfo: RefereeInfo?,
        isSetPasswordFromMemberZone: Boolean = false
    ) {
        if (result == null) return

        val returnCode = result.returnCode
        if (returnCode == null) return

        when (returnCode) {
            "API3061" -> {
                val accessToken = result.data?.accessToken
                val cvsId = IdManager.getId()
                // Called on success even when isSetPasswordFromMemberZone is true, in which case
                // its response is ignored and the view is only told the checksum was verified.
                val finishLoginResponse = repo.finishExpressMemberLogin(accessToken, cvsId)
                if (isSetPasswordFromMemberZone) {
                    view.onChecksumVerified()
                } else {
                    handleFinishLogin(finishLoginResponse, refereeInfo)
                }
            }

            "API3062" -> view.showChecksumErrorMessage(result.message)

            "API3063" -> view.showLimitExceededMessage(result.message)

            "API3064" -> view.showChecksumExpiredMessage(result.message)

            "API3069", "API3155" -> view.showErrorMessage(result.message)
        }
    }

    /**
     * Maps resend return codes for the SMS path; API3052 keeps the view able to resend later by
     * stopping the countdown, and API3053 additionally reports the SMS limit.
     */
    fun handleMemberZoneError(returnCode: LoginReturnCode) {
        when (returnCode.ReturnCode) {
            "API3051" -> {
                view.onResendSuccess()
            }

            "API3052" -> {
                view.onResendTooFrequent()
                view.stopResendCountdown()
            }

            "API3053" -> {
                view.stopResendCountdown()
                view.onResendFailed()
                view.onSmsLimitExceeded()
            }

            "API3059", "API3155" -> {
                view.stopResendCountdown()
                view.onResendFailed()
                view.showErrorMessage(returnCode.Message)
            }
        }
    }

    /**
     * Same codes as handleMemberZoneError but with dial-specific callbacks, and API3155 is not
     * handled here, so it produces no view call.
     */
    fun handleMemberZoneErrorSimple(returnCode: LoginReturnCode) {
        when (returnCode.ReturnCode) {
            "API3051" -> {
                view.onDialResendSuccess()
            }

            "API3052" -> {
                view.onDialResendTooFrequent()
                view.stopResendCountdown()
            }

            "API3053" -> {
                view.onDialLimitExceeded()
                view.stopResendCountdown()
                view.onResendFailed()
            }

            "API3059" -> {
                view.showErrorMessage(returnCode.Message)
                view.stopResendCountdown()
                view.onResendFailed()
            }
        }
    }

    /**
     * API3121 is the only success code: loading stays visible while afterLogin runs, with the
     * OpenFlow status variant when isOpenFlow is true.
     */
    fun handleFacebookReturnCode(isOpenFlow: Boolean, returnCode: LoginReturnCode?, refereeInfo: RefereeInfo?) {
        if (returnCode == null) return
        val code = returnCode.ReturnCode
        if (code == null) return

        when (code) {
            "API3121" -> {
                view.showLoading()
                if (isOpenFlow) {
                    afterLoginHelper.afterLogin(LoginStatus.FacebookRegisterOpenFlow, refereeInfo, eventId)
                } else {
                    afterLoginHelper.afterLogin(LoginStatus.FacebookRegister, refereeInfo, eventId)
                }
            }

            "API3122" -> view.showChecksumErrorMessage(returnCode.Message)

            "API3123" -> view.showLoginError()

            "API3124" -> view.showRegisterErrorMessage(returnCode.Message)

            "API3129" -> view.showErrorMessage(returnCode.Message)
        }
    }

    /**
     * Two codes succeed here: API3343 goes through coupon binding using the result's data, and
     * API3344 continues directly.
     */
    internal fun handleLineConfirmResult(isOpenFlow: Boolean, lineRegisterResult: LoginLineConfirmCodeResult?, refereeInfo: RefereeInfo?) {
        if (lineRegisterResult == null) return
        val returnCode = lineRegisterResult.returnCode
        if (returnCode == null) return

        when (returnCode) {
            "API3322" -> view.showLoginError()

            "API3323" -> view.showChecksumErrorMessage(lineRegisterResult.message)

            "API3324" -> view.showRegisterErrorMessage(lineRegisterResult.message)

            "API3329", "API3342" -> view.showErrorMessage(lineRegisterResult.message)

            "API3343" -> {
                view.showLoading()
                handleCouponBinding(toLineRegisterStatus(isOpenFlow), lineRegisterResult.data, refereeInfo)
            }

            "API3344" -> {
                val message = lineRegisterResult.message
                val loginStatus: LoginStatus = toLineRegisterStatus(isOpenFlow)
                // Without a message there is nothing to show, so login continues at once;
                // otherwise the view shows the message and is given the status and referee to
                // continue with.
                if (message == null) {
                    afterLoginHelper.afterLogin(loginStatus, refereeInfo, eventId)
                    return
                }

                view.showMessageAndContinue(message, loginStatus, refereeInfo)
            }
        }
    }

    /**
     * API3061 with memberZoneFlag set starts updateMemberCellPhone, which shows its own loading;
     * without the flag the view is simply told verification succeeded.
     */
    fun handleVerifyChecksumResult(returnCode: LoginReturnCode?) {
        if (returnCode == null) return
        val code = returnCode.ReturnCode
        if (code == null) return

        when (code) {
            "API3061" -> {
                if (memberZoneFlag) {
                    updateMemberCellPhone()
                } else {
                    view.onChecksumVerified()
                }
            }

            "API3062" -> view.showChecksumErrorMessage(returnCode.Message)

            "API3063" -> view.showLimitExceededMessage(returnCode.Message)

            "API3064" -> view.showChecksumExpiredMessage(returnCode.Message)

            "API3069", "API3155" -> view.showErrorMessage(returnCode.Message)
        }
    }

    /**
     * Unlike handleExpressVerifyResult, success here does not finish an express login; it only
     * hands the access token, possibly null, to the view before reporting verification.
     */
    fun handleMemberZoneExpressVerifyResult(result: ExpressVerifyResponse?) {
        if (result == null) return
        val returnCode = result.returnCode
        if (returnCode == null) return

        when (returnCode) {
            "API3061" -> {
                view.setAccessToken(result.data?.accessToken)
                view.onChecksumVerified()
            }

            "API3062" -> view.showChecksumErrorMessage(result.message)

            "API3063" -> view.showLimitExceededMessage(result.message)

            "API3064" -> view.showChecksumExpiredMessage(result.message)

            "API3069", "API3155" -> view.showErrorMessage(result.message)
        }
    }

    fun handleFinishLogin(result: FinishExpressMemberLoginResponse?, refereeInfo: RefereeInfo?) {
        if (result == null) return

        // API3091 means an existing member logged in, while API3081 registers a member, with the
        // status depending on whether the repository still requires a password, for example
        // OTPRegisterWithPasswordSetup when it does.
        if (result.returnCode == "API3091") {
            afterLoginHelper.afterLogin(LoginStatus.OTPLogin, refereeInfo, eventId)
        } else if (result.returnCode == "API3081") {
            val loginStatus = if (repo.isPasswordSetupRequired()) LoginStatus.OTPRegisterWithPasswordSetup else LoginStatus.OTPRegister
            afterLoginHelper.afterLogin(loginStatus, refereeInfo, eventId)
        }
        // Any other return code is shown as an error
        else view.showErrorMessage(result.message)
    }

    /**
     * Checks run in sequence with early returns, so at most one branch acts; a code matching none
     * of the constants, including a null code, leaves the view unchanged.
     */
    fun handleThirdPartyReturnCode(isOpenFlow: Boolean, returnCode: LoginReturnCode?, refereeInfo: RefereeInfo?) {
        if (returnCode == null) return

        val code = returnCode.ReturnCode
        if (code == LoginThirdPartyConfirmVerifyOperation.RETURN_CODE_REGISTER) {
            view.showLoading()
            if (isOpenFlow) {
                afterLoginHelper.afterLogin(LoginStatus.ThirdPartyRegisterOpenFlow, refereeInfo, eventId)
            } else {
                afterLoginHelper.afterLogin(LoginStatus.ThirdPartyRegister, refereeInfo, eventId)
            }
            return
        }

        if (code == LoginThirdPartyConfirmVerifyOperation.RETURN_CODE_CHECKSUM_ERROR) {
            view.showChecksumErrorMessage(returnCode.Message)
            return
        }

        if (code == LoginThirdPartyConfirmVerifyOperation.RETURN_CODE_LOGIN_ERROR) {
            view.showLoginError()
            return
        }

        if (code == LoginThirdPartyConfirmVerifyOperation.RETURN_CODE_REGISTER_ERROR) {
            view.showRegisterErrorMessage(returnCode.Message)
            return
        }

        if (code == LoginThirdPartyConfirmVerifyOperation.RETURN_CODE_ERROR) {
            view.showErrorMessage(returnCode.Message)
            return
        }
    }

    companion object {
        /**
         * Shared by both LINE success codes so that the open-flow choice stays the same for
         * API3343 and API3344.
         */
        private fun toLineRegisterStatus(isOpenFlow: Boolean): LoginStatus {
            return if (isOpenFlow) LoginStatus.LineRegisterOpenFlow else LoginStatus.LineRegister
        }
    }
}
