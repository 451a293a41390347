package com.torlanix.base.utils.navigator

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.torlanix.base.router.args.WebActivityArgs
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import com.torlanix.routeargs.argsgen.toWebActivity

/** Opens a url: a web page (http, https or a path on the web host) in the app, any other scheme by a view Intent. */
object SchemeRouter {
    @JvmStatic
    fun navigateTo(activity: Activity?, url: String) {
        activity ?: return
        when (Uri.parse(url).scheme) {
            null, "http", "https" -> NyRouteDestinations.toWebActivity(WebActivityArgs(url)).navigate(activity)
            else -> activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }
}
