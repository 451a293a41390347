package com.torlanix.base.retrofit

import io.reactivex.subscribers.DisposableSubscriber

/** A disposable subscriber of an API call: onNext gets each result; errors end it quietly. */
abstract class NySubscriber<T> : DisposableSubscriber<T>() {
    override fun onError(e: Throwable) {}

    override fun onComplete() {}
}

fun <T> nySubscriber(onNext: (T) -> Unit): NySubscriber<T> = object : NySubscriber<T>() {
    override fun onNext(t: T) = onNext(t)
}
