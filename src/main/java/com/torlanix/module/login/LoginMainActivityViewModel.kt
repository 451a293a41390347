package com.torlanix.module.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torlanix.base.retrofit.ApiErrorHandler
import com.torlanix.data.model.login.RegexNumbers
import com.torlanix.module.login.models.OTPSetting
import com.torlanix.module.login.puzzlecaptcha.PuzzleCaptchaClient
import com.torlanix.module.login.puzzlecaptcha.PuzzleCaptchaData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import com.torlanix.core.model.login.LoginType
import com.torlanix.memberzone.PasswordSettingRepository
import com.torlanix.module.login.manager.LoginMainManager

/**
 * The state the login screens of one login share: the login type and flags the login main screen
 * sets, the login's success (loginFinished) and its end (loginCompleted, which closes the login).
 */
class LoginMainActivityViewModel(
    private val repo: LoginMainActivityRepo,
    private val passwordSettingRepository: PasswordSettingRepository,
) : ViewModel() {

    /**
     * The shop's phone login setting: register without a password, finish right after the code,
     * log in by SMS code from the password screen.
     */
    class PhoneLoginConfig(
        var isNoPassword: Boolean = false,
        var isCompleteAfterVerify: Boolean = false,
        var smsLoginEnabled: Boolean = false,
    ) {
        fun isSmsLoginEnabled() = smsLoginEnabled
    }

    sealed class Event {
        /** The puzzle captcha was solved: its data now carries the token. */
        class GetPuzzleCaptchaTokenSuccess(val data: PuzzleCaptchaData) : Event()
    }

    val phoneLoginConfig = PhoneLoginConfig()

    private var type = LoginType.Torlanix
    val loginType: LoginType get() = type

    var verifyPhone = false
    var alreadyRegistered = false
    var resetPassword = false
    var quickLogin = false
    var phoneVerified = false
    private var pendingLogin = false
    private var bindPhone = false
    private var passwordFromMemberZone = false
    private var needSetPassword = false
    private var accessToken: String? = null

    private val finished = MutableLiveData<Boolean?>()
    val loginFinished: LiveData<Boolean?> = finished

    private val completed = MutableLiveData<Boolean>()
    val loginCompleted: LiveData<Boolean> = completed

    private val memberInfo = MutableLiveData<Boolean>()
    private val loading = MutableLiveData<Boolean>()
    private val lengthRule = MutableLiveData<RegexNumbers?>()
    private val ruleDescriptions = MutableLiveData<List<String>?>()
    private val puzzleCaptchaToken = MutableLiveData<Event.GetPuzzleCaptchaTokenSuccess>()

    fun loginConfig() = phoneLoginConfig
    fun loginType() = type
    fun loginSuccess(): LiveData<Boolean?> = loginFinished
    fun loginFinishedEvent(): LiveData<Boolean?> = loginFinished
    fun memberInfoLoaded(): LiveData<Boolean> = memberInfo
    fun isLoading(): LiveData<Boolean> = loading
    fun passwordLengthRule(): LiveData<RegexNumbers?> = lengthRule
    fun passwordRuleDescriptions(): LiveData<List<String>?> = ruleDescriptions
    fun puzzleCaptchaTokenEvent(): LiveData<Event.GetPuzzleCaptchaTokenSuccess> = puzzleCaptchaToken
    fun isExistingMember() = alreadyRegistered
    fun isPhoneVerified() = phoneVerified
    fun isPendingLogin() = pendingLogin

    /** The OTP login's access token, which a password set after it goes with. */
    fun bindingData() = OTPSetting(accessToken)

    fun setPendingLogin(pending: Boolean) {
        pendingLogin = pending
    }

    fun fetchPasswordSetting(shopId: Int) {
        loading.value = true
        viewModelScope.launch {
            try {
                passwordSettingRepository.getPasswordSetting(shopId)?.let {
                    lengthRule.value = RegexNumbers(it.MinLength, it.MaxLength)
                    ruleDescriptions.value = it.Rules
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                ApiErrorHandler.handle(e)
            }
            loading.value = false
        }
    }

    /** The puzzle captcha (an outside service) is solved; its token comes back as an event. */
    fun showPuzzleCaptcha(data: PuzzleCaptchaData) {
        PuzzleCaptchaClient.solve(data) { token ->
            puzzleCaptchaToken.value = Event.GetPuzzleCaptchaTokenSuccess(data.copy(puzzleCaptchaToken = token))
        }
    }

    /** The member's info is to be loaded again. */
    fun refreshMemberInfo() {
        memberInfo.value = false
    }

    fun setLoginType(loginType: LoginType) {
        type = loginType
    }

    fun isFacebookLogin() = type == LoginType.Facebook
    fun isLineLogin() = type == LoginType.Line
    fun isThirdPartyLogin() = type == LoginType.ThirdParty
    fun isPhoneRegister() = type == LoginType.OTPRegister
    fun isPhoneLogin() = type == LoginType.OTPLogin
    fun isOtpFlow() = isPhoneRegister() || isPhoneLogin()
    fun isQuickLogin() = quickLogin
    fun isResetPassword() = resetPassword
    fun isVerifyPhone() = verifyPhone
    fun isAlreadyRegistered() = alreadyRegistered

    fun setBindPhone(bindPhone: Boolean) {
        this.bindPhone = bindPhone
    }

    fun setIsPasswordFromMemberZone(fromMemberZone: Boolean) {
        passwordFromMemberZone = fromMemberZone
    }

    fun setNeedSetPassword(needSetPassword: Boolean) {
        this.needSetPassword = needSetPassword
    }

    fun setAccessToken(accessToken: String?) {
        this.accessToken = accessToken
    }

    /** A login step succeeded (AfterLoginHelper). */
    fun onLoginSuccess() {
        finished.value = true
        memberInfo.value = true
    }

    /** Ends the login: the phone is kept for the next one and the login screens close. */
    fun finishLogin() {
        val manager = LoginMainManager.getInstance()
        repo.saveLoginPhone(manager.countryCode, manager.cellPhone)
        completed.value = true
    }

    fun notifyLoginCompleted() = finishLogin()

    fun finishPasswordSetting() = finishLogin()
}
