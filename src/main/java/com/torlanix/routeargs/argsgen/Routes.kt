package com.torlanix.routeargs.argsgen

import android.os.Parcelable
import com.torlanix.base.router.args.StoreStockReservationFragmentArg
import com.torlanix.base.router.args.WebActivityArgs
import com.torlanix.nineyirouter.RouteMeta
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations

/** A web page, shown by WebViewWithControlsFragment. */
fun NyRouteDestinations.toWebActivity(args: WebActivityArgs) =
    RouteMeta("com.torlanix.web.WebViewWithControlsFragment", args)

/** args: the viewer's FullScreenProductPagerArgs. */
@Suppress("FunctionName")
fun NyRouteDestinations.FullScreenProductPager(args: Parcelable) =
    RouteMeta("com.torlanix.product.firstscreen.ui.imagepagerv2.fullscreen.FullScreenProductPagerActivity", args)

/** The reservation fragment, put in [containerId] of the current activity. */
fun NyRouteDestinations.storeStockReservation(containerId: Int, arg: StoreStockReservationFragmentArg) =
    RouteMeta("com.torlanix.storestock.reservation.StoreStockReservationFragment", arg)
        .withInfo { fragment { setContainerId(containerId) } }

object NyBaseRoutes {
    fun toWebActivity(destination: NyRouteDestinations, args: WebActivityArgs) = destination.toWebActivity(args)
}

/** Web page paths on the app's web host (see WebConfig). */
object ShopCustomerServiceFragmentEntryObj {
    const val key = "/shop/customer-service"
}

object MyTradesOrderEntryObj {
    const val key = "/my/trades-order"
}
