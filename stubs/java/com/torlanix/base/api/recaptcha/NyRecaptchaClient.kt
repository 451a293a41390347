// Stand-in for the reCAPTCHA SDK side of the app's client (an outside anti-bot service, not
// rebuilt here): initialize gives a fresh token, which the login requests carry to the server.
package com.torlanix.base.api.recaptcha

import androidx.fragment.app.FragmentActivity
import java.util.UUID

class NyRecaptchaClient {
    private var token: String? = null

    fun initialize(activity: FragmentActivity) {
        token = UUID.randomUUID().toString()
    }

    fun release() {
        token = null
    }

    fun getToken(): String = token.orEmpty()
}
