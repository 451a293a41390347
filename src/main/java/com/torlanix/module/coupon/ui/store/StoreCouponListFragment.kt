/*
 * Lists either the store's regular coupons or the member's own coupons, depending on an int
 * argument. onCreateView injects the factory, gets a fragment-scoped list view model and an
 * activity-scoped main view model, and observes the coupon list. Each onResume shows the progress
 * bar and starts the fetch for the current type. The observer passes each non-null result to
 * showCoupons, which fills the adapter and decoration or shows the matching empty state.
 */
package com.torlanix.module.coupon.ui.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torlanix.base.views.appcompat.RetrofitActionBarFragment
import com.torlanix.data.model.php.PhpCouponItem
import com.torlanix.ecoupon.helper.PromotionSharePreferenceHelper
import com.torlanix.module.base.R
import com.torlanix.module.coupon.CouponHelper
import com.torlanix.module.coupon.dagger.ComponentProvider
import com.torlanix.module.coupon.ui.CouponMainTabs
import com.torlanix.module.coupon.ui.main.CouponMainViewModel
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import com.torlanix.views.TorlanixEmptyView
import javax.inject.Inject

/**
 * Displays the store's regular coupons or the member's own coupons, chosen by the coupon type argument.
 */
class StoreCouponListFragment : RetrofitActionBarFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: StoreCouponListViewModel

    /**
     * Scoped to the activity, so every fragment in the same activity gets this same instance.
     */
    private lateinit var mainViewModel: CouponMainViewModel

    /**
     * Kept in step with the adapter: it gets the list size after each load, and 0 when the list is
     * empty.
     */
    private val decoration = StoreCouponListDecoration()

    // 0: regular coupons, 1: my coupons
    private var couponType: Int = 0

    private lateinit var progressBar: ProgressBar
    private lateinit var emptyView: TorlanixEmptyView
    private lateinit var adapter: StoreCouponListAdapter

    private var itemClickListener = object : StoreCouponListAdapter.CouponListItemClick {
        override fun onItemClick(item: PhpCouponItem) {
            // Any type other than 1 opens the detail only for items CouponHelper accepts; for my
            // coupons (type 1), every item navigates.
            if (couponType != 1 && !CouponHelper.isDetailAvailable(item)) {
                return
            }

            NyRouteDestinations.toCouponDetailRoute(item.id, false).navigate(activity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // If there are no arguments or no key, couponType stays 0, the regular list.
        arguments?.let {
            couponType = it.getInt("com.torlanix.module.coupon.ui.my.store.coupon.type")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(com.torlanix.module.coupon.R.layout.coupon_list_layout, container, false)
        progressBar = view.findViewById(com.torlanix.module.coupon.R.id.coupon_list_progressbar)!!
        emptyView = view.findViewById(com.torlanix.module.coupon.R.id.coupon_list_empty)!!
        val recyclerView = view.findViewById<RecyclerView>(com.torlanix.module.coupon.R.id.coupon_list_recyclerview)!!

        // Injection must come before the next line, because reading the lateinit viewModelFactory
        // earlier throws.
        ComponentProvider.getComponent().storeCouponListComponent().create().inject(this)
        viewModel = ViewModelProvider(this, viewModelFactory).get(
            StoreCouponListViewModel::class.java
        )

        mainViewModel = ViewModelProvider(requireActivity()).get(CouponMainViewModel::class.java)

        adapter = StoreCouponListAdapter(requireContext(), mainViewModel).apply {
            setCouponType(couponType)
        }
        adapter.setOnItemClickListener(itemClickListener)

        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(decoration)

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed. A null list is
        // ignored and leaves the progress bar visible, and type values other than 0 and 1 show
        // nothing.
        viewModel.getCouponListLiveData().observe(viewLifecycleOwner) { list ->
            if (list != null) {
                when (couponType) {
                    0 -> {
                        val promotionSharePreferenceHelper = PromotionSharePreferenceHelper(context)
                        // Regular coupons go through the view model's filtering with the
                        // preference helper; my coupons use the feed as it comes.
                        showCoupons(viewModel.getRegularCouponItems(list, promotionSharePreferenceHelper))
                    }
                    1 -> {
                        showCoupons(list.feed)
                    }
                }
            }
        }
        return view
    }

    override fun onResume() {
        super.onResume()

        // This refetches on every resume, for example when coming back from a coupon detail. The
        // progress bar stays visible until showCoupons hides it.
        progressBar.visibility = View.VISIBLE
        when (couponType) {
            0 -> viewModel.fetchRegularCoupons()
            1 -> viewModel.fetchMyCoupons()
        }
    }

    private fun showCoupons(couponList: List<PhpCouponItem>) {
        progressBar.visibility = View.GONE

        if (hasCoupons(couponList)) {
            emptyView.hide()
            adapter.clearData()
            // The decoration count uses the size of this wrapper list rather than the raw list
            // size.
            val listWithCountdown = viewModel.toCouponWrappers(couponList, couponType)
            adapter.setItems(listWithCountdown)
            decoration.setItemCount(listWithCountdown.size)
            return
        }

        // The empty path also clears old data. For example, if one load returns 3 coupons and the
        // next returns 0, the adapter is emptied and the decoration count drops from 3 to 0.
        adapter.clearData()
        decoration.setItemCount(0)
        when (couponType) {
            1 -> showMyCouponEmpty()
            0 -> showPleaseWaitEmptyView()
        }
    }

    private fun hasCoupons(couponList: List<PhpCouponItem>?): Boolean {
        // A null list and an empty list both count as having no coupons.
        return couponList != null && !couponList.isEmpty()
    }

    private fun showMyCouponEmpty() {
        emptyView.setTitle(R.string.empty_mycoupon_title)
        emptyView.setSubTitle(R.string.empty_string_limit)
        emptyView.setOnEmptyBtnClickListener {
            // The empty state's button sends the user to the coupon list tab of the shared main
            // view model.
            mainViewModel.switchTab(CouponMainTabs.CouponList.getStopByScheme(), "Coupon")
        }
        emptyView.show()
    }

    private fun showPleaseWaitEmptyView() {
        emptyView.setTitle(com.torlanix.module.coupon.R.string.coupon_list_empty_title)
        emptyView.setSubTitle(R.string.empty_string_please_wait)
        // The regular-coupon empty state has no button, unlike the my-coupon one.
        emptyView.hideEmptyButton()
        emptyView.show()
    }
}
