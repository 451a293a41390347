package com.torlanix.utils

import io.reactivex.FlowableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object ObservableUtils {

    /**
     * The REST calls' threads: subscribed on io, results delivered on the Android main thread.
     */
    @JvmStatic
    fun <T> flowableTransformer(): FlowableTransformer<T, T> =
        FlowableTransformer { it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }
}
