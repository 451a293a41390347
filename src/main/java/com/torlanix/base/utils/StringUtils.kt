package com.torlanix.base.utils

object StringUtils {
    /** The items as one line, separated by commas. */
    @JvmStatic
    fun listToString(list: List<String>): String = list.joinToString(", ")

    @JvmStatic
    fun isEmpty(text: String?): Boolean = text.isNullOrEmpty()
}
