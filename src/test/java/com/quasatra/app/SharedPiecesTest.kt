/*
 * Checks shared pieces under Robolectric: the datastore flow wrapper's collection and its cancel
 * callback, event and channel parsing, the scaffold slot type keys, the image URL variant picker,
 * and the texts of the Compose error page. Collected values are read only after idle(), because
 * the assertions hold only once queued main-looper work has run.
 */
package com.quasatra.app

import android.os.Looper
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.quasatra.app.androiduicore.ui.element.leaf.image.ImageUrlCompressQueryParser
import com.quasatra.app.androiduicore.ui.error.ErrorPage
import com.quasatra.app.androiduicore.ui.scaffold.DCAppBarInfo
import com.quasatra.app.androiduicore.ui.scaffold.DCBodyContainerInfo
import com.quasatra.app.androiduicore.ui.scaffold.DCBottomBarInfo
import com.quasatra.app.androiduicore.ui.scaffold.DCBottomSheetInfo
import com.quasatra.app.morpheus.core.datastore.DataStoreEvent
import com.quasatra.app.morpheus.core.datastore.DataStoreEventHolder
import com.quasatra.app.morpheus.core.datastore.common
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SharedPiecesTest {
    @get:Rule
    val compose = createAndroidComposeRule<AppCompatActivity>()

    /**
     * Robolectric holds tasks posted to the main looper until the looper is idled, so this runs
     * everything queued so far.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun dataStoreFlowCollectsUntilCancelled() {
        val seen = mutableListOf<Int>()
        var cancelled = 0
        // The second callback counts cancellations. A flow that completes delivers 1, 2 and 3 and
        // must not call it.
        flowOf(1, 2, 3).common().startCollect({ seen += it }, { cancelled++ })
        idle()
        assertEquals(listOf(1, 2, 3), seen)
        assertEquals("a flow that completes is not cancelled", 0, cancelled)

        val state = MutableStateFlow("a")
        val texts = mutableListOf<String>()
        // A state flow never completes, so it is collected until the returned handle is cancelled.
        // Its current value "a" arrives first.
        val handle = state.common().startCollect({ texts += it }, { cancelled++ })
        idle()
        handle.cancel()
        idle()
        // A value set after cancel must not arrive. The shared counter going from 0 to 1 shows
        // that the cancel callback ran once, for this flow only.
        state.value = "b"
        idle()
        assertEquals(listOf("a"), texts)
        assertEquals(1, cancelled)
    }

    @Test
    fun dataStoreEventsAndChannels() {
        // An unknown name gives null rather than an error.
        assertEquals(DataStoreEvent.SET_DATA, DataStoreEvent.from("set_data"))
        assertNull(DataStoreEvent.from("foo"))
        // The channel is the part of the key before the dot.
        assertEquals("user", DataStoreEventHolder("user.name").channel)
    }

    @Test
    fun scaffoldSlotsAreToldApartByTheirTypeKeys() {
        // Each slot reports its fixed type string, whether it is an object or an instance built
        // with arguments.
        val slots = listOf(DCAppBarInfo, DCBottomBarInfo, DCBottomSheetInfo(), DCBodyContainerInfo("home") {})
        assertEquals(listOf("appbar", "bottombar", "bottomsheet", "body"), slots.map { it.type })
    }

    @Test
    fun imageUrlPicksTheNarrowestWideEnoughVariant() {
        val parser = ImageUrlCompressQueryParser()
        val url = "https://img.example/i/a.jpg?compressType=webp&compress=webp_480,webp_1080,bad,jpg_720"
        // For width 720, webp_480 is too narrow. "bad" and jpg_720 are passed over even though 720
        // would fit, so webp_1080 becomes the file name with a .webp extension. For 1440 nothing
        // is wide enough, so the widest, webp_1080, is used.
        assertEquals("https://img.example/i/webp_1080.webp", parser.getParsedUrl(720, url))
        assertEquals("widest when none is wide enough", "https://img.example/i/webp_1080.webp", parser.getParsedUrl(1440, url))
        val unknown = "https://img.example/i/a.jpg?compressType=avif&compress=avif_480"
        // With compressType avif the URL comes back unchanged, and so does a URL with no query.
        assertEquals(unknown, parser.getParsedUrl(720, unknown))
        assertEquals("https://img.example/i/a.jpg", parser.getParsedUrl(720, "https://img.example/i/a.jpg"))
    }

    @Test
    fun errorPageShowsTitleDescriptionAndCode() {
        // Given only a code, the page shows the maintenance title and description, and the code
        // after an "Error code: " prefix.
        compose.activity.setContent { ErrorPage("E503") }
        compose.onNodeWithText("Under maintenance").assertExists()
        compose.onNodeWithText("The service is being maintained. Please try again later.").assertExists()
        compose.onNodeWithText("Error code: E503").assertExists()
    }
}
