/*
 * Builds the product page's route: the activity named by its class name, with the sale page id and
 * the from-cart flag.
 */
@file:JvmName("ProductPageEntryUtils")

package com.torlanix.base.router.args

import com.torlanix.nineyirouter.RouteMeta
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations

fun NyRouteDestinations.getProductPageRoute(salePageId: Int, isFromShoppingCart: Boolean) =
    RouteMeta("com.torlanix.product.ProductPageActivity", ProductPageArgs(salePageId, isFromShoppingCart))
