/*
 * Adds dp-based gaps around the one-span cells of a GridLayoutManager grid. Span index 0 is
 * treated as the left column and any other index as the right column.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Spaces the grid's cells (in dp): [edgeSpacing] at the outer sides, [horizontalSpacing] between columns. */
class ShoppingCartReachQtyDecoration : RecyclerView.ItemDecoration() {
    private var horizontalSpacing = 0
    private var verticalSpacing = 0
    private var edgeSpacing = 0

    fun setHorizontalSpacing(spacing: Int) {
        horizontalSpacing = spacing
    }

    fun setVerticalSpacing(spacing: Int) {
        verticalSpacing = spacing
    }

    fun setEdgeSpacing(spacing: Int) {
        edgeSpacing = spacing
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams as? GridLayoutManager.LayoutParams ?: return
        // Full-width rows get no offsets, and views not laid out by a GridLayoutManager are
        // skipped too.
        if (params.spanSize != 1) return
        val density = parent.resources.displayMetrics.density
        val left = params.spanIndex == 0
        // For example, with edge 16, horizontal 12 and density 2, the left cell gets 32 px on its
        // left and 12 px on its right, and the right cell the reverse, so the column gap is 24 px.
        outRect.set(
            ((if (left) edgeSpacing.toFloat() else horizontalSpacing / 2f) * density).toInt(),
            (verticalSpacing * density).toInt(),
            ((if (left) horizontalSpacing / 2f else edgeSpacing.toFloat()) * density).toInt(),
            0,
        )
    }
}
