/*
 * Screens open in two ways: direct Intents for the promotion rules and the home screen, and a
 * RouteMeta held by ActivityNav for store detail. The RouteMeta is navigated only when start is
 * called.
 */
package com.torlanix.utils

import android.app.Activity
import android.content.Intent
import androidx.core.os.bundleOf
import com.torlanix.data.model.promotion.PromotionDetail
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.ShoppingCartReachQtyPromoteRuleActivity
import com.torlanix.nineyirouter.RouteMeta

object ActivityNavUtils {
    /** The promotion's rules screen. */
    @JvmStatic
    fun navigateToPromoteRule(activity: Activity?, promotionDetail: PromotionDetail) {
        // A null activity opens nothing.
        activity ?: return
        activity.startActivity(
            Intent(activity, ShoppingCartReachQtyPromoteRuleActivity::class.java)
                .putExtra("com.torlanix.shoppingcart.reachqty.promote.detail", promotionDetail),
        )
    }

    /** The home screen, with the screens above it cleared. */
    @JvmStatic
    fun navigateToHome(activity: Activity?) {
        // The class is named by a string. With a null activity, no Intent is built.
        activity?.startActivity(Intent().setClassName(activity, "com.torlanix.MainActivity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    /** The store-detail screen of one store. */
    @JvmStatic
    fun navToStoreDetail(storeId: Int) = ActivityNav(RouteMeta("com.torlanix.storedetail.StoreDetailActivity", bundleOf("storeId" to storeId)))

    class ActivityNav(private val route: RouteMeta) {
        // The activity is passed through as given, null included.
        fun start(activity: Activity?) = route.navigate(activity)
    }
}
