package com.torlanix.base.retrofit

import android.util.Log
import io.reactivex.subscribers.DisposableSubscriber

/** A disposable subscriber of an API call: onNext gets each result; errors are logged unless onError is overridden. */
abstract class NySubscriber<T> : DisposableSubscriber<T>() {
    override fun onError(e: Throwable) {
        Log.w("NySubscriber", e)
    }

    override fun onComplete() {}
}

fun <T> nySubscriber(onNext: (T) -> Unit): NySubscriber<T> = object : NySubscriber<T>() {
    override fun onNext(t: T) = onNext(t)
}
