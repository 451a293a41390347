package com.torlanix.data.model.storestock

/** The shop's text about its store stock and reservations. */
class StoreStockDescription(val returnCode: String?, val data: String?)
