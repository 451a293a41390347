package com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.pager

import android.content.Context
import androidx.annotation.OptIn
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.model.MainProductViewerContent
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.model.MainProductViewerVideoContent
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.video.ProductVideoState
import kotlinx.coroutines.CoroutineScope

/**
 * Centralized video player manager for ProductViewerPager video pages.
 *
 * Owns a single ExoPlayer instance whose MediaItems are laid out in contiguous blocks
 * keyed by productUUID. Pager instances drive selection, pause, seek and mute.
 */
@OptIn(UnstableApi::class)
@Stable
class ProductPagerVideoPlayerManager private constructor(
    context: Context
) {

    val exoPlayer: ExoPlayer = ExoPlayer.Builder(context).build()

    private val mutedState: MutableState<Boolean> = mutableStateOf(true)

    val isMuted: Boolean get() = mutedState.value

    private var currentUuid: String? = null
    private var currentPageIndex: Int = -1

    /**
     * Per-UUID state: video states, page-to-block mapping, and block start index in the
     * single ExoPlayer media list.
     */
    private class UuidEntry(
        val videoStates: Map<Int, ProductVideoState>,
        val pageToRelativeOffset: Map<Int, Int>,
        var mediaItemStartIndex: Int,
        val mediaItemCount: Int,
    )

    private val uuidEntries = linkedMapOf<String, UuidEntry>()

    // Single listener that forwards to the listener of the currently selected video state.
    private val playerListener: Player.Listener = object : Player.Listener {
        private fun findDelegateListener(): Player.Listener? {
            val uuid = currentUuid ?: return null
            val entry = uuidEntries[uuid] ?: return null
            return entry.videoStates[currentPageIndex]?.listener
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            findDelegateListener()?.onPlaybackStateChanged(playbackState)
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            findDelegateListener()?.onIsPlayingChanged(isPlaying)
        }
    }

    init {
        // This preloads about one second of upcoming items, given in microseconds.
        exoPlayer.setPreloadConfiguration(
            ExoPlayer.PreloadConfiguration(1_000_000)
        )
        exoPlayer.addListener(playerListener)
        // The player pauses at the end of each item instead of rolling into the next item, which
        // may belong to another page or product.
        exoPlayer.setPauseAtEndOfMediaItems(true)
        exoPlayer.playWhenReady = false
        // The player is prepared while empty, and media sources are appended later by
        // addVideoSources.
        exoPlayer.prepare()
    }

    fun pause() {
        exoPlayer.pause()
    }

    fun play() {
        exoPlayer.play()
    }

    fun addVideoSources(
        contents: List<MainProductViewerContent>,
        uuid: String,
        scope: CoroutineScope,
    ) {
        // A repeated uuid is ignored, so the first content list registered for it stays in use.
        if (uuidEntries.containsKey(uuid)) return

        val dataSourceFactory = DefaultHttpDataSource.Factory()
        val videoStates = linkedMapOf<Int, ProductVideoState>()
        val pageToRelativeOffset = linkedMapOf<Int, Int>()
        // The new block is appended at the end of the shared list, so its start equals the current
        // item count. For example, two earlier blocks of 2 and 3 items put this block at index 5.
        val mediaItemStartIndex = exoPlayer.mediaItemCount

        var mediaItemCount = 0
        contents.forEachIndexed { pageIndex, content ->
            if (content is MainProductViewerVideoContent) {
                val videoState = ProductVideoState(
                    url = content.videoUrl,
                    scope = scope,
                    playerManager = this,
                )
                videoStates[pageIndex] = videoState
                // The offset counts only video pages. For contents [image, video, image, video],
                // page 1 maps to offset 0 and page 3 to offset 1.
                pageToRelativeOffset[pageIndex] = mediaItemCount

                exoPlayer.addMediaSource(
                    HlsMediaSource.Factory(dataSourceFactory).createMediaSource(videoState.mediaItem)
                )
                mediaItemCount++
            }
        }

        uuidEntries[uuid] = UuidEntry(
            videoStates = videoStates,
            pageToRelativeOffset = pageToRelativeOffset,
            mediaItemStartIndex = mediaItemStartIndex,
            mediaItemCount = mediaItemCount,
        )
    }

    fun seekTo(positionMs: Long) {
        exoPlayer.seekTo(positionMs)
    }

    fun setMuted(muted: Boolean) {
        mutedState.value = muted
        setVolume(if (muted) 0f else 1f)
    }

    fun setVolume(volume: Float) {
        exoPlayer.volume = volume
    }

    /**
     * Selects which video is the current playback target. Seeks the shared ExoPlayer to the
     * selected block, marks the chosen state as attached, and detaches the previous selection.
     *
     * No-op if [uuid] isn't registered or this (uuid, pageIndex) is already selected.
     */
    fun selectPage(uuid: String, pageIndex: Int) {
        val entry = uuidEntries[uuid] ?: return
        if (uuid == currentUuid && pageIndex == currentPageIndex) return

        // Detach previous selection.
        currentUuid?.let { oldUuid ->
            uuidEntries[oldUuid]?.videoStates?.get(currentPageIndex)?.detachPlayer(exoPlayer)
        }

        // The selection is recorded even for a page without video. That page has no delegate
        // listener, the next call detaches nothing, and the player is not seeked.
        currentUuid = uuid
        currentPageIndex = pageIndex

        val videoState = entry.videoStates[pageIndex] ?: return
        val relativeOffset = entry.pageToRelativeOffset[pageIndex] ?: return
        val targetMediaItemIndex = entry.mediaItemStartIndex + relativeOffset
        // A negative saved position is clamped so the seek starts from the beginning.
        exoPlayer.seekTo(targetMediaItemIndex, videoState.position.coerceAtLeast(0L))
        // The volume is reapplied from the shared mute state on every selection.
        exoPlayer.volume = if (isMuted) 0f else 1f

        videoState.markPlayerAttached()
    }

    fun toggleMute() {
        val wasMuted = mutedState.value
        mutedState.value = !wasMuted
        setVolume(if (!wasMuted) 0f else 1f)
    }

    /**
     * Removes this UUID's video block from the single ExoPlayer media list.
     * Adjusts positions of all subsequent UUIDs.
     */
    fun removeEntry(uuid: String) {
        val entry = uuidEntries[uuid] ?: return

        // If this is the active set, pause and detach before removing
        if (currentUuid == uuid) {
            val videoState = entry.videoStates[currentPageIndex]
            videoState?.detachPlayer(exoPlayer)
            exoPlayer.pause()
            currentUuid = null
            currentPageIndex = -1
        }

        val startIdx = entry.mediaItemStartIndex
        val count = entry.mediaItemCount

        // Remove media items from the player
        for (i in 0 until count) {
            // This guards against removing past the end if the player list is shorter than the
            // recorded block.
            if (startIdx < exoPlayer.mediaItemCount) {
                exoPlayer.removeMediaItem(startIdx)
            }
        }

        uuidEntries.remove(uuid)

        // Shift subsequent entries down
        for ((_, subsequentEntry) in uuidEntries) {
            // Only blocks that started after the removed block move down. With A at 0 (2 items)
            // and B at 2, removing A moves B to 0.
            if (subsequentEntry.mediaItemStartIndex > startIdx) {
                subsequentEntry.mediaItemStartIndex -= count
            }
        }
    }

    fun getVideoStates(uuid: String): Map<Int, ProductVideoState> =
        uuidEntries[uuid]?.videoStates ?: emptyMap()

    companion object {
        @Volatile
        private var instance: ProductPagerVideoPlayerManager? = null

        fun getInstance(context: Context): ProductPagerVideoPlayerManager {
            return instance ?: synchronized(this) {
                instance ?: run {
                    // The application context is kept, so the process-wide instance never holds an
                    // Activity.
                    val newInstance = ProductPagerVideoPlayerManager(context.applicationContext)
                    instance = newInstance
                    newInstance
                }
            }
        }
    }
}
