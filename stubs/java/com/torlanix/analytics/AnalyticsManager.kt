// Stand-in for the app's analytics (an outside service, not rebuilt here): each event is written
// to the log, so a run shows what would be sent; it keeps the last screen view it was told of.
package com.torlanix.analytics

import android.content.Context
import android.util.Log

class AnalyticsManager private constructor() {
    private var lastView: String? = null

    fun getLastView(): String? = lastView

    fun setLastView(view: String?) {
        lastView = view
    }

    fun trackLoginFinish(method: String, status: String, duration: Long, eventId: String) =
        log("login_finish", method, status, duration, eventId)

    fun trackOtpLoginFinish(method: String, status: String, duration: Long) =
        log("otp_login_finish", method, status, duration)

    fun setUserPhone(countryCode: String, phone: String) = log("user_phone", countryCode, phone)

    fun setUserInfo(context: Context, memberCode: String?, phone: String?, countryCode: String?) =
        log("user_info", memberCode, phone, countryCode)

    fun logSelectContentEvent(
        contentType: String,
        itemId: String,
        itemName: String,
        location: String,
        productId: String,
        contentId: String?,
    ) = log("select_content", contentType, itemId, itemName, location, productId, contentId)
    fun setUserProperties(context: Context, memberCode: String?, countryCode: String?, phone: String?) =
        log("user_properties", memberCode, countryCode, phone)

    fun sendLoginEvent(method: String, status: String, duration: Long) = log("login", method, status, duration)

    fun sendRegisterEvent(method: String, status: String, duration: Long, deviceId: String) =
        log("register", method, status, duration, deviceId)

    fun trackLoginStatus(method: String, status: String, duration: Long) = log("login_status", method, status, duration)

    fun setLoginPhone(countryCode: String, phone: String) = log("login_phone", countryCode, phone)

    private fun log(event: String, vararg values: Any?) {
        Log.i("AnalyticsManager", "$event ${values.joinToString()}")
    }

    companion object {
        private val instance = AnalyticsManager()

        @JvmStatic
        fun getInstance(): AnalyticsManager = instance
    }
}
