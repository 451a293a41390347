/*
 * A ViewModelProvider factory that builds a LoginMainActivityViewModel from the two repositories
 * it holds, whatever modelClass is asked for, so it must only be asked for that class.
 */
package com.torlanix.module.login.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torlanix.memberzone.PasswordSettingRepository
import com.torlanix.module.login.LoginMainActivityRepo
import com.torlanix.module.login.LoginMainActivityViewModel

class LoginViewModelFactory(
    private val repo: LoginMainActivityRepo,
    private val passwordSettingRepository: PasswordSettingRepository,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        LoginMainActivityViewModel(repo, passwordSettingRepository) as T
}
