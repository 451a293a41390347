/*
 * Parcelable snapshot of one video's playback: position, plus ended, muted and playing flags.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.fullscreen

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProductVideoSyncState(
    val position: Long,
    val isEnded: Boolean,
    val isMuted: Boolean,
    val isPlaying: Boolean,
) : Parcelable
