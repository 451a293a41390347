package com.quasatra.app.morpheus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * The app-wide scope; data-store collections started by startCollect live under its Job.
 */
val appScope: CoroutineScope = MainScope()
