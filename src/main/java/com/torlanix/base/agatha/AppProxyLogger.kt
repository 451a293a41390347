package com.torlanix.base.agatha

import android.content.Context
import com.torlanix.core.model.agatha.AgathaEventData
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import retrofit2.http.Body
import retrofit2.http.POST

/** The proxy-log (Agatha) service: an event is the list of its key-value data. */
interface AgathaService {
    @POST("agatha/log")
    fun log(@Body data: List<AgathaEventData>): Completable
}

/** Sends proxy-log events to the server in the background; ApiClientManager.init sets its service. */
class AppProxyLogger private constructor() {

    fun log(data: List<AgathaEventData>) {
        service?.log(data)?.subscribeOn(Schedulers.io())?.onErrorComplete()?.subscribe()
    }

    /** A failed API call, as one event. */
    fun logApiError(url: String?, method: String?, statusCode: Int, response: String?, errorMessage: String?) = log(
        listOf(
            AgathaEventData.create("event", "api_error"),
            AgathaEventData.create("url", url),
            AgathaEventData.create("method", method),
            AgathaEventData.create("statusCode", statusCode),
            AgathaEventData.create("response", response),
            AgathaEventData.create("errorMessage", errorMessage),
        ),
    )

    companion object {
        private val instance = AppProxyLogger()

        var service: AgathaService? = null

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
