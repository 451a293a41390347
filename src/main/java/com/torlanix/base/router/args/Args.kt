package com.torlanix.base.router.args

import android.os.Bundle
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A web page: its url (or a path on the web host), with query args added to it. */
@Parcelize
class WebActivityArgs(val url: String, val needAddDefaultArgs: Bundle? = null) : Parcelable

/** The trades-order page's query args. */
class MyTradesOrderArgs {
    fun toRouteArgs() = Bundle()
}

@Parcelize
class StoreStockQueryResultFragmentArg(
    val salePageId: Int,
    val cityId: Int,
    val productId: Int,
    val productTitle: String,
    val productSkuDescription: String,
    val productImageUrl: String,
) : Parcelable

@Parcelize
class StoreStockReservationFragmentArg(
    val productId: Int,
    val salePageId: Int,
    val storeId: Int,
    val cityId: Int,
    val productTitle: String,
    val productSkuDescription: String,
    val productImageUrl: String,
    val storeReservationDescription: String,
    val isOverSea: Boolean?,
) : Parcelable

@Parcelize
class ProductPageArgs(val salePageId: Int, val isFromShoppingCart: Boolean) : Parcelable
