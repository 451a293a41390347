package com.torlanix.base.views.appcompat

import androidx.recyclerview.widget.RecyclerView

/** Passes a list's scrolling on to [listener]. */
class NewPauseOnScrollListener(private val listener: RecyclerView.OnScrollListener) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) =
        listener.onScrollStateChanged(recyclerView, newState)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = listener.onScrolled(recyclerView, dx, dy)
}
