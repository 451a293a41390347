/*
 * Read side of the store: the whole tree as a JsonElement and as a string, plus per-path
 * subscriptions as StateFlow or, for iOS, as string flows.
 */
package com.quasatra.app.morpheus.core.datastore

import kotlin.experimental.ExperimentalObjCName
import kotlin.native.ObjCName
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.JsonElement

interface ReadOnlyDataStoreV2 {
    val data: JsonElement
    val dataString: String

    fun subscribeV2(path: String): StateFlow<JsonElement>

    @OptIn(ExperimentalObjCName::class)
    fun subscribeV2IOS(path: String): CommonStateFlow<String>
    fun trimV2Subscribers()
}
