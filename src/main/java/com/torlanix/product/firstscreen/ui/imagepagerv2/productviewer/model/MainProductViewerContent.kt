package com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.model

import android.os.Parcelable
import com.torlanix.base.views.overlapimage.OverlapImage
import kotlinx.parcelize.Parcelize

/** One page of the product viewer: a picture or a video. */
sealed interface MainProductViewerContent : Parcelable

@Parcelize
data class MainProductViewerPictureContent(val image: OverlapImage) : MainProductViewerContent

/** An HLS video at [videoUrl], with [image] as its cover while it buffers. */
@Parcelize
data class MainProductViewerVideoContent(val image: OverlapImage?, val videoUrl: String) : MainProductViewerContent
