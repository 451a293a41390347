// Stand-in for the crash-report service (Firebase Crashlytics behind the app's wrapper), which is not
// rebuilt here: it records the keys and non-fatal exceptions it is given.
package com.torlanix.core.analytics.crashlytics

class NyCrashlytics private constructor() {
    val keys = mutableMapOf<String, Any?>()
    val recordedExceptions = mutableListOf<Throwable>()

    fun setCartV2Enable(enabled: Boolean) {
        keys["isCartV2Enable"] = enabled
    }

    fun recordException(throwable: Throwable) {
        recordedExceptions += throwable
    }

    companion object {
        private val instance = NyCrashlytics()

        @JvmStatic
        fun getInstance() = instance
    }
}
