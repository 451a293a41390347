/*
 * Wraps any Flow in a CommonStateFlow that uses its default scope.
 */
package com.quasatra.app.morpheus.core.datastore

import kotlinx.coroutines.flow.Flow

fun <T> Flow<T>.common(): CommonStateFlow<T> {
    return CommonStateFlow(this)
}
