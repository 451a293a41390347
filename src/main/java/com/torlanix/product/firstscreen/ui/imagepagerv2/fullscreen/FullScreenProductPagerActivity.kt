/*
 * Shows a product's images and videos in a full-screen pager, opened for a result, and hands the
 * viewing position back when it closes. The route args bring in the pages, the starting page and
 * an optional video state; onCreate builds the pager from them. A LaunchedEffect stores the
 * remembered pager state in an activity field and applies the incoming seek and mute to the
 * starting page's video. The back press and the close icon both go through finishWithResult, which
 * reads that field to build the result. navigate opens the screen with a fade-scale-in, and finish
 * plays the matching fade-scale-out.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.fullscreen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.annotation.OptIn
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityCompat
import androidx.media3.common.util.UnstableApi
import com.torlanix.base.compose.dpToSp
import com.torlanix.base.compose.iconFontFamily
import com.torlanix.data.model.salepagev2info.SalePageWrapper
import com.torlanix.module.base.R
import com.torlanix.nineyirouter.routeargs.RouteArgsLazy
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import com.torlanix.nineyirouter.routeargs.routeArgs
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.MainProductViewer
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.model.MainProductViewerContent
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.pager.ProductPagerState
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.pager.rememberProductPagerState
import com.torlanix.routeargs.argsgen.FullScreenProductPager
import com.torlanix.theme.setThemedContent

class FullScreenProductPagerActivity : AppCompatActivity() {

    /**
     * Applying the transition after super.finish makes every close, whether by back, the close
     * icon or finishAfterTransition, leave with fade_scale_out, which pairs with the fade_scale_in
     * set in navigate.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(com.torlanix.R.anim.none_anim, R.anim.fade_scale_out)
    }

    /**
     * The args may be null, so each read below falls back to an empty list or to page 0.
     */
    private val routeArgs: RouteArgsLazy<FullScreenProductPagerArgs> = routeArgs()

    val args: FullScreenProductPagerArgs?
        get() = routeArgs.value

    /**
     * Set only by the LaunchedEffect in ProductPagerContent; until that runs it is null, and
     * finishWithResult then reports page 0 with no video state.
     */
    private var pagerState: ProductPagerState? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // The callback is enabled from the start, so a back press always sets a result before
        // closing instead of taking the default finish.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    this@FullScreenProductPagerActivity.finishWithResult()
                }
            },
        )
        // The incoming video state is worked out once, outside the composition, so recompositions
        // reuse the same value; for example isEnded true with position 5000 becomes position 0.
        val videoSyncState = args?.syncState?.currentPageVideoState
        // An ended video starts over from the beginning
        val restoredVideoState = videoSyncState?.let { syncState ->
            if (syncState.isEnded) syncState.copy(position = 0L) else syncState
        }

        setThemedContent {
            // With no sync state the pager starts on page 0 with an empty content list.
            val initialPage = args?.syncState?.currentPage ?: 0
            ProductPagerContent(
                pageContentList = args?.syncState?.contents ?: emptyList(),
                initialPage = initialPage,
                videoState = restoredVideoState,
            )
        }
    }

    @Suppress("LongMethod")
    @Composable
    private fun ProductPagerContent(pageContentList: List<MainProductViewerContent>, initialPage: Int, videoState: ProductVideoSyncState?) {
        val torlanixIconFontFamily = iconFontFamily()
        Scaffold(
            modifier = Modifier.fillMaxSize(),
        ) { innerPadding ->
            val state = rememberProductPagerState(autoPlay = true, contents = pageContentList, initialPage = initialPage)
            // Keyed on state, so it runs again only if a new pager state instance is remembered.
            // Publishing the state to the activity field lets finishWithResult, which runs outside
            // composition, read the current page. Seek and mute are applied only to the initial
            // page's video; if that lookup yields null, nothing is restored.
            LaunchedEffect(state) {
                pagerState = state
                videoState?.let { syncState ->
                    val currentVideoState = pagerState?.videoStates?.get(initialPage)
                    currentVideoState?.let { pageVideoState ->
                        pageVideoState.seekTo(syncState.position)
                        pageVideoState.setMuted(syncState.isMuted)
                    }
                }
            }
            // The viewer receives the play glyph as an overlay action, the volume glyph driven by
            // the muting flag it passes back, and a single indicator: the close button.
            MainProductViewer(
                pagerState = state,
                innerPadding = innerPadding,
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .background(color = Color.Black),
                overlayActions = {
                    PlayIcon(fontFamily = torlanixIconFontFamily)
                },
                overlay = { isMuting ->
                    VolumeIcon(fontFamily = torlanixIconFontFamily, isMuting = isMuting)
                },
                indicators = listOf(
                    {
                        CloseIcon(fontFamily = torlanixIconFontFamily)
                    },
                ),
            )
        }
    }

    /**
     * The glyph comes from a string resource drawn in the icon font, at 80% opaque white and 100dp
     * converted through dpToSp.
     */
    @Composable
    private fun PlayIcon(fontFamily: FontFamily) {
        Text(
            text = stringResource(R.string.ico_play_circle),
            modifier = Modifier,
            color = colorResource(R.color.cms_color_white).copy(alpha = 0.8f),
            fontSize = dpToSp(100.dp),
            fontFamily = fontFamily,
        )
    }

    @Composable
    private fun VolumeIcon(fontFamily: FontFamily, isMuting: Boolean) {
        val modifier = Modifier
            .padding(6.dp)

        // The glyph switches between mute and volume-up with the flag supplied by
        // MainProductViewer.
        Text(
            text = stringResource(if (isMuting) R.string.ico_volume_mute else R.string.ico_volume_up),
            modifier = modifier,
            color = colorResource(R.color.cms_color_white),
            fontSize = dpToSp(24.dp),
            fontFamily = fontFamily,
        )
    }

    @Composable
    private fun CloseIcon(fontFamily: FontFamily) {
        // Modifier order matters: the background fills the whole circle, the 6dp padding sits
        // inside it, and clickable comes after the padding, so the tap area is the glyph region
        // and not the padded ring.
        val modifier = Modifier
            .background(
                color = colorResource(R.color.cms_color_white).copy(alpha = 0.8f),
                shape = CircleShape,
            ).padding(6.dp)
            .clickable { onCloseClick() }
        Text(
            text = stringResource(R.string.ico_close),
            modifier = modifier,
            color = colorResource(R.color.cms_color_black),
            fontSize = dpToSp(24.dp),
            fontFamily = fontFamily,
        )
    }

    private fun onCloseClick() {
        finishWithResult()
    }

    @OptIn(UnstableApi::class)
    private fun finishWithResult() {
        // A local copy of the mutable field gives a stable value for the null checks below.
        val pagerState = pagerState
        val currentPage = pagerState?.currentPage ?: 0
        val currentVideoState = pagerState?.videoStates?.get(currentPage)
        val resultIntent = Intent()
        // The contents are returned as they arrived in the args; only the page and the video
        // snapshot reflect what the user did here.
        resultIntent.putExtra(
            RESULT_EXTRA,
            ProductViewerFullScreenSyncState(
                contents = args?.syncState?.contents ?: emptyList(),
                currentPage = currentPage,
                currentPageVideoState = currentVideoState?.let { state ->
                    ProductVideoSyncState(
                        position = state.position,
                        isEnded = state.isEnded(),
                        isMuted = state.isMuted(),
                        isPlaying = state.isPlaying(),
                    )
                },
            ),
        )
        // The result is set before finishing so that it is delivered to the caller when the
        // activity closes.
        setResult(RESULT_OK, resultIntent)
        ActivityCompat.finishAfterTransition(this)
    }

    companion object {
        /**
         * The key is private, so only code in this class can name it when writing or reading the
         * result.
         */
        private const val RESULT_EXTRA = "FullScreenProductPagerActivity.extra_result"

        @JvmStatic
        fun navigate(
            context: Context,
            requestCode: Int,
            state: ProductViewerFullScreenSyncState?,
            salePageWrapper: SalePageWrapper?,
            isFromShoppingCart: Boolean,
        ) {
            // A missing wrapper yields an empty product id and name rather than null, for example
            // a null salePageId gives "". forResult ties the launch to requestCode, and the custom
            // animation fades and scales the new screen in while leaving the calling screen
            // without animation.
            NyRouteDestinations.FullScreenProductPager(
                FullScreenProductPagerArgs(
                    syncState = state,
                    productInfo = FullScreenProductViewerProductInfo(
                        productId = salePageWrapper?.salePageId?.toString() ?: "",
                        productName = salePageWrapper?.title ?: "",
                    ),
                    isFromShoppingCart = isFromShoppingCart,
                ),
            ).withInfo {
                forResult(requestCode)
                activity {
                    withCustomAnimation(R.anim.fade_scale_in, R.anim.none_anim)
                }
            }.navigate(context)
        }
    }
}
