package com.torlanix.base.agatha

import android.content.Context
import android.util.Log

// Stand-in for the proxy-log backend, which is not rebuilt: events go to the device log (tag "AppProxyLogger").
class AppProxyLogger private constructor() {

    fun logApiError(url: String?, method: String?, statusCode: Int, response: String?, errorMessage: String?) {
        Log.w(TAG, "api error: $method $url $statusCode $errorMessage $response")
    }

    companion object {
        private const val TAG = "AppProxyLogger"
        private val instance = AppProxyLogger()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
