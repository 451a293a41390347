package com.torlanix.core.global.config.id

import java.util.UUID

object IdManager {
    private val id = UUID.randomUUID().toString()

    /** A new id, one per caller that asks. */
    @JvmStatic
    fun generateId(): String = UUID.randomUUID().toString()

    /** This app install's id for the running process. */
    @JvmStatic
    fun getId(): String = id

    @JvmStatic
    fun getDeviceId(): String = id
}
