package com.torlanix.nineyirouter

import com.torlanix.nineyirouter.navigator.ActivityNavigator
import com.torlanix.nineyirouter.navigator.FragmentNavigator

/** How a route is started: for a result, with activity animations, into a fragment container. */
class RouteInfo {
    internal var requestCode: Int? = null
    internal val activityNavigator = ActivityNavigator()
    internal val fragmentNavigator = FragmentNavigator()

    fun forResult(requestCode: Int) {
        this.requestCode = requestCode
    }

    fun activity(block: ActivityNavigator.() -> Unit) = activityNavigator.block()

    fun fragment(block: FragmentNavigator.() -> Unit) = fragmentNavigator.block()
}
