/*
 * A single Robolectric test with native graphics works as a command-line screen launcher. It reads
 * the screen name and arguments from system properties, initialises the API clients and opens the
 * screen through open's name table, which hands most screens to the other files. After idling, it
 * prints every visible text and writes one PNG per visible window root. Window roots are read by
 * reflection from WindowManagerGlobal, so dialogs and sheets are captured as well as the activity,
 * and text collection walks both View trees and Compose semantics trees. The file-level find(View,
 * String) is shared with the other screens for exact-text lookup.
 */
package com.torlanix.start

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.webkit.WebView
import android.widget.TextView
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.widget.RadioGroup
import androidx.core.view.children
import com.quasatra.app.androiduicore.ui.error.ErrorPage
import com.torlanix.R
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.retrofit.ApiClientManager
import com.torlanix.retrofit.TorlaNixApiClient
import com.torlanix.settings.QaEnvSettingDialogFragment
import com.torlanix.stubserver.StubServer
import com.torlanix.testing.awaitOnMain
import com.torlanix.testing.routed
import com.torlanix.category.productfilter.SalePageBottomSheetDialogFragment
import com.torlanix.category.productfilter.SalePageListFilterFragment
import com.torlanix.category.productfilter.SalePageListFilterInfo
import com.torlanix.search.result.orderv2.OrderBottomSheetDialogFragment
import com.torlanix.search.result.orderv2.OrderRadioButton
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.torlanix.base.router.args.WebActivityArgs
import com.torlanix.nineyirouter.RouteMeta
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import com.torlanix.routeargs.argsgen.ShopCustomerServiceFragmentEntryObj
import com.torlanix.routeargs.argsgen.toWebActivity
import com.torlanix.web.QuestionFragment
import java.io.File
import java.time.Duration
import java.io.FileOutputStream
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The app's start under Robolectric: opens the screen named by -Dscreen (arguments in -Dargs as
 * key=value pairs, comma separated), prints the texts it shows and writes target/screens/NAME.png.
 * Run by the README's start command; left out of the plain test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreenRunner {

    @Test
    fun start() {
        // A blank or missing property falls back to ErrorPage.
        val name = System.getProperty("screen")?.takeIf { it.isNotBlank() } ?: "ErrorPage"
        // "a=1,b=x=y" gives a→1 and b→"x=y", since only the first '=' splits; parts without '='
        // are dropped, and a repeated key keeps its last value.
        val args = System.getProperty("args").orEmpty().split(',').filter { '=' in it }
            .associate { it.substringBefore('=').trim() to it.substringAfter('=').trim() }
        // the app's own setup at its start: configuration and API clients
        ApiClientManager.init(NyConfigV2, RuntimeEnvironment.getApplication())
        // The API clients are set up before any screen opens, because the screens call the API
        // while loading.
        val activity = open(name, args)
        repeat(5) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        // Falls back to the activity's decor view when no attached window root is shown.
        val roots = rootViews().ifEmpty { listOf(activity.window.decorView) }
        println("== screen $name ${args.ifEmpty { "" }}")
        roots.forEach { root -> texts(root).forEach { println("text: $it") } }
        File("target/screens").mkdirs()
        roots.forEachIndexed { i, root ->
            val file = File("target/screens", if (i == 0) "$name.png" else "$name-$i.png")
            snapshot(root, file)
            println("png: ${file.path}")
        }
    }

    /** Screen names and how each one is opened; the README lists them with their arguments. */
    private fun open(name: String, args: Map<String, String>): Activity = when (name) {
        "ErrorPage" -> host().also { it.setContent { ErrorPage(args["errorCode"] ?: "E503") } }
        "QaEnvSetting" -> host().also { qaEnvSetting(it, args["env"]) }
        "PromotionDetailList" -> host().also { promotionDetailList(args) }
        "ReachQty" -> reachQty(args)
        "OrderSheet" -> host().also { openOrderSheet(it, args) }
        "FilterSheet" -> routed(RouteMeta(SalePageListFilterFragment::class.java.name)).also { openFilterSheet(it as AppCompatActivity, args) }
        "Question" -> routed(RouteMeta(QuestionFragment::class.java.name))
        "LoginChecksum", "LoginRegister", "LoginPassword" -> loginScreen(name, args)
        "Web" -> routed(NyRouteDestinations.toWebActivity(WebActivityArgs(args["url"] ?: ShopCustomerServiceFragmentEntryObj.key)))
        "BankList" -> bankList(args)
        "StoreList" -> storeList(args)
        "StoreCouponList" -> storeCouponList(args)
        "CouponProduct" -> routed(couponProductRoute(args)).also { couponProduct(it, args) }
        "StoreStock" -> storeStock(args, ::routed)
        "ProductViewer" -> productViewer(args)
        "SimpleProductViewer" -> simpleProductViewer(args)
        else -> error("unknown screen $name")
    }

    /** Shows the QA env dialog; with an env, types it, presses OK, prints the result and reopens. */
    private fun qaEnvSetting(activity: AppCompatActivity, env: String?) {
        // Without an env the dialog is left open, as shown, for the snapshot.
        QaEnvSettingDialogFragment().show(activity.supportFragmentManager, "qa")
        if (env == null) return
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.qa_env_edit)!!.setText(env)
        // After OK, the toast and the api, cdn and graphQL servers read back from NyConfigV2 show
        // what was saved; the dialog is then shown again so the snapshot includes it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        println("toast: ${ShadowToast.getTextOfLatestToast()}")
        println("saved: api ${NyConfigV2.getApiServer()}, cdn ${NyConfigV2.getCdnServer()}, graphQL ${NyConfigV2.getGraphQLServer()}")
        QaEnvSettingDialogFragment().show(activity.supportFragmentManager, "qa")
    }

    /** No screen of its own yet: prints what the API facade gets from the stand-in server. */
    private fun promotionDetailList(args: Map<String, String>) = StubServer().use { server ->
        server.useForApp(RuntimeEnvironment.getApplication())
        // Asks for promotion 1001 from index 0 by default, 50 items at a time; use closes the
        // server once the lines are printed.
        val detail = TorlaNixApiClient.getPromotionDetailList2(
            args["promotionId"]?.toInt() ?: 1001, args["startIndex"]?.toInt() ?: 0, 50
        ).awaitOnMain()
        println("promotion: ${detail.ReturnCode} ${detail.PromotionId} ${detail.Title}")
        detail.TargetSalePageList?.forEach { println("sale page: ${it.SalePageId} ${it.Title}") }
    }

    /** Runs the main looper on for a second, so the sheets' and check boxes' animations end. */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** The sort sheet shown from the host; prints the pre-checked order and what the listener gets. */
    private fun openOrderSheet(host: AppCompatActivity, args: Map<String, String>) {
        // The source defaults to 0, and the curator flag is on only for the exact value "true".
        val sheet = OrderBottomSheetDialogFragment(args["from"]?.toInt() ?: 0, args["curator"] == "true")
        // The order is set before show, so the sheet opens with that order checked.
        args["order"]?.let { sheet.setOrderType(it) }
        sheet.setItemClickListener { println("listener: ${it?.orderType}") }
        sheet.show(host.supportFragmentManager, "order")
        idle()
        // Every child of the radio group is cast to OrderRadioButton; any other child type throws.
        val buttons = sheet.requireView().findViewById<RadioGroup>(R.id.search_product_order_radio_group)!!
            .children.map { it as OrderRadioButton }.toList()
        println("checked: " + buttons.filter { it.isChecked }.joinToString { it.data?.orderType.orEmpty() })
        args["tap"]?.let { tap ->
            buttons.first { it.data?.orderType == tap }.performClick()
            idle()
            // isAdded after the tap shows whether the sheet dismissed itself.
            println("sheet open: ${sheet.isAdded}")
        }
    }

    /** The filter bar, opened through the router, opens the filter sheet; pick labels, then clear/confirm/close. */
    private fun openFilterSheet(host: AppCompatActivity, args: Map<String, String>) {
        // The router placed the filter fragment; its filter info is set directly to three price
        // ranges and three labels before the bar is tapped.
        val parent = host.supportFragmentManager.fragments.first { it is SalePageListFilterFragment } as SalePageListFilterFragment
        parent.salePageListFilterInfo = SalePageListFilterInfo(listOf(0..499, 500..999, 1000..4999), listOf("New", "Sale", "Gift"))
        // The sheet is opened by clicking the view whose text is the filter bar's label.
        find(parent.requireView(), host.getString(R.string.sale_page_list_filter))!!.performClick()
        idle()
        val sheet = parent.childFragmentManager.fragments.first { it is SalePageBottomSheetDialogFragment } as SalePageBottomSheetDialogFragment
        (sheet.dialog as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Each pick is matched by exact text in the sheet; !! fails for a label that is not shown.
        args["pick"]?.split('+')?.forEach { find(sheet.requireView(), it)!!.performClick() }
        val buttons = mapOf(
            "clear" to R.id.product_filter_clear_filter_button,
            "confirm" to R.id.product_filter_confirm_button,
            "close" to R.id.product_filter_close_icon
        )
        // getValue throws for a name other than clear, confirm or close.
        args["then"]?.split('+')?.forEach { sheet.requireView().findViewById<View>(buttons.getValue(it))!!.performClick() }
        idle()
        println("selected: ${parent.getFilterInfo().selected}")
    }

    private fun host(): AppCompatActivity =
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Suppress("UNCHECKED_CAST")
    private fun rootViews(): List<View> {
        // Reads the hidden mViews list of WindowManagerGlobal, which holds the root view of each
        // attached window, then keeps only the roots that are shown.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        return (field.get(instance) as List<View>).filter { it.isShown }
    }

    /**
     * Compose roots are read through their semantics tree, a WebView reports the last URL loaded,
     * and other views give text only when shown and non-empty; hidden groups are skipped whole.
     */
    private fun texts(view: View): List<String> = when {
        view is RootForTest -> semanticsTexts(view.semanticsOwner.unmergedRootSemanticsNode)
        view is WebView -> listOf("web page: " + shadowOf(view).lastLoadedUrl)
        view is TextView && view.isShown && view.text.isNotEmpty() -> listOf(view.text.toString())
        view is ViewGroup && view.isShown -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Pre-order: a node's own texts come before its children's, over the unmerged tree.
     */
    private fun semanticsTexts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            node.children.flatMap { semanticsTexts(it) }

    private fun snapshot(root: View, file: File) {
        // Width and height are raised to at least 1, because a zero-sized bitmap cannot be
        // created; the white fill keeps transparent areas from showing as black.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        root.draw(canvas)
        // PNG is lossless, so the quality argument 100 does not change the output.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/** The first view under [view] (itself included) that shows [text]. */
internal fun find(view: View, text: String): View? = when {
    // Matches only a TextView whose whole text equals text, searching the view itself first and
    // then each child subtree in order.
    view is TextView && view.text.toString() == text -> view
    view is ViewGroup -> view.children.firstNotNullOfOrNull { find(it, text) }
    else -> null
}
