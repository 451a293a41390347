package com.torlanix.core.login

/** Whether a member is logged in: set when a login finishes. */
object LoginStatusHelper {
    private var loggedIn = false

    @JvmStatic
    fun isLoggedIn(): Boolean = loggedIn

    @JvmStatic
    fun setLoggedIn(loggedIn: Boolean) {
        this.loggedIn = loggedIn
    }
}
