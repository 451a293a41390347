package com.torlanix.nineyirouter.navigator

/** Activity part of a route: the enter / exit animations of the started activity. */
class ActivityNavigator {
    internal var animations: Pair<Int, Int>? = null

    fun withCustomAnimation(enterAnim: Int, exitAnim: Int) {
        animations = enterAnim to exitAnim
    }
}

/** Fragment part of a route: the container of the current activity it goes in, and the back stack. */
class FragmentNavigator {
    internal var containerId = 0
    internal var isAddToBackStack = false

    fun setContainerId(containerId: Int) {
        this.containerId = containerId
    }

    fun addToBackStack() {
        isAddToBackStack = true
    }
}
