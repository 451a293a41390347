package com.torlanix.utils

import android.app.Activity
import androidx.core.os.bundleOf
import com.torlanix.nineyirouter.RouteMeta

object ActivityNavUtils {
    /** The store-detail screen (not in this checkout) of one store. */
    @JvmStatic
    fun navToStoreDetail(storeId: Int) = ActivityNav(RouteMeta("com.torlanix.storedetail.StoreDetailActivity", bundleOf("storeId" to storeId)))

    class ActivityNav(private val route: RouteMeta) {
        fun start(activity: Activity?) = route.navigate(activity)
    }
}
