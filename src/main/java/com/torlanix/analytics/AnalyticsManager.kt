package com.torlanix.analytics

/** The app's analytics: keeps the last screen view it was told of. */
class AnalyticsManager private constructor() {
    private var lastView: String? = null

    fun getLastView(): String? = lastView

    fun setLastView(view: String?) {
        lastView = view
    }

    companion object {
        private val instance = AnalyticsManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
