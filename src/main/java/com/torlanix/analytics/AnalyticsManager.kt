// Stand-in for the app's analytics service, which is not here: each event goes to the log.
package com.torlanix.analytics

import android.util.Log

class AnalyticsManager private constructor() {

    fun logSelectContentEvent(
        contentType: String,
        itemId: String,
        itemName: String,
        location: String,
        productId: String,
        contentId: String?,
    ) {
        Log.i(TAG, "select_content $contentType item=$itemId name=$itemName location=$location product=$productId content=$contentId")
    }

    companion object {
        private const val TAG = "Analytics"
        private val instance = AnalyticsManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
