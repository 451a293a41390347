/*
 * Shows a sale page's title in the cell's TextView, and on a tap passes that SalePageShort to the
 * listener. A null listener makes taps do nothing.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.viewholder

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torlanix.data.model.salepage.SalePageShort

/** A sale page cell of the grid; a tap opens the sale page. */
class ReachQtySalePageViewHolder(private val view: TextView, private val listener: SalePageClickListener?) :
    RecyclerView.ViewHolder(view) {

    fun bind(salePage: SalePageShort) {
        view.text = salePage.Title
        view.setOnClickListener { listener?.onSalePageClick(salePage) }
    }

    /**
     * This holder calls only onSalePageClick; the adapter's refresh row calls onRefresh.
     */
    interface SalePageClickListener {
        fun onRefresh()

        fun onSalePageClick(salePageShort: SalePageShort)

        fun onShoppingCartChanged(salePageShort: SalePageShort)
    }
}
