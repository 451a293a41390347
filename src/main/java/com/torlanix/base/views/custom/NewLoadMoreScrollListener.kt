package com.torlanix.base.views.custom

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks [loadable] for more once the last row shows; asks again only after the list has grown.
 * Scrolling is passed on to [listener].
 */
class NewLoadMoreScrollListener(
    private val loadable: Loadable,
    private val listener: RecyclerView.OnScrollListener?,
) : RecyclerView.OnScrollListener() {
    private var requestedAt = -1

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        listener?.onScrollStateChanged(recyclerView, newState)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        listener?.onScrolled(recyclerView, dx, dy)
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val count = layoutManager.itemCount
        if (count > requestedAt && layoutManager.findLastVisibleItemPosition() == count - 1) {
            requestedAt = count
            loadable.loadMore()
        }
    }

    fun interface Loadable {
        fun loadMore()
    }
}
