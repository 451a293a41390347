/*
 * Hosts a control-less Media3 PlayerView in Compose and binds it to the state's ExoPlayer, or to
 * null when the state has none.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.video

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

@SuppressLint("UnsafeOptInUsageError")
@Composable
internal fun ProductVideo(state: ProductVideoState, modifier: Modifier = Modifier) {
    val player = if (state.hasPlayer()) state.player else null
    AndroidView(
        modifier = modifier,
        factory = { context -> createPlayerView(context) },
        update = { view -> bindPlayer(player, view) }
    )
}

private fun createPlayerView(context: Context): PlayerView {
    return PlayerView(context).apply {
        this.useController = false
        // Keeps the last frame shown when the player is reset or swapped.
        this.setKeepContentOnPlayerReset(true)
    }
}

private fun bindPlayer(player: ExoPlayer?, view: PlayerView) {
    view.player = null // detach the player before re-attaching it.
    // Detaching first forces a rebind even when the same player is already set.
    view.player = player
}
