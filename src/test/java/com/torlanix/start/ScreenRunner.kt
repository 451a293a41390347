package com.torlanix.start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.quasatra.app.androiduicore.ui.error.ErrorPage
import com.torlanix.base.router.args.WebActivityArgs
import com.torlanix.nineyirouter.RouteMeta
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import com.torlanix.routeargs.argsgen.ShopCustomerServiceFragmentEntryObj
import com.torlanix.routeargs.argsgen.toWebActivity
import com.torlanix.web.QuestionFragment
import java.io.File
import java.io.FileOutputStream
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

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
        "Question" -> routed(RouteMeta(QuestionFragment::class.java.name))
        "Web" -> routed(NyRouteDestinations.toWebActivity(WebActivityArgs(args["url"] ?: ShopCustomerServiceFragmentEntryObj.key)))
        else -> error("unknown screen $name")
    }

    /** Navigates [route] as the app does and builds the activity it starts. */
    @Suppress("UNCHECKED_CAST")
    private fun routed(route: RouteMeta): Activity {
        val app = RuntimeEnvironment.getApplication()
        route.navigate(app)
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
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
        view is WebView -> listOf("web page: " + shadowOf(view).lastLoadedUrl)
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
