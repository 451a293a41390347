@file:JvmName("ExceptionExt")

package com.torlanix.base.utils

import com.torlanix.base.agatha.event.LoggerApiErrorEvent
import retrofit2.HttpException

/** The failed call's request, status and error body, with [errorMessage]. */
fun HttpException.toApiErrorEvent(errorMessage: String): LoggerApiErrorEvent {
    val raw = response()?.raw()
    return LoggerApiErrorEvent(
        raw?.request?.url?.toString(),
        raw?.request?.method,
        code(),
        response()?.errorBody()?.string(),
        errorMessage,
    )
}
