package com.torlanix.core.model.agatha

/** One key and value of a proxy-log event. */
class AgathaEventData(val key: String, val value: Any?) {
    companion object {
        fun create(key: String, value: Any?) = AgathaEventData(key, value)
    }
}
