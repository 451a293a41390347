package com.torlanix.module.login.checksum.countdown

import android.os.Handler
import android.os.Looper

/** A main-thread handler counting down [millis] a second at a time, ticked by its runnable. */
class CountDownHandler(private val millis: Long) : Handler(Looper.getMainLooper()) {
    var remainingSeconds = millis / 1000
        private set

    val isFinished: Boolean get() = remainingSeconds <= 0

    fun countDown() {
        remainingSeconds--
    }

    fun reset() {
        remainingSeconds = millis / 1000
    }
}
