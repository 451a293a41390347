package com.torlanix.module.login.fragments

import android.os.SystemClock
import com.torlanix.module.login.manager.LoginMainManager

/** How long a login took (ms): since its screen opened, and since its last code was sent. */
class LoginTimeRecorder {
    private val startedAt = SystemClock.elapsedRealtime()

    val loginDuration: Long get() = SystemClock.elapsedRealtime() - startedAt

    val phoneLoginDuration: Long get() = SystemClock.elapsedRealtime() - maxOf(startedAt, LoginMainManager.getInstance().codeSentAt)
}
