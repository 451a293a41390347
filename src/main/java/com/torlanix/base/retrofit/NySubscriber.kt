package com.torlanix.base.retrofit

import io.reactivex.subscribers.DisposableSubscriber

/** A subscriber handing each value to [onNext]; a failure goes to ApiErrorHandler. */
fun <T> nySubscriber(onNext: (T) -> Unit): DisposableSubscriber<T> = object : DisposableSubscriber<T>() {
    override fun onNext(t: T) = onNext(t)

    override fun onError(t: Throwable) = ApiErrorHandler.handle(t)

    override fun onComplete() = Unit
}
