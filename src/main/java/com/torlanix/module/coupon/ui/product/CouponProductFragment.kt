/*
 * Shows a coupon header with a collect button above a row of category chips and a paged product
 * list, as the passive view that CouponProductPresenter drives. onCreateView binds the views, then
 * builds the presenter from the fragment arguments and starts it, so every later update arrives
 * through the contract callbacks. Scrolling to the bottom asks the presenter for the next page
 * until showNoMoreData sets a flag, which clearCouponList resets when a fresh list begins. A
 * category tap bolds the chosen chip and refetches that category, and onDestroyView stops the
 * presenter's requests.
 */
package com.torlanix.module.coupon.ui.product

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torlanix.R
import com.torlanix.base.utils.MsgUtils
import com.torlanix.data.bffmodel.shopcategory.SalePage
import com.torlanix.data.model.category.Category
import com.torlanix.ecoupon.helper.PromotionSharePreferenceHelper
import com.torlanix.module.coupon.model.Coupon
import com.torlanix.module.coupon.service.CollectCouponException
import com.torlanix.nineyirouter.NyRouter
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import com.torlanix.views.TorlanixEmptyView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The products a coupon applies to, by category, under the coupon with its collect button. */
class CouponProductFragment : Fragment(), CouponProductContract.View {

    /**
     * Owns the page, category and loading state; this fragment only renders what the presenter
     * reports.
     */
    private lateinit var presenter: CouponProductPresenter
    private lateinit var header: View
    private lateinit var title: TextView
    private lateinit var info: TextView
    private lateinit var collectButton: Button
    private lateinit var categories: LinearLayout
    private lateinit var count: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var emptyView: TorlanixEmptyView
    /**
     * Created with the fragment rather than with its view; rows pile up through add until clear
     * empties them.
     */
    private val adapter = ProductAdapter()
    /**
     * Set by the presenter through showPointExchange and read back through isPointExchange when
     * the presenter picks the button state.
     */
    private var pointExchange = false
    /**
     * Stops bottom-of-list paging once the last page is reported; clearCouponList resets it.
     */
    private var noMoreData = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.coupon_product_fragment, container, false)
        // The !! turns a missing view id into an immediate exception instead of a later null
        // dereference.
        header = view.findViewById(R.id.coupon_product_header)!!
        title = view.findViewById(R.id.coupon_product_title)!!
        info = view.findViewById(R.id.coupon_product_info)!!
        collectButton = view.findViewById(R.id.coupon_product_collect)!!
        categories = view.findViewById(R.id.coupon_product_categories)!!
        count = view.findViewById(R.id.coupon_product_count)!!
        progressBar = view.findViewById(R.id.coupon_product_progressbar)!!
        emptyView = view.findViewById(R.id.coupon_product_empty)!!
        emptyView.setTitle(R.string.coupon_product_empty_title)
        emptyView.hideEmptyButton()
        val recyclerView = view.findViewById<RecyclerView>(R.id.coupon_product_recyclerview)!!
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // canScrollVertically(1) is false once the list cannot move further down, that is, once
        // the last row is in view; each such scroll event calls loadMore, which the presenter
        // ignores while a page is loading.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!noMoreData && !recyclerView.canScrollVertically(1)) presenter.loadMore()
            }
        })
        // The presenter ignores taps until the coupon detail has loaded.
        collectButton.setOnClickListener { presenter.collectCoupon() }
        // requireArguments throws if the fragment was given no arguments, as newInstance does
        // give.
        val args = requireArguments()
        presenter = CouponProductPresenter(
            this, args.getLong(ARG_COUPON_ID), args.getBoolean(ARG_POINT_EXCHANGE), PromotionSharePreferenceHelper(context),
        )
        // This must follow the view binding above, because start() calls back into the view
        // straight away (showPointExchange, then the first product fetch).
        presenter.start()
        return view
    }

    override fun onDestroyView() {
        // Clearing the presenter's subscriptions keeps responses that arrive later from touching
        // views that are being torn down.
        presenter.stop()
        super.onDestroyView()
    }

    override fun showRetry() = showNetworkError()

    override fun showNetworkError() = MsgUtils.showToast(context, getString(R.string.coupon_network_error))

    /**
     * isLoadMore is not needed here: the presenter calls clearCouponList itself before a fresh
     * fetch, so pages are only ever appended.
     */
    override fun showProducts(products: List<SalePage>, isLoadMore: Boolean) = adapter.add(products)

    override fun showCoupon(coupon: Coupon?) {
        // A null coupon, from a failed detail request, hides the whole header and leaves its text
        // untouched.
        header.visibility = if (coupon == null) View.GONE else View.VISIBLE
        coupon ?: return
        title.text = coupon.title
        // Joins the discount line with the end date, formatted yyyy/MM/dd in the device's default
        // time zone; an endDateTime of 0 shows the epoch date.
        info.text = getString(R.string.coupon_discount, coupon.discountPrice, coupon.minimumPrice) + " · " +
            getString(R.string.coupon_valid_until, SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(Date(coupon.endDateTime)))
    }

    override fun showNoMoreData() {
        // Once this is set, the scroll listener stops asking for pages.
        noMoreData = true
    }

    override fun showStringList(data: List<String>) = Unit

    override fun showCategory(category: Category) {
        // The chip whose tag equals the id turns bold and the others turn normal; an id with no
        // chip leaves every chip normal.
        for (i in 0 until categories.childCount) {
            val chip = categories.getChildAt(i) as TextView
            chip.setTypeface(null, if (chip.tag == category.id) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    override fun showLoading() {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        progressBar.visibility = View.GONE
    }

    override fun showEmptyView() = emptyView.show()

    override fun hideEmptyView() = emptyView.hide()

    /**
     * Offers the collect action as an enabled button with the collect label.
     */
    override fun showCouponNotCollected(coupon: Coupon) = showCollectButton(R.string.coupon_collect, true)

    override fun dismissDialog() = Unit

    /**
     * Resetting noMoreData lets a new category or a reload page again from the top.
     */
    override fun clearCouponList() {
        noMoreData = false
        adapter.clear()
    }

    override fun showLoginPage() = NyRouter.build(R.string.routingLoginMainFragment).navigate(activity)

    override fun showCouponDetail(coupon: Coupon) = NyRouteDestinations.toCouponDetailRoute(coupon.id, false).navigate(activity)

    override fun showCouponCollected(coupon: Coupon) = showCollectButton(R.string.coupon_collected, false)

    /**
     * Shared by both collect states: the label changes, and a collected coupon's button stays
     * visible but disabled.
     */
    private fun showCollectButton(text: Int, enabled: Boolean) {
        collectButton.setText(text)
        collectButton.isEnabled = enabled
        collectButton.visibility = View.VISIBLE
    }

    override fun hideCollectButton() {
        collectButton.visibility = View.GONE
    }

    override fun showMessage(msg: String) = MsgUtils.showToast(context, msg)

    override fun showErrorMessage(msg: String) = MsgUtils.showToast(context, msg)

    /**
     * A refusal without a server message gives an empty toast.
     */
    override fun showCollectError(collectCouponException: CollectCouponException) =
        showErrorMessage(collectCouponException.message.orEmpty())

    override fun showRefreshComplete() = hideLoading()

    override fun showDefaultView() = hideEmptyView()

    override fun showPointExchange(isPointExchange: Boolean) {
        pointExchange = isPointExchange
    }

    override fun isPointExchange() = pointExchange

    /** The category chips, "All" first; a tap shows that category's products. */
    override fun showCategories(categoryList: List<Category>) {
        // Cleared first so that a second category response replaces the chips instead of adding to
        // them.
        categories.removeAllViews()
        (listOf(Category(0, getString(R.string.coupon_product_all))) + categoryList).forEach { category ->
            categories.addView(TextView(context).apply {
                text = category.name
                // showCategory compares chips against this id.
                tag = category.id
                // The padding is in raw pixels, so it looks smaller on denser screens.
                setPadding(24, 16, 24, 16)
                // Bold first, then fetch; the presenter stores the id so that loadMore keeps
                // paging the same category.
                setOnClickListener {
                    showCategory(category)
                    presenter.fetchProduct(category.id)
                }
            })
        }
        // After every rebuild the All chip (id 0) is the bold one, whatever was selected before.
        showCategory(Category(0))
    }

    override fun showCouponCount(count: Int) {
        // The total from the presenter's page response, not the number of rows loaded so far.
        this.count.text = getString(R.string.coupon_product_count, count)
    }

    /**
     * Plain two-line rows showing each SalePage's title and formatted price.
     */
    private class ProductAdapter : RecyclerView.Adapter<ProductAdapter.ViewHolder>() {
        private val products = mutableListOf<SalePage>()

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById(android.R.id.text1)!!
            val price: TextView = view.findViewById(android.R.id.text2)!!
        }

        /**
         * Appends; notifyDataSetChanged rebinds every row rather than animating only the inserted
         * range.
         */
        fun add(list: List<SalePage>) {
            products.addAll(list)
            notifyDataSetChanged()
        }

        fun clear() {
            products.clear()
            notifyDataSetChanged()
        }

        override fun getItemCount() = products.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
        )

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.title.text = products[position].title
            holder.price.text = holder.itemView.context.getString(R.string.coupon_product_price, products[position].price)
        }
    }

    companion object {
        private const val ARG_COUPON_ID = "couponId"
        private const val ARG_POINT_EXCHANGE = "isPointExchange"

        /**
         * The bundle holds the coupon id and the point-exchange flag under the keys that
         * onCreateView reads back.
         */
        fun newInstance(couponId: Long, couponType: String?, from: String?, isPointExchange: Boolean): Fragment =
            CouponProductFragment().apply {
                arguments = bundleOf(
                    ARG_COUPON_ID to couponId, ARG_POINT_EXCHANGE to isPointExchange,
                )
            }
    }
}
