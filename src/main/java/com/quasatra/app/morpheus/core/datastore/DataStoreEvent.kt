/*
 * Names the kinds of change the store supports, matching the write methods of the store
 * interfaces.
 */
package com.quasatra.app.morpheus.core.datastore

/**
 * DataStore的事件
 */
enum class DataStoreEvent {
    /**
     * 设置数据
     */
    SET_DATA,

    /**
     * 删除数据
     */
    DELETE_DATA,

    /**
     * 清空数据
     */
    EMPTY_DATA,

    /**
     * 在指定索引插入数据
     */
    INSERT_ARRAY_DATA,

    /**
     * 在最后面添加数据
     */
    PUSH_ARRAY_DATA;

    companion object {
        /**
         * Matching ignores case, so "push_array_data" gives PUSH_ARRAY_DATA; a null or unknown
         * name gives null.
         */
        fun from(name: String?): DataStoreEvent? {
            return entries.firstOrNull {
                it.name.equals(name, true)
            }
        }
    }
}
