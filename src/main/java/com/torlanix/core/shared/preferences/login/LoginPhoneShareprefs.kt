package com.torlanix.core.shared.preferences.login

import android.content.Context

/** The phone number and country code of the last login, offered again on the next one. */
class LoginPhoneShareprefs(context: Context) {
    private val prefs = context.getSharedPreferences("login_phone", Context.MODE_PRIVATE)

    fun getPhoneNumber(): String = prefs.getString("phoneNumber", null).orEmpty()

    fun setPhoneNumber(phoneNumber: String) = prefs.edit().putString("phoneNumber", phoneNumber).apply()

    fun setCountryProfileCode(countryProfileCode: String) =
        prefs.edit().putString("countryProfileCode", countryProfileCode).apply()

    fun getCountryCode(): String = prefs.getString("countryCode", null).orEmpty()

    fun setCountryCode(countryCode: String) = prefs.edit().putString("countryCode", countryCode).apply()
}
