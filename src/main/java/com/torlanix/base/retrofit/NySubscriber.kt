package com.torlanix.base.retrofit

import android.util.Log
import io.reactivex.subscribers.DisposableSubscriber

/** A disposable subscriber: errors are logged unless onError is overridden. */
abstract class NySubscriber<T> : DisposableSubscriber<T>() {
    override fun onError(e: Throwable) {
        Log.w("NySubscriber", e)
    }

    override fun onComplete() {}
}
