package com.torlanix.base.utils.navigator

import android.content.Context
import com.torlanix.base.router.args.WebActivityArgs
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import com.torlanix.routeargs.argsgen.toWebActivity

object SchemeRouter {
    private const val REGISTER_REMINDER_PATH = "/V2/Register/Reminder"

    /** The register reminder web page (what a new member should know before registering). */
    @JvmStatic
    fun openRegisterReminder(context: Context?) {
        NyRouteDestinations.toWebActivity(WebActivityArgs(REGISTER_REMINDER_PATH)).navigate(context)
    }
}
