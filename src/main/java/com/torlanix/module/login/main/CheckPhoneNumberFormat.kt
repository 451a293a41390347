/*
 * Checks a phone number with the server before login, sending the country's alias code
 * upper-cased, and turns the result into either a login call or a view message. Thrown errors hide
 * loading and reach ApiErrorHandler only when showError is true.
 */
package com.torlanix.module.login.main

import com.torlanix.base.retrofit.ApiErrorHandler
import com.torlanix.core.model.login.LoginType
import com.torlanix.data.model.login.CountryProfile

internal suspend fun checkPhoneNumberFormat(
    showError: Boolean,
    presenter: LoginMainPresenter,
    countryProfile: CountryProfile,
    account: String
) {
    try {
        val phoneNumberCheckResult = presenter.repository.checkPhoneNumber(
            countryProfile.aliasCode.uppercase(),
            account
        )
        // API3701 goes on to login with LoginType.Torlanix and this number. API3702 is shown as an
        // error, and other codes as a message.
        when (phoneNumberCheckResult.returnCode) {
            "API3701" -> {
                // Loading stays shown here since the flow continues into login.
                presenter.login(
                    loginType = LoginType.Torlanix,
                    countryProfile = countryProfile,
                    phoneNumber = account
                )
            }
            "API3702" -> {
                presenter.view.hideLoading()
                phoneNumberCheckResult.message?.let {
                    presenter.view.showError(it)
                }
            }
            else -> {
                // Loading is hidden only when a message exists, so an unknown code with a null
                // message leaves it shown.
                phoneNumberCheckResult.message?.let {
                    presenter.view.hideLoading()
                    presenter.view.showMessage(it)
                }
            }
        }
    } catch (e: Throwable) {
        presenter.view.hideLoading()
        if (showError) {
            ApiErrorHandler.handle(e)
        }
    }
}
