/*
 * Reports that the user reached the old cart. One event goes to the app proxy logger and one
 * non-fatal exception goes to Crashlytics, and both carry the cart-v2 flag, the last viewed screen
 * and a fresh random UUID.
 */
package com.torlanix.module.shoppingcart.ui

import android.content.Context

import com.torlanix.analytics.AnalyticsManager
import com.torlanix.base.agatha.AppProxyLogger
import com.torlanix.base.config.ShoppingCartWebViewPrefs
import com.torlanix.core.analytics.crashlytics.NyCrashlytics
import com.torlanix.core.model.agatha.AgathaEventData

import java.util.UUID

class OldCartMonitor {

    fun logEnteringOldCart(context: Context) {
        val analyticsManager = AnalyticsManager.getInstance()
        val isCartV2Enable = ShoppingCartWebViewPrefs(context).isCartV2Enable()

        val lastViewFrom = analyticsManager.getLastView()
        // The same UUID is put into the logged event and into the exception message, which ties
        // the two records of one visit together.
        val eventUUID = UUID.randomUUID().toString()

        AppProxyLogger.getInstance(context).log(
            data = listOf(
                AgathaEventData.create("isCartV2Enable", isCartV2Enable),
                AgathaEventData.create("lastView", lastViewFrom),
                AgathaEventData.create("eventUUID", eventUUID),
            )
        )

        val crashlytics = NyCrashlytics.getInstance()
        crashlytics.setCartV2Enable(isCartV2Enable)
        crashlytics.recordException(OldCartException("EnteringOldCart! UUID: $eventUUID, viewFrom: $lastViewFrom"))
    }
}
