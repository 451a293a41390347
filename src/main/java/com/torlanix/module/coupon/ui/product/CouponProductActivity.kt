/*
 * Shows a coupon's product list by hosting a fragment built from the route arguments. When the
 * route's from value is the shopping-cart e-coupon entry, the back button is wired to the
 * back-press dispatcher, and that flag is also passed to the bottom navigation setup.
 */
package com.torlanix.module.coupon.ui.product

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.torlanix.NyBottomNavigationViewUtils
import com.torlanix.activity.NyBaseContentFragmentActivity
import com.torlanix.nineyirouter.routeargs.argsgen.CouponProductActivityArgs
import com.torlanix.nineyirouter.routeargs.routeArgs

class CouponProductActivity: NyBaseContentFragmentActivity() {
    val routeArgs by routeArgs<CouponProductActivityArgs>()

    private val argFrom get() = routeArgs.from

    /**
     * This is an exact string match, so any other from value counts as a normal entry.
     */
    private val isFromShoppingCartEcoupon get() = argFrom == "arg_from_shopping_cart_ecoupon"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initBackNavigation()
        NyBottomNavigationViewUtils.setupBottomNavigation(this, isFromShoppingCartEcoupon)
    }

    override fun createFragment(): Fragment = CouponProductFragment.newInstance(
        routeArgs.couponId,
        routeArgs.couponType,
        routeArgs.from,
        routeArgs.isPointExchange
    )

    private fun initBackNavigation() {
        if (isFromShoppingCartEcoupon) {
            this.setBackButtonClickListener {
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }
}
