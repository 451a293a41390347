package com.torlanix.core.common.service

/** A service whose implementation is present only when isImplemented (a setting) says so. */
open class PartialImplementService(private val isImplemented: Boolean) {
    fun <T> runIfImplemented(impl: () -> T): T? = if (isImplemented) impl() else null
}
