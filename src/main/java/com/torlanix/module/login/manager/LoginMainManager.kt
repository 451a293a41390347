package com.torlanix.module.login.manager

import android.os.SystemClock

/** The phone of the login in progress and when its last code was sent. */
class LoginMainManager private constructor() {
    private var phone = ""
    private var country = ""
    private var sentAt = SystemClock.elapsedRealtime()

    val cellPhone: String get() = phone
    val countryCode: String get() = country
    val codeSentAt: Long get() = sentAt

    fun setCellPhone(cellPhone: String) {
        phone = cellPhone
    }

    fun setCountryCode(countryCode: String) {
        country = countryCode
    }

    fun onResendChecksum() {
        sentAt = SystemClock.elapsedRealtime()
    }

    /** A password reset by code is about to send one. */
    fun prepareTorlanixLogin() = onResendChecksum()

    companion object {
        private val instance = LoginMainManager()

        @JvmStatic
        fun getInstance(): LoginMainManager = instance
    }
}
