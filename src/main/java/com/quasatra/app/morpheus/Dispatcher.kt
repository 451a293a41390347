package com.quasatra.app.morpheus

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

/**
 * The context data-store collections run on: the main thread, so onEach may touch views.
 */
fun dispatcher(): CoroutineContext = Dispatchers.Main
