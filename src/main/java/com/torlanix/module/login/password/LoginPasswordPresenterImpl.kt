/*
 * Drives the password login screen by calling the repository and turning each server return code
 * into a call on the delegate: loading, toast, dialog, error or the next screen. Coroutine calls
 * run in a scope owned by a single Job. torlanixLogin and subscribeResetPassword use Rx streams
 * instead, and their disposables go to the CompositeDisposableHelper. The Torlanix path runs
 * checkResetPasswordMultiFactorAuth, then possibly a multi-factor step, then
 * checkPuzzleCaptchaRequired. That either opens the captcha or calls onPuzzleCaptchaSuccess at
 * once, which dispatches to otpLogin or torlanixLogin. Two flags set along this path are forwarded
 * to every showChecksumVerify call.
 */
package com.torlanix.module.login.password

import androidx.annotation.VisibleForTesting
import com.torlanix.base.config.data.RefereeInfo
import com.torlanix.base.data.enumator.LoginChecksumVerifyType
import com.torlanix.base.retrofit.ApiErrorHandler
import com.torlanix.base.retrofit.CompositeDisposableHelper
import com.torlanix.base.retrofit.nySubscriber
import com.torlanix.base.utils.StringUtils
import com.torlanix.core.global.config.id.IdManager
import com.torlanix.core.model.login.LoginType
import com.torlanix.data.model.login.AuthFieldType
import com.torlanix.data.model.login.CheckPuzzleCaptchaRequiredResponse
import com.torlanix.data.model.login.CheckResetPasswordMultiFactorAuthReturnCode
import com.torlanix.data.model.login.ConfirmResetPasswordMultiFactorAuthReturnCode
import com.torlanix.data.model.login.CountryProfile
import com.torlanix.data.model.login.LoginReturnCode
import com.torlanix.data.model.login.MultiFactorAuthField
import com.torlanix.module.login.config.LoginStatus
import com.torlanix.module.login.helpers.AfterLoginHelper
import com.torlanix.module.login.manager.LoginMainManager
import com.torlanix.module.login.puzzlecaptcha.PuzzleCaptchaData
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LoginPasswordPresenterImpl @JvmOverloads constructor(
    private val mAfterLoginHelper: AfterLoginHelper,
    private val mLoginPasswordDelegate: LoginPasswordDelegate,
    private val repo: LoginPasswordRepo,
    private val mCompositeDisposableHelper: CompositeDisposableHelper,
    private val loginManager: LoginMainManager,
    dispatcher: CoroutineDispatcher = Dispatchers.Main,
) : LoginPasswordPresenter {

    /**
     * Parent of every coroutine launched through scope, so cancelling this one Job stops all
     * pending coroutine requests at once.
     */
    private val job: CompletableJob = Job()
    private val scope = CoroutineScope(dispatcher + job)

    /**
     * Set to true only by torlanixLogin and back to false by login. Its only use is as an argument
     * to showChecksumVerify.
     */
    private var isTorlanixLoginPending = false
    /**
     * Set to true only on the API3154 branch and never reset in this class, so once set it stays
     * true for this presenter.
     */
    private var isPasswordResetFlow = false
    /**
     * Read once at construction and passed to AfterLoginHelper on a successful password login.
     */
    private val clientId: String = IdManager.getId()

    override fun cleanUp() {
        // Once the Job is cancelled, later scope.launch calls start already cancelled coroutines.
        // The Rx subscriptions held by mCompositeDisposableHelper are not touched here.
        job.cancel()
    }

    override fun getId() = repo.id

    override fun getCountryCode() = repo.countryCode

    override fun getPhoneNumber() = repo.phoneNumber

    override fun getAliasCode() = repo.aliasCode

    override fun getDeviceToken() = repo.getDeviceToken()

    override fun checkPuzzleCaptchaRequired(loginType: LoginType) {
        // Shown before the coroutine starts and hidden in the finally block, so every branch,
        // including exceptions, ends with loading hidden.
        mLoginPasswordDelegate.showLoading()
        scope.launch {
            try {
                val response = repo.checkPuzzleCaptchaRequired()
                when (response.returnCode) {
                    CheckPuzzleCaptchaRequiredResponse.ReturnCode.API0001 -> {
                        // Built from the repository values so the captcha screen can carry them.
                        // The no-captcha branch reuses the same object with only the token filled
                        // in.
                        val puzzleCaptchaData = PuzzleCaptchaData(
                            loginType = loginType,
                            countryProfile = CountryProfile().also {
                                it.id = getId()
                                it.countryCode = getCountryCode()
                                it.aliasCode = getAliasCode()
                            },
                            deviceToken = getDeviceToken()
                        )
                        // Only an explicit true opens the captcha. Null data or a null flag takes
                        // the else branch, which passes an empty token when the response has none.
                        if (response.data?.isRequired == true) {
                            mLoginPasswordDelegate.navigateToPuzzleCaptcha(puzzleCaptchaData)
                        } else {
                            onPuzzleCaptchaSuccess(
                                puzzleCaptchaData.copy(
                                    puzzleCaptchaToken = response.data?.puzzleCaptchaToken ?: ""
                                )
                            )
                        }
                    }
                    // API0009 shows the server message. Every other code shows an empty-string
                    // dialog.
                    CheckPuzzleCaptchaRequiredResponse.ReturnCode.API0009 -> {
                        mLoginPasswordDelegate.showDialog(response.message ?: "")
                    }
                    else -> {
                        mLoginPasswordDelegate.showDialog("")
                    }
                }
            } catch (ex: Throwable) {
                // Also catches exceptions thrown synchronously from onPuzzleCaptchaSuccess, such
                // as from torlanixLogin's subscription setup.
                ApiErrorHandler.handle(ex)
                mLoginPasswordDelegate.showDialog("")
            } finally {
                mLoginPasswordDelegate.hideLoading()
            }
        }
    }

    /**
     * Login types other than OTPLogin and Torlanix are ignored.
     */
    override fun onPuzzleCaptchaSuccess(data: PuzzleCaptchaData) {
        when (data.loginType) {
            LoginType.OTPLogin -> {
                otpLogin(captchaToken = data.puzzleCaptchaToken)
            }
            LoginType.Torlanix -> {
                torlanixLogin(captchaToken = data.puzzleCaptchaToken)
            }
            else -> {}
        }
    }

    override fun handlePasswordError(times: Int, message: String) {
        mLoginPasswordDelegate.hideLoading()
        // The threshold is inclusive: times 4 shows the retry error with the message, while 5 or
        // more shows the locked dialog instead.
        if (times >= 5) {
            mLoginPasswordDelegate.showPasswordLockedDialog()
        } else {
            mLoginPasswordDelegate.showRetryError(message)
        }
    }

    override fun checkResetPasswordMultiFactorAuth() {
        scope.launch {
            try {
                // Loading is shown inside the coroutine, so on a cancelled scope nothing is shown.
                mLoginPasswordDelegate.showLoading()
                val data = repo.checkResetPasswordMultiFactorAuth()
                // A null response has a null returnCode, falls to else, and continues to the
                // captcha check as a Torlanix login.
                when (data?.returnCode) {
                    CheckResetPasswordMultiFactorAuthReturnCode.API3181 ->
                        checkPuzzleCaptchaRequired(LoginType.Torlanix)
                    CheckResetPasswordMultiFactorAuthReturnCode.API3182 -> {
                        // A null fieldName becomes Unknown and is filtered out, and a null isUsing
                        // counts as false. Example: one field with a null name and isUsing true,
                        // and one named field with isUsing false. The first is dropped, no
                        // remaining field is in use, so the captcha check runs. If
                        // multiFactorAuthFields is null, nothing happens beyond hiding loading.
                        data.data?.multiFactorAuthFields?.map { field ->
                            MultiAuthFiledWrapper(
                                fieldType = field.fieldName ?: AuthFieldType.Unknown,
                                isUse = field.isUsing ?: false
                            )
                        }?.filter {
                            it.fieldType != AuthFieldType.Unknown
                        }?.let { fields ->
                            if (fields.any { it.isUse }) {
                                mLoginPasswordDelegate.showMultiFactorAuth(fields)
                            } else {
                                checkPuzzleCaptchaRequired(LoginType.Torlanix)
                            }
                        }
                    }
                    else -> {
                        checkPuzzleCaptchaRequired(LoginType.Torlanix)
                    }
                }
            } catch (t: Throwable) {
                // Failures show an empty error message and, unlike the other coroutine methods
                // here, are not passed to ApiErrorHandler.
                mLoginPasswordDelegate.showErrorMessage("")
            } finally {
                mLoginPasswordDelegate.hideLoading()
            }
        }
    }

    override fun login(password: String, refereeInfo: RefereeInfo?) {
        mLoginPasswordDelegate.showLoading()
        // Clears a flag left over from an earlier torlanixLogin, so a password login never
        // forwards it as true.
        isTorlanixLoginPending = false
        // An empty password never reaches the repository. Loading is hidden here because no
        // coroutine will run.
        if (StringUtils.isEmpty(password)) {
            mLoginPasswordDelegate.hideLoading()
            mLoginPasswordDelegate.showEmptyPasswordError()
        } else {
            loginWithPassword(password, refereeInfo)
        }
    }

    override fun confirmResetPasswordMultiFactorAuth(authFieldData: List<MultiFactorAuthField>) {
        scope.launch {
            try {
                mLoginPasswordDelegate.showLoading()
                val data = repo.confirmResetPasswordMultiFactorAuth(authFieldData)
                when (data?.returnCode) {
                    ConfirmResetPasswordMultiFactorAuthReturnCode.API3191 ->
                        checkPuzzleCaptchaRequired(LoginType.Torlanix)
                    ConfirmResetPasswordMultiFactorAuthReturnCode.API3192 ->
                        mLoginPasswordDelegate.showErrorMessage(data.message ?: "")
                    else -> {
                        mLoginPasswordDelegate.showErrorMessage(data?.message ?: "")
                    }
                }
            } catch (t: Throwable) {
                mLoginPasswordDelegate.showErrorMessage("")
            } finally {
                mLoginPasswordDelegate.hideLoading()
            }
        }
    }

    /**
     * Loading shown by login stays visible until a return-code branch hides it. API3091 leaves it
     * shown and hands control to AfterLoginHelper.
     */
    private fun loginWithPassword(password: String, refereeInfo: RefereeInfo?) {
        scope.launch {
            try {
                val data = repo.login(password = password, referrer = refereeInfo)
                if (data != null) {
                    when (data.ReturnCode) {
                        "API3024" -> {
                            mLoginPasswordDelegate.hideLoading()
                            mLoginPasswordDelegate.showUnknownAccountError()
                        }
                        "API3091" -> {
                            navigateAfterLogin(refereeInfo)
                        }
                        "API3092" -> {
                            showErrorToast(data.Message)
                        }
                        "API3099" -> {
                            // API3099 and API3155 are handled the same way: hide loading, then
                            // show the server message in a dialog.
                            showErrorDialog(data.Message)
                        }
                        "API3155" -> {
                            showErrorDialog(data.Message)
                        }
                        else -> {
                            mLoginPasswordDelegate.hideLoading()
                        }
                    }
                } else {
                    // A null response only hides loading, with no message.
                    mLoginPasswordDelegate.hideLoading()
                }
            } catch (ex: Throwable) {
                // Failures hide the loading and are passed only to ApiErrorHandler; no dialog is
                // shown from this method.
                mLoginPasswordDelegate.hideLoading()
                ApiErrorHandler.handle(ex)
            }
        }
    }

    private fun showErrorToast(msg: String) {
        mLoginPasswordDelegate.hideLoading()
        mLoginPasswordDelegate.showToast(msg)
    }

    private fun showErrorDialog(msg: String) {
        mLoginPasswordDelegate.hideLoading()
        mLoginPasswordDelegate.showDialog(msg)
    }

    private fun navigateAfterLogin(refereeInfo: RefereeInfo?) {
        // Loading is shown again and not hidden in this class, so it stays visible while
        // AfterLoginHelper finishes the login.
        mLoginPasswordDelegate.showLoading()
        mAfterLoginHelper.onLoginSuccess(LoginStatus.TorlaNixLogin, refereeInfo, clientId)
    }

    /**
     * API3031 and API3034 both open checksum verification with the Login type, and API3032,
     * API3033 and API3039 show the message. Any other code, including a null response, only hides
     * loading in finally.
     */
    fun otpLogin(captchaToken: String) {
        scope.launch {
            try {
                mLoginPasswordDelegate.showLoading()
                val data = repo.otpLogin(captchaToken)
                when (data?.returnCode) {
                    "API3031" -> {
                        mLoginPasswordDelegate.showChecksumVerify(
                            isTorlanixLoginPending,
                            isPasswordResetFlow,
                            LoginChecksumVerifyType.Login.value
                        )
                    }

                    "API3032" -> {
                        mLoginPasswordDelegate.showDialog(data.message ?: "")
                    }

                    "API3033" -> {
                        mLoginPasswordDelegate.showDialog(data.message ?: "")
                    }

                    "API3034" -> {
                        mLoginPasswordDelegate.showChecksumVerify(
                            isTorlanixLoginPending,
                            isPasswordResetFlow,
                            LoginChecksumVerifyType.Login.value
                        )
                    }

                    "API3039" -> {
                        mLoginPasswordDelegate.showDialog(data.message ?: "")
                    }
                }
            } catch (t: Throwable) {
                mLoginPasswordDelegate.showErrorMessage("")
            } finally {
                mLoginPasswordDelegate.hideLoading()
            }
        }
    }

    fun torlanixLogin(captchaToken: String) {
        mLoginPasswordDelegate.showLoading()
        // Set before the request, so a checksum screen opened later by subscribeResetPassword
        // receives true.
        isTorlanixLoginPending = true
        // Called before each Torlanix request, ahead of subscribing.
        loginManager.prepareTorlanixLogin()

        // The disposable is added to the helper rather than the coroutine Job, so cleanUp does not
        // cancel it. API3151 and API3001 go straight to the reset-password status check. API3152
        // does nothing and leaves loading as it is. Other codes hide loading and show the message.
        mCompositeDisposableHelper.add(repo.torlanixLogin(captchaToken)
            .subscribeWith(nySubscriber { loginReturnCode: LoginReturnCode ->
                when (loginReturnCode.ReturnCode) {
                    "API3151" -> subscribeResetPassword()
                    "API3152" -> {
                    }
                    "API3154" -> {
                        // Marked before subscribeResetPassword, so the flag is already true when
                        // the checksum screen is opened.
                        isPasswordResetFlow = true
                        subscribeResetPassword()
                    }
                    "API3001" -> subscribeResetPassword()
                    else -> {
                        mLoginPasswordDelegate.hideLoading()
                        mLoginPasswordDelegate.showDialog(loginReturnCode.Message)
                    }
                }
            })
        )
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun subscribeResetPassword() {
        // Queries the status with the ResetPassword type. API3041 and API3042 both open checksum
        // verification with that type, API3049 shows the server message, and any other code only
        // hides loading.
        val disposable = repo.getResetPasswordStatus(LoginChecksumVerifyType.ResetPassword.value)
            .subscribeWith(nySubscriber { loginReturnCode: LoginReturnCode ->
                if (loginReturnCode.ReturnCode == "API3041") {
                    mLoginPasswordDelegate.hideLoading()
                    mLoginPasswordDelegate.showChecksumVerify(
                        isTorlanixLoginPending,
                        isPasswordResetFlow,
                        LoginChecksumVerifyType.ResetPassword.value
                    )
                } else if (loginReturnCode.ReturnCode == "API3042") {
                    mLoginPasswordDelegate.hideLoading()
                    mLoginPasswordDelegate.showChecksumVerify(
                        isTorlanixLoginPending,
                        isPasswordResetFlow,
                        LoginChecksumVerifyType.ResetPassword.value
                    )
                } else if (loginReturnCode.ReturnCode == "API3049") {
                    mLoginPasswordDelegate.hideLoading()
                    mLoginPasswordDelegate.showDialog(loginReturnCode.Message)
                } else {
                    mLoginPasswordDelegate.hideLoading()
                }
            })
        // Registered with the same helper as the login subscription.
        mCompositeDisposableHelper.add(disposable)
    }
}
