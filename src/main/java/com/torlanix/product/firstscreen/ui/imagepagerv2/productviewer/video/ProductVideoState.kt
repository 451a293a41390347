/*
 * Holds the playback UI state for one product video as Compose state, while the ExoPlayer itself
 * lives in ProductPagerVideoPlayerManager. The exposed Player.Listener turns player callbacks into
 * playing, buffering, visible, ended and duration values. While the video plays, a coroutine in
 * the given scope polls the position every 200 ms. Commands such as togglePlayPause, seekTo and
 * setMuted are forwarded to the manager. markPlayerAttached and detachPlayer control whether the
 * player getter returns the shared player, and detaching saves the last position.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.video

import android.graphics.Bitmap
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.pager.ProductPagerVideoPlayerManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Stable
class ProductVideoState(
    private val url: String,
    private val scope: CoroutineScope,
    private val playerManager: ProductPagerVideoPlayerManager,
) {
    /**
     * Built once from url, so the same MediaItem object is returned on every read.
     */
    val mediaItem: MediaItem = MediaItem.fromUri(url)

    /**
     * 第一次buffer中
     */
    val buffering: MutableState<Boolean> = mutableStateOf(true)

    /**
     * 已關閉Player
     */
    private val playRequested: MutableState<Boolean> = mutableStateOf(false)
    private val playerAttached: MutableState<Boolean> = mutableStateOf(false)
    private val playing: MutableState<Boolean> = mutableStateOf(false)
    private val visible: MutableState<Boolean> = mutableStateOf(true)

    /**
     * 當前 player 是否已播放完畢
     */
    private val ended: MutableState<Boolean> = mutableStateOf(false)
    private val durationState: MutableLongState = mutableLongStateOf(0L)
    private val positionState: MutableLongState = mutableLongStateOf(0L)
    private val thumbnailState: MutableState<Bitmap?> = mutableStateOf(null)
    private var positionPollingJob: Job? = null

    /**
     * Each callback reads the player from playerManager when it runs instead of keeping its own
     * reference.
     */
    val listener: Player.Listener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            // playing mirrors isPlaying, and buffering is cleared on the first change either
            // way.
            playing.value = isPlaying
            buffering.value = false
            if (isPlaying) {
                playRequested.value = false
                ended.value = false
                startPositionPolling()
            } else {
                stopPositionPolling()
                // A stop at or past the reported duration is treated as an end, for example a
                // position of 10000 ms with a duration of 10000 ms.
                if (player().currentPosition >= player().duration) {
                    handleEnded()
                }
            }
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            // visible is true only in STATE_BUFFERING and becomes false on idle, ready and ended.
            visible.value = playbackState == Player.STATE_BUFFERING
            if (playbackState == Player.STATE_READY) {
                // coerceAtLeast keeps the stored duration at 0 or more, because Media3 reports an
                // unknown duration as a negative value.
                durationState.longValue = player().duration.coerceAtLeast(0L)
            }
            if (playbackState == Player.STATE_ENDED) {
                handleEnded()
            }
        }

        private fun handleEnded() {
            ended.value = true
            playing.value = false
            // Setting playRequested here makes the default isPlaying lambda in
            // SimpleVideoController show its centre content once playback ends.
            playRequested.value = true
            // The position is set to the duration, so a progress display shows full instead of the
            // last polled value.
            positionState.longValue = durationState.longValue
        }

        private fun player() = playerManager.exoPlayer
    }

    fun toggleMute() {
        playerManager.toggleMute()
    }

    // 播放中則暫停，否則繼續播放
    fun togglePlayPause() {
        // While playing, this pauses. Otherwise stop() resumes, rewinding
        // first if the video ended.
        if (isPlaying()) {
            playRequested.value = true
            pausePlayer()
            return
        }
        playRequested.value = false
        stop()
    }

    fun stop() {
        playRequested.value = false
        // The video is rewound only after an end; otherwise playback resumes from the current
        // position.
        if (isEnded()) {
            playerManager.seekTo(0L)
            ended.value = false
        }
        playerManager.play()
    }

    fun play() = stop()

    fun pause() = pausePlayer()

    fun markPlayerAttached() {
        playerAttached.value = true
    }

    fun previewSeek(durationPercent: Float) {
        // do nothing
    }

    /**
     * The position is read from the player passed in and clamped at 0; clearing playerAttached
     * makes the player getter return null.
     */
    fun detachPlayer(player: ExoPlayer) {
        pausePlayer()
        positionState.longValue = player.currentPosition.coerceAtLeast(0L)
        playerAttached.value = false
    }

    fun pauseByUser() {
        playRequested.value = true
        pausePlayer()
    }

    /**
     * positionState is updated before the seek, so the UI shows the target before the next poll.
     */
    fun seekTo(positionMs: Long) {
        positionState.longValue = positionMs
        playerManager.seekTo(positionMs)
    }

    fun setMuted(muted : Boolean) {
        playerManager.setMuted(muted)
    }

    private fun pausePlayer() {
        playerManager.pause()
    }

    private fun startPositionPolling() {
        // Any earlier job is cancelled first, so at most one polling loop runs.
        positionPollingJob?.cancel()
        positionPollingJob = scope.launch {
            val player = playerManager.exoPlayer
            // The loop runs until stopPositionPolling or the scope cancels it, and delay is where
            // cancellation takes effect.
            while (true) {
                positionState.longValue = player.currentPosition.coerceAtLeast(0L)
                delay(200)
            }
        }
    }

    private fun stopPositionPolling() {
        positionPollingJob?.cancel()
        positionPollingJob = null
    }

    val player: ExoPlayer? get() = if (hasPlayer()) playerManager.exoPlayer else null
    fun hasPlayer() = playerAttached.value
    val position get() = positionState.longValue
    val duration get() = durationState.longValue
    val thumbnail get() = thumbnailState.value
    fun isEnded() = ended.value
    /**
     * Ready requires both an attached player and a cleared first buffering.
     */
    fun isPlayerReady() = hasPlayer() && !buffering.value
    fun isMuted() = playerManager.isMuted
    fun isVisible() = visible.value
    fun isPlayRequested() = playRequested.value
    fun isPlaying() = playing.value

}
