/*
 * Callback for a phone register status return code, passed through nySubscriber in
 * checkPhoneRegisterStatus. API3001 logs in directly, API3021 moves to password login, and
 * API3022, API3023 and API3025 show a login error with the server message. API3029 and API3155
 * show only that message, and any other code does nothing.
 */
package com.torlanix.module.login.main

import com.torlanix.core.model.login.LoginType
import com.torlanix.data.model.login.CountryProfile
import com.torlanix.data.model.login.LoginReturnCode

internal class PhoneRegisterStatusHandler(
    private val presenter: LoginMainPresenter,
    private val countryProfile: CountryProfile,
    private val account: String,
    private val hasPassword: Boolean?
) : (LoginReturnCode) -> Unit {
    override operator fun invoke(loginReturnCode: LoginReturnCode) {
        when (loginReturnCode.ReturnCode) {
            "API3001" -> {
                presenter.login(LoginType.Torlanix, true, countryProfile, account)
            }
            "API3021" -> {
                // hasPassword may be null when the earlier password check gave no data.
                presenter.goToPasswordLogin(countryProfile, account, hasPassword)
            }
            "API3022" -> {
                presenter.showLoginError(countryProfile, account, loginReturnCode.Message)
            }
            "API3023" -> {
                presenter.showLoginError(countryProfile, account, loginReturnCode.Message)
            }
            "API3029" -> {
                presenter.view.showMessage(loginReturnCode.Message)
            }
            "API3025" -> {
                // needVerification is cleared on the repository before the error is shown.
                presenter.repository.needVerification = false
                presenter.showLoginError(countryProfile, account, loginReturnCode.Message)
            }
            "API3155" -> {
                presenter.view.showMessage(loginReturnCode.Message)
            }
        }
    }
}
