/*
 * Looks up the register status of an account for the given login type and acts on the return code:
 * API3501 shows the server message, API3502 goes to registration with the referee info, and
 * API3503 opens checksum verification for registering. Thrown errors always hide loading but reach
 * ApiErrorHandler only when showError is true.
 */
package com.torlanix.module.login.main

import com.torlanix.base.config.data.RefereeInfo
import com.torlanix.base.data.enumator.LoginChecksumVerifyType
import com.torlanix.base.retrofit.ApiErrorHandler
import com.torlanix.core.model.login.LoginType

internal suspend fun checkLineLoginRegisterStatus(showError: Boolean, presenter: LoginMainPresenter, loginType: LoginType, account: String, refereeInfo: RefereeInfo
) {
    try {
        val lineLoginResult = presenter.repository.lineLoginRegisterStatus(loginType.name, account)

        // Codes other than these three are ignored and leave loading shown; API3502 also leaves it
        // shown.
        when (lineLoginResult.returnCode) {
            "API3501" -> {
                presenter.view.hideLoading()
                lineLoginResult.message?.let {
                    presenter.view.showMessage(it)
                }
            }
            "API3502" -> {
                presenter.goToRegister(account, refereeInfo)
            }
            "API3503" -> {
                presenter.view.hideLoading()
                presenter.view.showChecksumVerify(LoginChecksumVerifyType.Register)
            }
        }
    } catch (e: Throwable) {
        presenter.view.hideLoading()
        if (showError) {
            ApiErrorHandler.handle(e)
        }
    }
}
