package com.torlanix.base.helper

/** A content fragment told when its activity finishes. */
interface FinishHandler {
    fun onFinish()
}
