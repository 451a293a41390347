package com.torlanix.module.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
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

    /** The shop's phone login setting: register without a password; finish right after the code. */
    class PhoneLoginConfig(var isNoPassword: Boolean = false, var isCompleteAfterVerify: Boolean = false)

    val phoneLoginConfig = PhoneLoginConfig()

    private var type = LoginType.Torlanix
    val loginType: LoginType get() = type

    var verifyPhone = false
    var alreadyRegistered = false
    var resetPassword = false
    var quickLogin = false
    private var bindPhone = false
    private var passwordFromMemberZone = false
    private var needSetPassword = false
    private var accessToken: String? = null

    private val finished = MutableLiveData<Boolean?>()
    val loginFinished: LiveData<Boolean?> = finished

    private val completed = MutableLiveData<Boolean>()
    val loginCompleted: LiveData<Boolean> = completed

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
    }

    /** Ends the login: the phone is kept for the next one and the login screens close. */
    fun finishLogin() {
        val manager = LoginMainManager.getInstance()
        repo.saveLoginPhone(manager.countryCode, manager.cellPhone)
        completed.value = true
    }
}
