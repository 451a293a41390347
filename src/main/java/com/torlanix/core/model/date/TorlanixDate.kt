package com.torlanix.core.model.date

/**
 * A point in time from the API, as epoch milliseconds.
 */
data class TorlanixDate(val timeLong: Long)
