package com.torlanix.nineyirouter

import androidx.annotation.StringRes

object NyRouter {
    /** A route whose target class name is the value of the string resource [route]. */
    @JvmStatic
    fun build(@StringRes route: Int): RouteMeta = RouteMeta(route)
}
