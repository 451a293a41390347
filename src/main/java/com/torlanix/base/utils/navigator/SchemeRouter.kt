package com.torlanix.base.utils.navigator

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.torlanix.base.router.args.WebActivityArgs
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import com.torlanix.routeargs.argsgen.toWebActivity

/** Opens a url: a web page (http, https or a path on the web host) in the app, any other scheme by a view Intent. */
object SchemeRouter {
    private const val REGISTER_REMINDER_PATH = "/V2/Register/Reminder"

    @JvmStatic
    fun navigateTo(activity: Activity?, url: String) {
        activity ?: return
        when (Uri.parse(url).scheme) {
            null, "http", "https" -> NyRouteDestinations.toWebActivity(WebActivityArgs(url)).navigate(activity)
            else -> activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    /** The register reminder web page (what a new member should know before registering). */
    @JvmStatic
    fun openRegisterReminder(context: Context?) {
        NyRouteDestinations.toWebActivity(WebActivityArgs(REGISTER_REMINDER_PATH)).navigate(context)
    }
}
