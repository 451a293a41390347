/*
 * Lays out the reach-quantity screen as one RecyclerView of mixed rows built in code. Each
 * IShoppingCartReachQtyWrapper maps to one of three view types: sale page cells, a promotion info
 * block, and plain text rows for everything else. setData keeps the caller's list itself, not a
 * copy, and the adapter never notifies on its own.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.torlanix.R
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.viewholder.ReachQtyPromotionInfoViewHolder
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.viewholder.ReachQtySalePageViewHolder
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.wrapper.IShoppingCartReachQtyWrapper
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.wrapper.PromotionHeadTitleWrapper
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.wrapper.PromotionInfoWrapper
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.wrapper.PromotionMySalePageBottomWrapper
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.wrapper.PromotionMySalePageWrapper

/** The rows of the reach-quantity screen; it shows the list it is given, as that list changes. */
class ShoppingCartReachQtyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var data: List<IShoppingCartReachQtyWrapper> = emptyList()
    /**
     * Both listeners are read when a holder is created, not at bind, so they must be set before
     * holders exist. The refresh row is the exception: it reads salePageClickListener at tap time.
     */
    private var salePageClickListener: ReachQtySalePageViewHolder.SalePageClickListener? = null
    private var noticeClickListener: ReachQtyPromotionInfoViewHolder.NoticeCllickListener? = null

    fun setData(data: List<IShoppingCartReachQtyWrapper>) {
        this.data = data
    }

    fun setSalePageClickListener(listener: ReachQtySalePageViewHolder.SalePageClickListener) {
        salePageClickListener = listener
    }

    fun setNoticeClickListener(listener: ReachQtyPromotionInfoViewHolder.NoticeCllickListener) {
        noticeClickListener = listener
    }

    override fun getItemCount() = data.size

    /**
     * Only two wrapper classes get their own type. The head title, cart list and refresh rows all
     * share TEXT and are told apart in bindText.
     */
    override fun getItemViewType(position: Int) = when (data[position]) {
        is PromotionItemWrapper -> ITEM
        is PromotionInfoWrapper -> INFO
        else -> TEXT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        // This is 12 dp in pixels. At density 2.0 it is 24 px, and sale page cells are eight times
        // that, 192 px tall.
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        fun text() = TextView(context).apply {
            setPadding(padding, padding, padding, padding)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return when (viewType) {
            ITEM -> ReachQtySalePageViewHolder(
                text().apply {
                    height = padding * 8
                    gravity = Gravity.CENTER
                    setBackgroundColor(ContextCompat.getColor(context, R.color.reachqty_cell))
                },
                salePageClickListener,
            )
            INFO -> {
                val title = text().apply { textSize = 18f }
                val notice = text().apply {
                    setText(R.string.reachqty_notice)
                    setTextColor(ContextCompat.getColor(context, R.color.primary))
                }
                val row = LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    addView(title)
                    addView(notice)
                }
                ReachQtyPromotionInfoViewHolder(row, title, notice, noticeClickListener)
            }
            else -> object : RecyclerView.ViewHolder(text()) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val wrapper = data[position]) {
            is PromotionItemWrapper -> (holder as ReachQtySalePageViewHolder).bind(wrapper.salePage)
            is PromotionInfoWrapper -> (holder as ReachQtyPromotionInfoViewHolder).bind(wrapper.promotionDetail)
            else -> bindText(holder.itemView as TextView, wrapper)
        }
    }

    private fun bindText(view: TextView, wrapper: IShoppingCartReachQtyWrapper) {
        val context = view.context
        // Text rows are recycled across kinds, so the click listener is cleared and the color
        // reset on every bind. Otherwise a refresh click could stay on a head title row.
        view.setOnClickListener(null)
        view.setTextColor(ContextCompat.getColor(context, if (wrapper is PromotionMySalePageBottomWrapper) R.color.primary else R.color.gray_700))
        view.text = when (wrapper) {
            is PromotionMySalePageWrapper -> wrapper.getSalePageList().orEmpty()
                .joinToString("\n", context.getString(R.string.reachqty_in_cart) + "\n") {
                    context.getString(R.string.reachqty_cart_line, it.title, it.qty)
                }
            is PromotionMySalePageBottomWrapper -> {
                view.setOnClickListener { salePageClickListener?.onRefresh() }
                context.getString(R.string.reachqty_refresh)
            }
            is PromotionHeadTitleWrapper -> context.getString(R.string.reachqty_head_title)
            else -> ""
        }
    }

    private companion object {
        const val TEXT = 0
        const val INFO = 1
        const val ITEM = 2
    }
}
