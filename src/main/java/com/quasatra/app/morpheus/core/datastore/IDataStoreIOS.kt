/*
 * Offers the same writes as the writable store, but each value arrives as a JSON string instead of
 * an object.
 */
package com.quasatra.app.morpheus.core.datastore

/**
 * IOS专用的接口，值以JSON字符串传入
 */
interface IDataStoreIOS : ReadOnlyDataStoreV2 {
    fun setDataIOS(path: String, jsonString: String)
    fun deleteDataIOS(path: String)

    /**
     * 清空数据
     */
    fun emptyDataIOS(path: String)
    fun pushArrayDataIOS(path: String, jsonString: String)
    fun insertArrayDataIOS(path: String, jsonString: String, index: Int)
}
