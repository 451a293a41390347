package com.quasatra.app.morpheus.core.datastore

/**
 * Marker for a data store that can be read; IDataStore adds the writes.
 */
interface ReadOnlyDataStore
