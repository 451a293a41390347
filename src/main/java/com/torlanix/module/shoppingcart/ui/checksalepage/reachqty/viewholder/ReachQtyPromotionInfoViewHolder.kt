/*
 * Binds a PromotionDetail to the views the adapter created. It sets the title text and a notice
 * click that hands the same detail back to the listener. If the listener is null, taps do nothing.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.viewholder

import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torlanix.data.model.promotion.PromotionDetail

/** The promotion's title and the notice that opens its rules. */
class ReachQtyPromotionInfoViewHolder(
    view: LinearLayout,
    private val title: TextView,
    private val notice: TextView,
    private val listener: NoticeCllickListener?,
) : RecyclerView.ViewHolder(view) {

    fun bind(promotionDetail: PromotionDetail) {
        title.text = promotionDetail.Title
        notice.setOnClickListener { listener?.onNoticeClick(promotionDetail) }
    }

    fun interface NoticeCllickListener {
        fun onNoticeClick(promotionDetail: PromotionDetail)
    }
}
