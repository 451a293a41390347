package com.torlanix.base.agatha.event

/** A failed API call as the proxy logger records it. */
class LoggerApiErrorEvent(
    val url: String?,
    val method: String?,
    val statusCode: Int,
    val response: String?,
    val errorMessage: String?,
)
