package com.torlanix.data.model.storestock

/** The stores with stock of one SKU (one page of them, or one city's). */
class StoreStockQueryResult(val returnCode: String?, val data: List<StoreStockItemData>?)
