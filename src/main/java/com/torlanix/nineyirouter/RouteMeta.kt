package com.torlanix.nineyirouter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.torlanix.ContentFragmentHolderActivity
import com.torlanix.nineyirouter.routeargs.ROUTE_ARGS

/**
 * A route: the class name of its target screen (or a string resource holding it) and its args.
 * navigate starts an Intent: a fragment target is shown by ContentFragmentHolderActivity, or put in
 * the current activity's container set by fragment { setContainerId(..) }; any other target (an
 * activity, or a class not on the class path) is the Intent's component.
 */
class RouteMeta private constructor(
    private val target: String?,
    @StringRes private val targetRes: Int,
    private val args: Parcelable?,
) {
    constructor(target: String, args: Parcelable? = null) : this(target, 0, args)

    internal constructor(@StringRes targetRes: Int) : this(null, targetRes, null)

    private val info = RouteInfo()

    fun withInfo(block: RouteInfo.() -> Unit): RouteMeta = apply { info.block() }

    fun navigate(context: Context?) {
        context ?: return
        val name = target ?: context.getString(targetRes)
        val extras = Bundle().apply { putParcelable(ROUTE_ARGS, args) }
        val cls = runCatching { context.classLoader.loadClass(name) }.getOrNull()
        if (cls == null || !Fragment::class.java.isAssignableFrom(cls)) {
            start(context, Intent().setClassName(context, name).putExtras(extras))
            return
        }
        val fragmentInfo = info.fragmentNavigator
        if (fragmentInfo.containerId != 0 && context is FragmentActivity) {
            val fm = context.supportFragmentManager
            val fragment = fm.fragmentFactory.instantiate(context.classLoader, name).apply { arguments = extras }
            fm.beginTransaction().replace(fragmentInfo.containerId, fragment).apply {
                if (fragmentInfo.isAddToBackStack) addToBackStack(name)
            }.commit()
            return
        }
        start(
            context,
            Intent(context, ContentFragmentHolderActivity::class.java)
                .putExtra(ContentFragmentHolderActivity.EXTRA_FRAGMENT, name).putExtras(extras),
        )
    }

    private fun start(context: Context, intent: Intent) {
        val activity = context as? Activity
        val requestCode = info.requestCode
        when {
            activity == null -> context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            requestCode != null -> activity.startActivityForResult(intent, requestCode)
            else -> activity.startActivity(intent)
        }
        info.activityNavigator.animations?.let { (enter, exit) -> activity?.overridePendingTransition(enter, exit) }
    }
}
