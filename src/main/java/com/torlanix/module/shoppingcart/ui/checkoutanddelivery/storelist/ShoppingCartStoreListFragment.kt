/*
 * Shows a pickup-location list for the current shop, one page of 50 at a time, filtered by the
 * StoreListType passed in through newInstance. The type travels through the fragment arguments and
 * is read back in onAttach. onCreateView wires the RecyclerView, its adapter and a scroll listener
 * that calls back into loadMore. onResume fetches the first page only while the adapter is empty,
 * and loadMore appends further pages. Every request is registered in one disposable helper, which
 * is cleared in onStop.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery.storelist

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torlanix.base.retrofit.CompositeDisposableHelper
import com.torlanix.base.retrofit.nySubscriber
import com.torlanix.base.views.appcompat.ActionBarFragment
import com.torlanix.base.views.appcompat.NewPauseOnScrollListener
import com.torlanix.base.views.custom.NewLoadMoreScrollListener
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.module.shoppingcart.R
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.storelist.wrapper.IShoppingCartStoreListWrapper
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.storelist.wrapper.ShoppingCartStoreInfoWrapper
import com.torlanix.retrofit.shoppingcart.NyShoppingCartApiClient
import io.reactivex.disposables.Disposable

class ShoppingCartStoreListFragment : ActionBarFragment(), NewLoadMoreScrollListener.Loadable {

    /**
     * Holds every request subscription made through addDisposable so that onStop can clear them in
     * one call.
     */
    private val disposableHelper = CompositeDisposableHelper()
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mRecyclerview: RecyclerView
    private lateinit var mShoppingCartStoreListAdapter: ShoppingCartStoreListAdapter
    /**
     * Starts as All and is replaced in onAttach, so it is set before onResume or loadMore build a
     * request from it.
     */
    private var storeListType: StoreListType = StoreListType.All

    companion object {
        /**
         * Page size for both the first fetch and each later page.
         */
        private const val DEFAULT_ITEM_COUNT = 50

        fun newInstance(type: StoreListType): ShoppingCartStoreListFragment {
            val bundle = Bundle()
            // This key must match the one read in onAttach, or the type falls back to All.
            bundle.putSerializable("ShoppingCartStoreListFragment.StoreListType", type)

            return ShoppingCartStoreListFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Called through the Loadable interface by the scroll listener set up in onCreateView; it uses
     * the adapter's current size as the offset, so with 50 items loaded it asks for items from
     * offset 50, count 50.
     */
    override fun loadMore() {
        addDisposable(
            NyShoppingCartApiClient.getLocationListForPickup(NyConfigV2.getShopId(), mShoppingCartStoreListAdapter.itemCount, DEFAULT_ITEM_COUNT, storeListType.value).subscribeWith(nySubscriber {
                val storeListWrappers: MutableList<IShoppingCartStoreListWrapper> = ArrayList()
                // A null response, or any returnCode other than "API0001", yields an empty list,
                // so nothing is appended and the list stays as it was.
                val wrappers = it?.let { res ->
                    if (res.returnCode == "API0001") {
                        res.locationListForPickUpData?.locationLists?.map { locationList ->
                            ShoppingCartStoreInfoWrapper(locationList)
                        }
                    } else null
                } ?: emptyList()
                storeListWrappers.addAll(wrappers)
                // addItems appends after the existing rows, unlike the setItems used for the first
                // page in onResume.
                mShoppingCartStoreListAdapter.addItems(storeListWrappers)
                mShoppingCartStoreListAdapter.notifyDataSetChanged()
            })
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setActionBarTitle(R.string.shoppingcart_store_list)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A missing argument, or a value that is not a StoreListType, falls back to All through
        // the safe cast.
        storeListType =
            arguments?.getSerializable("ShoppingCartStoreListFragment.StoreListType")
                    as? StoreListType
                ?: StoreListType.All
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.shoppingcart_storelist, null)
        mProgressBar = rootView.findViewById<ProgressBar>(R.id.shoppingcart_storelist_progressbar)!!
        mRecyclerview = rootView.findViewById<RecyclerView>(R.id.shoppingcart_storelist_recyclerview)!!
        mRecyclerview.layoutManager = LinearLayoutManager(context)
        mShoppingCartStoreListAdapter = ShoppingCartStoreListAdapter()
        mRecyclerview.adapter = mShoppingCartStoreListAdapter
        // The fragment passes itself as the Loadable, which is how scrolling reaches loadMore; the
        // load-more listener is wrapped in a pause-on-scroll listener before being attached.
        val topLoadScrollListener = NewPauseOnScrollListener(NewLoadMoreScrollListener(this, null))
        mRecyclerview.addOnScrollListener(topLoadScrollListener)
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // The first page is fetched only while the list is empty, so resuming with rows already
        // shown does not reload them; an empty first result makes each later resume fetch again.
        if (mShoppingCartStoreListAdapter.itemCount == 0) {
            mProgressBar.visibility = View.VISIBLE
            addDisposable(
                NyShoppingCartApiClient.getLocationListForPickup(NyConfigV2.getShopId(), 0, DEFAULT_ITEM_COUNT, storeListType.value).subscribeWith(nySubscriber {
                    mProgressBar.visibility = View.GONE
                    val storeListWrappers: MutableList<IShoppingCartStoreListWrapper> = arrayListOf()
                    val wrappers = it?.let { res ->
                        if (res.returnCode == "API0001") {
                            res.locationListForPickUpData?.locationLists?.map { locationList ->
                                ShoppingCartStoreInfoWrapper(locationList)
                            }
                        } else null
                    } ?: emptyList()
                    storeListWrappers.addAll(wrappers)
                    mShoppingCartStoreListAdapter.setItems(storeListWrappers)
                    mShoppingCartStoreListAdapter.notifyDataSetChanged()
                })
            )
        }
    }

    override fun onStop() {
        super.onStop()
        // Subscriptions still pending at stop are handed to the helper to clear, and onResume
        // refetches only if the list is still empty.
        disposableHelper.clear()
    }

    private fun addDisposable(disposable: Disposable) {
        disposableHelper.add(disposable)
    }
}
