/*
 * Wraps the Alipay SDK's PayTask for the cart's payment flow. interceptPayUrl hands a URL to the
 * SDK. AlipayReturnCode maps the SDK's result strings to constants and opens the page that follows
 * payment.
 */
package com.torlanix.module.shoppingcart.payment

import android.app.Activity

import com.alipay.sdk.app.PayTask
import com.torlanix.base.router.args.MyTradesOrderArgs
import com.torlanix.base.router.args.WebActivityArgs
import com.torlanix.base.utils.navigator.SchemeRouter
import com.torlanix.core.common.service.PartialImplementService
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.nineyirouter.RouteMeta
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import com.torlanix.routeargs.argsgen.MyTradesOrderEntryObj
import com.torlanix.routeargs.argsgen.NyBaseRoutes

class AliPayService(private val activity: Activity?) : PartialImplementService(NyConfigV2.isAliPayEnabled()) {
    /**
     * The task is built through runIfImplemented, which the superclass governs with the Alipay
     * config flag, so it may be null; its one use goes through ?. so a null task never reaches the
     * SDK.
     */
    private val payTask: PayTask? = super.runIfImplemented(
        impl = { PayTask(this.activity) }
    )

    fun interceptPayUrl(url: String, defaultUrl: String): Boolean {
        // Returns false when payTask is null; otherwise the SDK's answer is returned, and the
        // trailing lambda handed to the SDK routes to defaultUrl.
        return payTask?.payInterceptorWithUrl(url, true) {
            SchemeRouter.navigateTo(activity, defaultUrl)
        } ?: false
    }

    enum class AlipayReturnCode(val value: String) {
        SUCCESS("9000"),
        PROCESSING("8000"),
        CANCELED("6001"),
        NETWORK_FAILED("6002"),
        UNKNOWN("6004"),
        REPEATED("5000"),
        CHECKOUT_FAILED("4000"),
        NONE("");

        companion object {
            /**
             * first throws when no constant's value matches, and the catch turns that into NONE;
             * for example "9000" gives SUCCESS, while null or "1234" gives NONE.
             */
            fun from(value: String?) =
                try {
                    values().first { it.value == value }
                } catch (e: Exception) {
                    NONE
                }
        }

        /**
         * An empty url opens the web page for the trades order entry with default order args; any
         * other url goes through SchemeRouter. In both cases the activity, if present, is finished
         * afterwards.
         */
        fun navToNextPage(activity: Activity?, url: String) {
            if (url.isEmpty()) {
                NyBaseRoutes.toWebActivity(
                    destination = NyRouteDestinations,
                    args = WebActivityArgs(
                        url = MyTradesOrderEntryObj.key,
                        needAddDefaultArgs = MyTradesOrderArgs().toRouteArgs()
                    )
                ).navigate(activity)
            } else {
                SchemeRouter.navigateTo(activity, url)
            }

            activity?.finish()
        }
    }
}
