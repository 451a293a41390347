/*
 * Carries the full-screen pager's Parcelable route args: an optional sync state, the product's id
 * and name, and whether the pager was opened from the shopping cart.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.fullscreen

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The route args of [FullScreenProductPagerActivity]. */
@Parcelize
data class FullScreenProductPagerArgs(
    val syncState: ProductViewerFullScreenSyncState?,
    val productInfo: FullScreenProductViewerProductInfo,
    val isFromShoppingCart: Boolean,
) : Parcelable

@Parcelize
data class FullScreenProductViewerProductInfo(val productId: String, val productName: String) : Parcelable
