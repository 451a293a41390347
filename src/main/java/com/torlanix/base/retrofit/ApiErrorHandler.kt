package com.torlanix.base.retrofit

import android.util.Log

/** Reports a failed API call. */
object ApiErrorHandler {
    @JvmStatic
    fun handle(t: Throwable) {
        Log.e("ApiErrorHandler", "API call failed", t)
    }
}
