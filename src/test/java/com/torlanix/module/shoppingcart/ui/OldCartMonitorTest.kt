/*
 * Checks that one call to OldCartMonitor.logEnteringOldCart sends exactly one proxied log event
 * and records exactly one OldCartException. Both must carry the same event UUID, the cart-v2 flag
 * and the last view. The flag comes from shared preferences and the last view from
 * AnalyticsManager, so both are set before the call.
 */
package com.torlanix.module.shoppingcart.ui

import android.content.Context
import com.torlanix.analytics.AnalyticsManager
import com.torlanix.core.analytics.crashlytics.NyCrashlytics
import com.torlanix.stubserver.StubServer
import com.torlanix.stubserver.proxyLogEvents
import com.torlanix.testing.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OldCartMonitorTest {

    private val server = StubServer()

    @After
    fun tearDown() = server.close()

    @Test
    fun leavesOneProxyLogEventAndOneNonFatalWithTheSameId() {
        val app = RuntimeEnvironment.getApplication()
        server.useForApp(app)
        // Both lists belong to process-wide objects, so leftovers from earlier tests are cleared
        // first; otherwise the size and single() checks below could count them.
        proxyLogEvents.clear()
        NyCrashlytics.getInstance().recordedExceptions.clear()
        app.getSharedPreferences("shopping_cart_webview", Context.MODE_PRIVATE).edit().putBoolean("isCartV2Enable", true).commit()
        AnalyticsManager.getInstance().setLastView("ShoppingCart")

        OldCartMonitor().logEnteringOldCart(app)

        // The event arrives asynchronously, so the test idles until one is seen before counting.
        idleUntil { proxyLogEvents.isNotEmpty() }
        assertEquals(1, proxyLogEvents.size)
        // Each event is a list of JSON objects with "key" and "value" strings, flattened here into
        // a map so single keys can be checked.
        val data = proxyLogEvents[0].associate { it.asJsonObject["key"].asString to it.asJsonObject["value"].asString }
        assertEquals("true", data["isCartV2Enable"])
        assertEquals("ShoppingCart", data["lastView"])
        val crashlytics = NyCrashlytics.getInstance()
        assertEquals(true, crashlytics.keys["isCartV2Enable"])
        assertEquals(
            "EnteringOldCart! UUID: ${data["eventUUID"]}, viewFrom: ShoppingCart",
            crashlytics.recordedExceptions.single().message,
        )
        assertTrue(crashlytics.recordedExceptions.single() is OldCartException)
    }
}
