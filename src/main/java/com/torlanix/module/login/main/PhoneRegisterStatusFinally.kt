/*
 * Rx Action hiding the loading indicator when the register status stream terminates or is
 * disposed.
 */
package com.torlanix.module.login.main

import io.reactivex.functions.Action

internal class PhoneRegisterStatusFinally(private val presenter: LoginMainPresenter) : Action {
    override fun run() {
        presenter.view.hideLoading()
    }
}
