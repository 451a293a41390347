/*
 * Wraps a Flow so callers without coroutines can collect it through callbacks and stop it later
 * via the returned CommonCancellable.
 */
package com.quasatra.app.morpheus.core.datastore

import com.quasatra.app.morpheus.appScope
import com.quasatra.app.morpheus.dispatcher
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class CommonStateFlow<T>(private val origin: Flow<T>, private val scope: CoroutineScope = appScope) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        origin.collect(collector)
    }

    fun startCollect(onEach: (T) -> Unit, onCancel: () -> Unit): CommonCancellable {
        val job = scope.coroutineContext[Job]
        // The SupervisorJob is a child of the scope's Job, so cancelling the scope stops this
        // collection, while a failure here does not cancel the scope.
        val task = CoroutineScope(dispatcher() + SupervisorJob(job)).launch {
            try {
                collect { value -> onEach(value) }
            } catch (e: CancellationException) {
                onCancel()
                throw e
            }
        }
        return CommonCancellable { task.cancel() }
    }
}
