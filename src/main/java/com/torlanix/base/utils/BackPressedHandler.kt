package com.torlanix.base.utils

/** A content fragment that sees back first: true when it took the back press. */
interface BackPressedHandler {
    fun onBackPressed(): Boolean
}
