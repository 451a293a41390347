/*
 * Wraps a URL in a parcelable value and draws it with Coil's AsyncImage; the null content
 * description marks the picture as decorative for accessibility.
 */
package com.torlanix.base.views.overlapimage

import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil.compose.AsyncImage
import kotlinx.parcelize.Parcelize

/** A picture loaded from [url]. */
@Parcelize
data class OverlapImage(val url: String) : Parcelable

@Composable
fun OverlapImageV2(overlapImage: OverlapImage, modifier: Modifier = Modifier) {
    AsyncImage(model = overlapImage.url, contentDescription = null, modifier = modifier)
}
