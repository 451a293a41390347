/*
 * Holds a callback that stops some running work when invoked.
 */
package com.quasatra.app.morpheus.core.datastore

class CommonCancellable(val cancel: () -> Unit)
