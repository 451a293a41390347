/*
 * Bundles the viewer's content list, the current page index and that page's video state into one
 * Parcelable value; the video state may be null.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.fullscreen

import android.os.Parcelable
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.model.MainProductViewerContent
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProductViewerFullScreenSyncState(
    val contents: List<MainProductViewerContent>,
    val currentPage: Int,
    val currentPageVideoState: ProductVideoSyncState?,
) : Parcelable
