/*
 * Drives the password step of the login, registration, reset and phone-binding screens by
 * validating the password locally, then calling the `LoginRepo` request that matches the flow
 * flags. Each request runs in a coroutine tied to one shared job, so `cancel()` stops every
 * request still in flight. Each call's result code is mapped by a per-flow handler onto either
 * `AfterLoginHelper.onLoginSuccess` or a specific delegate error method. `checkMustFillInfo` is
 * separate; it reads the cached registration settings to decide which extra fields the delegate
 * must show.
 */
package com.torlanix.module.login.presenter.impl

import android.content.Context
import com.torlanix.base.config.data.RefereeInfo
import com.torlanix.base.retrofit.ApiErrorHandler
import com.torlanix.base.retrofit.CompositeDisposableHelper
import com.torlanix.core.global.config.id.IdManager
import com.torlanix.data.model.login.FinishExpressMemberResetPasswordResponse
import com.torlanix.data.model.login.LoginReturnCode
import com.torlanix.data.model.login.RegexNumbers
import com.torlanix.data.model.memberzone.RegistrationSettingMember
import com.torlanix.memberzone.v2.MemberUtils
import com.torlanix.module.login.R
import com.torlanix.module.login.config.LoginStatus
import com.torlanix.module.login.delegate.LoginRegisterDelegate
import com.torlanix.module.login.helpers.AfterLoginHelper
import com.torlanix.module.login.helpers.RegisterMustFillInfoHolder
import com.torlanix.module.login.models.OTPSetting
import com.torlanix.module.login.presenter.LoginRegisterPresenter
import com.torlanix.module.login.repo.LoginRepo
import com.torlanix.module.login.utils.PasswordPatternMatcher
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Presenter whose server outcomes all reach the view through `mLoginRegisterDelegate`, apart from
 * successful logins, which go through `afterLoginHelper`.
 */
@Suppress("TooManyFunctions")
class LoginRegisterPresenterImpl @JvmOverloads constructor(
    private val mContext: Context,
    private val mShopId: Int,
    private val mVersionName: String,
    private val mLoginRegisterDelegate: LoginRegisterDelegate,
    mCompositeDisposableHelper: CompositeDisposableHelper,
    dispatcher: CoroutineDispatcher = Dispatchers.Main
) : LoginRegisterPresenter {
    /**
     * Finishes the login on every success branch that logs the member in: register, reset, open
     * flow and the OTP express reset.
     */
    private val afterLoginHelper = AfterLoginHelper(mContext, mShopId, mCompositeDisposableHelper)

    /**
     * Parent of every coroutine started in `scope`, so cancelling it cancels all pending requests
     * together.
     */
    private val job: CompletableJob = Job()
    /**
     * With the default `Dispatchers.Main`, the handlers and delegate calls run on the main thread.
     * Callers may pass another dispatcher.
     */
    private val scope = CoroutineScope(dispatcher + job)

    /**
     * Read once at construction and passed unchanged to every `onLoginSuccess` call.
     */
    private val deviceId = IdManager.getDeviceId()

    /**
     * Cancelling interrupts pending repo calls. Their `finally` blocks still run, so the loading
     * indicator is hidden.
     */
    override fun cancel() {
        job.cancel()
    }

    /**
     * Validates the password, then issues exactly one server request chosen by the flow flags.
     * That request's result goes to the handler for its flow.
     */
    override fun checkPassword(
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
    ) {

        // Validation comes before `showLoading`, so a rejected password never shows a spinner or
        // reaches the network.
        if (PasswordPatternMatcher.matches(password, passwordLengths).not()) {
            mLoginRegisterDelegate.showErrorMessage(mContext.resources.getString(R.string.passwd_length_error))

            return
        }

        mLoginRegisterDelegate.showLoading()

        // Loaded on the calling thread before launch and passed only to the handlers that can log
        // the member in.
        val referralCodeInfo: RefereeInfo = RefereeInfo(mContext).load()

        scope.launch {
            try {
            // The first true condition wins. For example, `isOTPRegisterFlow = true` with
            // `isBindPhoneFlow = true` runs only the express reset. `isForceSetPassword` reaches
            // `setPassword` only when the OTP, bind-phone, reset and open flags are all false.
            // With every flag false, the member is registered.
            when {
                isOTPRegisterFlow -> handleExpressResetResult(
                    LoginRepo.finishExpressMemberResetPassword(
                        mShopId,
                        countryCode,
                        countryProfileId,
                        cellPhone,
                        password,
                        otpSetting,
                        isForceSetPassword,
                    ),
                    referralCodeInfo
                )

                isBindPhoneFlow -> handleCheckPasswordResult(
                    LoginRepo.checkPassword(mShopId, countryCode, countryProfileId, cellPhone, password)
                )

                fromReset || isOpenFlow -> handleResetReturnCode(
                    LoginRepo.resetPassword(mShopId, countryCode, countryProfileId, cellPhone, password, mVersionName),
                    isOpenFlow,
                    referralCodeInfo
                )

                // The hard-coded `false` means this path always ends in `onSetPasswordSuccess`,
                // never the member-zone variant.
                isForceSetPassword -> handleSetPasswordResult(
                    LoginRepo.setPassword(mShopId, password),
                    false
                )

                else -> handleLoginRegisterResult(
                    LoginRepo.register(
                        mShopId,
                        countryCode,
                        countryProfileId,
                        cellPhone,
                        password,
                        mVersionName,
                        isAllNotifyAgree,
                        isEnableAppPush,
                        isEnableEmail,
                        isEnableSms,
                    ),
                    referralCodeInfo
                )
            }
            } catch (e: CancellationException) {
                // Rethrown so cancellation propagates instead of being reported as a server error.
                throw e
            } catch (e: Throwable) {
                // Any other failure, such as a network or parsing error, is passed to the shared
                // handler and shown as the generic error.
                ApiErrorHandler.handle(e)
                mLoginRegisterDelegate.showDefaultError()
            } finally {
                // Runs on success, failure and cancellation alike, pairing with the `showLoading`
                // before launch.
                mLoginRegisterDelegate.hideLoading()
            }
        }
    }

    /**
     * Maps the bind-phone password check's `API308x` codes to delegate calls, substituting an
     * empty string when the server omits the message.
     */
    private fun handleCheckPasswordResult(returnCode: LoginReturnCode?) {
        // A null response returns without calling the delegate. Only `hideLoading` from the caller
        // then reaches the view.
        if (returnCode == null) {
            return
        }
        when (returnCode.ReturnCode) {
            // 檢查密碼成功
            "API3081" -> {
                mLoginRegisterDelegate.onCheckPasswordSuccess()
            }

            // api 未能解析request
            "API3082" -> {
                val message = returnCode.Message ?: ""
                mLoginRegisterDelegate.showErrorMessage(message)
            }

            // 檢查密碼失敗
            "API3083" -> {
                val message = returnCode.Message ?: ""
                mLoginRegisterDelegate.showPasswordError(message)
            }

            // system exception
            "API3084" -> {
                val message = returnCode.Message ?: ""
                mLoginRegisterDelegate.showSystemError(message)
            }

            // api 禁止存取/已停用無法使用相關會員功能
            "API3089" -> {
                val message = returnCode.Message ?: ""
                mLoginRegisterDelegate.showMemberDisabled(message)
            }

            else -> {
                mLoginRegisterDelegate.showDefaultError()
            }
        }
    }

    /**
     * Uses the same code table as the password check and differs only on success, where the flag
     * selects which success callback is called.
     */
    private fun handleSetPasswordResult(returnCode: LoginReturnCode?, isSetPasswordFromMemberZone: Boolean) {
        // Unlike `handleCheckPasswordResult`, a null response has no early return. It falls to the
        // `else` branch and shows the default error.
        when (returnCode?.ReturnCode) {

            "API3081" -> {
                if (isSetPasswordFromMemberZone) {
                    mLoginRegisterDelegate.onSetPasswordFromMemberZoneSuccess()
                } else {
                    mLoginRegisterDelegate.onSetPasswordSuccess()
                }
            }

            // api 未能解析request
            "API3082" -> {
                val message = returnCode.Message ?: ""
                mLoginRegisterDelegate.showErrorMessage(message)
            }

            // 檢查密碼失敗
            "API3083" -> {
                val message = returnCode.Message ?: ""
                mLoginRegisterDelegate.showPasswordError(message)
            }

            // system exception
            "API3084" -> {
                val message = returnCode.Message ?: ""
                mLoginRegisterDelegate.showSystemError(message)
            }

            // api 禁止存取/已停用無法使用相關會員功能
            "API3089" -> {
                val message = returnCode.Message ?: ""
                mLoginRegisterDelegate.showMemberDisabled(message)
            }

            else -> {
                mLoginRegisterDelegate.showDefaultError()
            }
        }
    }

    /**
     * Handles the OTP express reset, which uses the `API316x` codes and lower-case response
     * fields.
     */
    private fun handleExpressResetResult(result: FinishExpressMemberResetPasswordResponse?, refereeInfo: RefereeInfo) {
        // A null result, or a code not listed here, matches no branch, so the delegate hears
        // nothing besides `hideLoading`.
        when (result?.returnCode) {
            "API3161" -> {
                // A successful reset also signs the member in, recorded as an OTP login.
                afterLoginHelper.onLoginSuccess(LoginStatus.OTPLogin, refereeInfo, deviceId)
            }

            // api 未能解析request
            "API3162" -> {
                val message = result.message ?: ""
                mLoginRegisterDelegate.showErrorMessage(message)
            }

            // system exception
            "API3163" -> {
                val message = result.message ?: ""
                mLoginRegisterDelegate.showSystemError(message)
            }

            "API3169" -> {
                val message = result.message ?: ""
                mLoginRegisterDelegate.showMemberDisabled(message)
            }
        }
    }

    /**
     * Shares the `API316x` code set with the express reset. `isOpenFlow` only selects which login
     * status is recorded on success.
     */
    private fun handleResetReturnCode(returnCode: LoginReturnCode?, isOpenFlow: Boolean, refereeInfo: RefereeInfo) {
        when (returnCode?.ReturnCode) {
            // 登入成功
            "API3161" -> {
                // The open flow takes precedence. A call with both `fromReset` and `isOpenFlow`
                // true is recorded as `TorlaNixRegisterOpenFlow`.
                if (isOpenFlow) {
                    afterLoginHelper.onLoginSuccess(LoginStatus.TorlaNixRegisterOpenFlow, refereeInfo, deviceId)
                } else {
                    afterLoginHelper.onLoginSuccess(LoginStatus.TorlaNixReset, refereeInfo, deviceId)
                }
            }

            // api 未能解析request
            "API3162" -> {
                mLoginRegisterDelegate.showErrorMessage(returnCode.Message)
            }

            // system exception
            "API3163" -> {
                mLoginRegisterDelegate.showSystemError(returnCode.Message)
            }

            "API3169" -> {
                mLoginRegisterDelegate.showMemberDisabled(returnCode.Message)
            }
        }
    }

    /**
     * Tells the delegate which extra registration fields to display, based on the cached
     * registration settings.
     */
    override fun checkMustFillInfo(
        fromReset: Boolean,
        isOpenFlow: Boolean,
        isOTPRelatedFlow: Boolean
    ) {
        // Reset, open and OTP flows never show these fields, and return before the settings are
        // read.
        if (fromReset || isOpenFlow || isOTPRelatedFlow) {
            return
        }
        val registerInfo: RegistrationSettingMember = RegisterMustFillInfoHolder.getRegistrationSettingMember()
        // A requirement for mobile or for address shows one combined prompt. For example, mobile
        // required with address optional still calls `showMobileAddressMustFill`.
        val isCheckShowMobileMustFillAddress =
            MemberUtils.isCheckFillMobile(registerInfo) || MemberUtils.isCheckFillAddress(registerInfo)
        if (isCheckShowMobileMustFillAddress) {
            mLoginRegisterDelegate.showMobileAddressMustFill()
        }

        // The email field appears only when the settings show it. The flag passed on then tells
        // the delegate whether it is mandatory.
        if (MemberUtils.isCheckShowEmail(registerInfo)) {
            val isCheckFillEmail = MemberUtils.isCheckFillEmail(registerInfo)
            mLoginRegisterDelegate.showEmailMustFill(isCheckFillEmail)
        }
    }

    /**
     * Maps registration codes: `API3081` logs the new member in as `TorlaNixRegister`, and
     * `API3083` reports that the phone is already registered. A null response or any unlisted code
     * calls no delegate method.
     */
    private fun handleLoginRegisterResult(returnCode: LoginReturnCode?, refereeInfo: RefereeInfo) {
        when (returnCode?.ReturnCode) {
            // 註冊成功
            "API3081" -> {
                afterLoginHelper.onLoginSuccess(LoginStatus.TorlaNixRegister, refereeInfo, deviceId)
            }
            // api 未能解析request
            "API3082" -> {
                mLoginRegisterDelegate.showErrorMessage(returnCode.Message ?: "")
            }
            // 手机号码已注册
            "API3083" -> {
                mLoginRegisterDelegate.showCellPhoneRegistered(returnCode.Message ?: "")
            }
            // system exception
            "API3084" -> {
                mLoginRegisterDelegate.showSystemError(returnCode.Message ?: "")
            }
            // api 禁止存取/已停用無法使用相關會員功能
            "API3089" -> {
                mLoginRegisterDelegate.showMemberDisabled(returnCode.Message ?: "")
            }
        }
    }
}
