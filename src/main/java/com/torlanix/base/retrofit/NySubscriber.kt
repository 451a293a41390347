package com.torlanix.base.retrofit

import io.reactivex.subscribers.DisposableSubscriber

/** A disposable subscriber of an API call: a failure goes to ApiErrorHandler unless onError is overridden. */
abstract class NySubscriber<T> : DisposableSubscriber<T>() {
    override fun onError(e: Throwable) = ApiErrorHandler.handle(e)

    override fun onComplete() {}
}

/** A subscriber handing each value to [onNext]. */
fun <T> nySubscriber(onNext: (T) -> Unit): NySubscriber<T> = object : NySubscriber<T>() {
    override fun onNext(t: T) = onNext(t)
}
