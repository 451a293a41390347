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
import android.widget.TextView
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.quasatra.app.androiduicore.ui.error.ErrorPage
import com.torlanix.R
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.retrofit.ApiClientManager
import com.torlanix.retrofit.TorlaNixApiClient
import com.torlanix.settings.QaEnvSettingDialogFragment
import com.torlanix.stubserver.StubServer
import com.torlanix.testing.awaitOnMain
import java.io.File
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
        val name = System.getProperty("screen")?.takeIf { it.isNotBlank() } ?: "ErrorPage"
        val args = System.getProperty("args").orEmpty().split(',').filter { '=' in it }
            .associate { it.substringBefore('=').trim() to it.substringAfter('=').trim() }
        // the app's own setup at its start: configuration and API clients
        ApiClientManager.init(NyConfigV2, RuntimeEnvironment.getApplication())
        val activity = open(name, args)
        repeat(5) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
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
        else -> error("unknown screen $name")
    }

    /** Shows the QA env dialog; with an env, types it, presses OK, prints the result and reopens. */
    private fun qaEnvSetting(activity: AppCompatActivity, env: String?) {
        QaEnvSettingDialogFragment().show(activity.supportFragmentManager, "qa")
        if (env == null) return
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.qa_env_edit)!!.setText(env)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        println("toast: ${ShadowToast.getTextOfLatestToast()}")
        println("saved: api ${NyConfigV2.getApiServer()}, cdn ${NyConfigV2.getCdnServer()}, graphQL ${NyConfigV2.getGraphQLServer()}")
        QaEnvSettingDialogFragment().show(activity.supportFragmentManager, "qa")
    }

    /** No screen of its own yet: prints what the API facade gets from the stand-in server. */
    private fun promotionDetailList(args: Map<String, String>) = StubServer().use { server ->
        server.useForApp(RuntimeEnvironment.getApplication())
        val detail = TorlaNixApiClient.getPromotionDetailList2(
            args["promotionId"]?.toInt() ?: 1001, args["startIndex"]?.toInt() ?: 0, 50
        ).awaitOnMain()
        println("promotion: ${detail.ReturnCode} ${detail.PromotionId} ${detail.Title}")
        detail.TargetSalePageList?.forEach { println("sale page: ${it.SalePageId} ${it.Title}") }
    }

    private fun host(): AppCompatActivity =
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Suppress("UNCHECKED_CAST")
    private fun rootViews(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        return (field.get(instance) as List<View>).filter { it.isShown }
    }

    private fun texts(view: View): List<String> = when {
        view is RootForTest -> semanticsTexts(view.semanticsOwner.unmergedRootSemanticsNode)
        view is TextView && view.isShown && view.text.isNotEmpty() -> listOf(view.text.toString())
        view is ViewGroup && view.isShown -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun semanticsTexts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            node.children.flatMap { semanticsTexts(it) }

    private fun snapshot(root: View, file: File) {
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        root.draw(canvas)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
