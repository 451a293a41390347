package com.torlanix.testing

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import com.torlanix.ContentFragmentHolderActivity
import com.torlanix.nineyirouter.RouteMeta
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Shows the fragment, with the arguments its newInstance gave it, in the app's fragment host. */
fun openInHolder(fragment: Fragment): ContentFragmentHolderActivity = Robolectric.buildActivity(
    ContentFragmentHolderActivity::class.java,
    Intent(RuntimeEnvironment.getApplication(), ContentFragmentHolderActivity::class.java)
        .putExtra(ContentFragmentHolderActivity.EXTRA_FRAGMENT, fragment.javaClass.name)
        .putExtras(fragment.requireArguments()),
).setup().get()

/** Navigates [route] as the app does and builds the activity it starts. */
internal fun routed(route: RouteMeta): Activity {
    val app = RuntimeEnvironment.getApplication()
    route.navigate(app)
    return buildStarted(shadowOf(app).nextStartedActivity)
}

/** Builds (and sets up) the activity [intent] starts. */
@Suppress("UNCHECKED_CAST")
internal fun buildStarted(intent: Intent): Activity =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

/** Runs the main looper until the condition holds (at most 10 seconds). */
fun idleUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
