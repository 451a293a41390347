/*
 * Gives every coupon row an 8dp space on its left, top and right, plus a bottom space under
 * adapter position itemCount - 1, so setItemCount has to be kept in step with the adapter.
 */
package com.torlanix.module.coupon.ui.store

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spaces the coupon rows, with a bottom space under the last one. */
class StoreCouponListDecoration : RecyclerView.ItemDecoration() {
    private var itemCount = 0

    fun setItemCount(count: Int) {
        itemCount = count
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val space = (8 * view.resources.displayMetrics.density).toInt()
        val last = parent.getChildAdapterPosition(view) == itemCount - 1
        outRect.set(space, space, space, if (last) space else 0)
    }
}
