/*
 * Loads the member authentication setting, stores its OTP flag and hands it to the view, asks
 * whether the number has a password, then subscribes to the phone register status stream with
 * PhoneRegisterStatusHandler. The presenter keeps the subscription's disposable.
 */
package com.torlanix.module.login.main

import com.torlanix.base.retrofit.ApiErrorHandler
import com.torlanix.base.retrofit.nySubscriber
import com.torlanix.data.model.login.CountryProfile

internal suspend fun checkPhoneRegisterStatus(
    showError: Boolean,
    presenter: LoginMainPresenter,
    countryProfile: CountryProfile,
    account: String
) {
    try {
        val memberAuthenticationResponse = presenter.repository.memberAuthenticationSetting()
        // A missing data block counts as OTP login disabled.
        presenter.repository.isOtpLoginEnabled =
            memberAuthenticationResponse.data?.enableOTPLogin ?: false
        presenter.view.setMemberAuthSetting(memberAuthenticationResponse)

        var hasPassword: Boolean? = null

        val hasPasswordResponse = presenter.repository.hasPassword(
            countryProfile.countryCode,
            countryProfile.id.toString(),
            account
        )

        // hasPassword stays null when either the response or its data is null, and the handler
        // receives that null.
        hasPasswordResponse?.let {
            hasPassword = it.data?.hasPassword
        }

        presenter.repository
            .phoneRegisterStatusObservable(
                countryProfile.countryCode,
                countryProfile.id.toString(),
                account
            )
            .doFinally(PhoneRegisterStatusFinally(presenter))
            .subscribeWith(nySubscriber(PhoneRegisterStatusHandler(presenter, countryProfile, account, hasPassword)))
            .apply(presenter::addDisposable)
    } catch (e: Throwable) {
        if (showError) {
            ApiErrorHandler.handle(e)
        }
    } finally {
        // Runs as soon as the subscription is set up, not when the stream ends;
        // PhoneRegisterStatusFinally hides loading again when it terminates.
        presenter.view.hideLoading()
    }
}
