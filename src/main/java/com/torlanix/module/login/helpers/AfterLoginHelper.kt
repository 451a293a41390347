/*
 * Marks the member logged in through LoginStatusHelper, then tells LoginMainActivityViewModel. The
 * status, referee info and event id are accepted by both methods, which share one body.
 */
package com.torlanix.module.login.helpers

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.torlanix.base.config.data.RefereeInfo
import com.torlanix.base.retrofit.CompositeDisposableHelper
import com.torlanix.core.login.LoginStatusHelper
import com.torlanix.module.login.LoginMainActivityViewModel
import com.torlanix.module.login.config.LoginStatus

/** What follows a successful login step: the member is logged in and the login screens are told. */
class AfterLoginHelper(
    private val context: Context,
    private val shopId: Int,
    compositeDisposableHelper: CompositeDisposableHelper,
) {
    fun onLoginSuccess(loginStatus: LoginStatus, refereeInfo: RefereeInfo?, eventId: String) {
        // The logged-in flag is set before the view model is told, so anything reacting to that
        // call already sees it.
        LoginStatusHelper.setLoggedIn(true)
        // context must be a ViewModelStoreOwner, or the cast throws. When it is the host activity,
        // this is the same view model the login fragments get from requireActivity().
        ViewModelProvider(context as ViewModelStoreOwner)[LoginMainActivityViewModel::class.java].onLoginSuccess()
    }

    fun afterLogin(loginStatus: LoginStatus, refereeInfo: RefereeInfo?, eventId: String) =
        onLoginSuccess(loginStatus, refereeInfo, eventId)
}
