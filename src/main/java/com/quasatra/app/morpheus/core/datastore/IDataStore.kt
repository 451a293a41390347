/*
 * Writable store that joins the read interfaces with the JSON-string writes. Values here are
 * passed as Any, and insertArrayData also takes a target index.
 */
package com.quasatra.app.morpheus.core.datastore

/**
 * 可写的DataStore，IOS专用的写入接口参考[IDataStoreIOS]
 */
interface IDataStore : ReadOnlyDataStore, ReadOnlyDataStoreV2, IDataStoreIOS {
    fun createDataSource(dataSourceName: String)
    fun setData(path: String, value: Any)
    fun deleteData(path: String)

    /**
     * 清空数据
     */
    fun emptyData(path: String)
    fun pushArrayData(path: String, value: Any)
    fun insertArrayData(path: String, value: Any, index: Int)
    fun clean()
    fun addComponentLaunchCount(id: String)
    fun addInitActionLaunchCount(id: String)
}
