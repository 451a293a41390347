package com.torlanix.category.productfilter

/**
 * The parent's "load more product tags" callback, handed to the filter sheet.
 */
class LoadMoreProductTagsCallbackWrapper(private val callback: () -> Unit) {
    operator fun invoke() = callback()
}
