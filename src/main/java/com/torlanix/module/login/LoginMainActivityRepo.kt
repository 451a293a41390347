package com.torlanix.module.login

import com.torlanix.core.shared.preferences.login.LoginPhoneShareprefs

class LoginMainActivityRepo(private val loginPhoneShareprefs: LoginPhoneShareprefs) {
    /** Keeps the phone that logged in, for the next login. */
    fun saveLoginPhone(countryCode: String, phoneNumber: String) {
        loginPhoneShareprefs.setCountryCode(countryCode)
        loginPhoneShareprefs.setPhoneNumber(phoneNumber)
    }
}
