package com.torlanix.base.views.custom

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks the loadable for more when the list is scrolled down to its last row; scroll events also go on
 * to next, when given.
 */
class NewLoadMoreScrollListener(
    private val loadable: Loadable,
    private val next: RecyclerView.OnScrollListener?,
) : RecyclerView.OnScrollListener() {

    interface Loadable {
        fun loadMore()
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        next?.onScrollStateChanged(recyclerView, newState)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        next?.onScrolled(recyclerView, dx, dy)
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        if (dy > 0 && layoutManager.findLastVisibleItemPosition() == layoutManager.itemCount - 1) loadable.loadMore()
    }
}
