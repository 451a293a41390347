/*
 * Binds StoreCouponWrapper rows into two-line list items: the title, then the discount with either
 * a countdown to the start or an end date. Callers fill it with setItems after clearData and
 * choose the date wording with setCouponType; row taps go to the listener set through
 * setOnItemClickListener.
 */
package com.torlanix.module.coupon.ui.store

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torlanix.R
import com.torlanix.data.model.php.PhpCouponItem
import com.torlanix.module.coupon.ui.main.CouponMainViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/** The coupon rows: title, then the discount and the validity (or the time left until it starts). */
class StoreCouponListAdapter(private val context: Context, mainViewModel: CouponMainViewModel) :
    RecyclerView.Adapter<StoreCouponListAdapter.ViewHolder>() {

    interface CouponListItemClick {
        fun onItemClick(item: PhpCouponItem)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(android.R.id.text1)!!
        val info: TextView = view.findViewById(android.R.id.text2)!!
    }

    private val items = mutableListOf<StoreCouponWrapper>()
    /**
     * 1 picks the use-by wording for the end date; any other value gives valid-until.
     */
    private var couponType = 0
    private var listener: CouponListItemClick? = null

    fun setCouponType(type: Int) {
        couponType = type
    }

    fun setOnItemClickListener(listener: CouponListItemClick) {
        this.listener = listener
    }

    fun clearData() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Appends rather than replaces, so call clearData first for a fresh list.
     */
    fun setItems(list: List<StoreCouponWrapper>) {
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val wrapper = items[position]
        val item = wrapper.item
        holder.title.text = item.title
        val discount = context.getString(R.string.coupon_discount, item.discountPrice, item.minimumPrice)
        // Whole hours, truncated: 90,000,000 ms gives 25 hours, shown as 1 day and 1 hour, while
        // under an hour still counts as not started but shows 0 and 0.
        val hours = TimeUnit.MILLISECONDS.toHours(wrapper.millisToStart)
        val validity = when {
            wrapper.millisToStart > 0 -> context.getString(R.string.coupon_starts_in, hours / 24, hours % 24)
            else -> context.getString(
                if (couponType == 1) R.string.coupon_use_by else R.string.coupon_valid_until,
                SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(Date(item.endDateTime?.timeLong ?: 0)),
            )
        }
        holder.info.text = "$discount · $validity"
        // With no listener set, a tap does nothing.
        holder.itemView.setOnClickListener { listener?.onItemClick(item) }
    }
}
