package com.torlanix.data.model.storestock

/** A store that holds the product, with its stock of it. */
class StoreStockItemData(
    val storeId: Int,
    val storeName: String,
    val address: String?,
    val stockQty: Int,
)
