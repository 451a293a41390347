/*
 * Keeps a store path and derives its channel from it.
 */
package com.quasatra.app.morpheus.core.datastore

/**
 * DataStore的事件，path的第一段作为channel
 */
data class DataStoreEventHolder(val path: String) {
    /**
     * Text before the first dot, so "user.name" gives "user".
     */
    val channel: String = path.split(".").firstOrNull() ?: throw Exception("illegal data store path = $path")
}
