/*
 * Drives CouponProductFragment through the contract: start() fires the coupon-detail, category and
 * first-page requests, each answered on its own. The detail result fills the coupon field that
 * collectCoupon needs and picks the button state. fetchProduct keeps categoryId, loadedCount and
 * isLoading so that loadMore can ask for the next page of the same category, and stop() disposes
 * every pending subscription.
 */
package com.torlanix.module.coupon.ui.product

import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.core.login.LoginStatusHelper
import com.torlanix.ecoupon.helper.PromotionSharePreferenceHelper
import com.torlanix.module.coupon.model.Coupon
import com.torlanix.module.coupon.service.CollectCouponException
import com.torlanix.retrofit.TorlaNixApiClient
import io.reactivex.disposables.CompositeDisposable

/**
 * Loads the coupon, its product categories and its products page by page through the e-coupon API,
 * and collects the coupon for the logged-in member. The product list's pages hold maxCount products
 * and its saleProductId picks the category (0: all).
 */
class CouponProductPresenter(
    private val view: CouponProductContract.View,
    private val couponId: Long,
    private val isPointExchange: Boolean,
    private val collectedCoupons: PromotionSharePreferenceHelper,
) : CouponProductContract.Presenter {

    /**
     * Every request is added here; clear, unlike dispose, leaves it usable for a later start().
     */
    private val disposables = CompositeDisposable()
    /**
     * Null until a successful detail response, and collectCoupon does nothing while it is null.
     */
    private var coupon: Coupon? = null
    private var categoryId = 0
    /**
     * The number of products loaded in the current category, used as the next page's start index.
     */
    private var loadedCount = 0
    private var isLoading = false

    private val shopId get() = NyConfigV2.getShopId()

    /**
     * The current time in whole seconds, sent with the list requests; for example, 1,234,567 ms
     * becomes 1,234.
     */
    private val timeStamp get() = (System.currentTimeMillis() / 1000).toInt()

    fun start() {
        view.showPointExchange(isPointExchange)
        disposables.add(
            TorlaNixApiClient.getECouponDetail(couponId, 0, shopId).subscribe({ detail ->
                if (detail.returnCode != API_SUCCESS) {
                    // Any non-success code hides both the header and the button and leaves coupon
                    // null.
                    view.showCoupon(null)
                    view.hideCollectButton()
                    return@subscribe
                }
                val coupon = Coupon(
                    detail.id, detail.title, detail.discountPrice, detail.minimumPrice,
                    detail.endDateTime?.timeLong ?: 0, detail.isCollected,
                )
                view.showCoupon(coupon)
                showAction(coupon)
            }, { view.showNetworkError() })
        )
        disposables.add(
            TorlaNixApiClient.getECouponProductCategoryList2(shopId, couponId, timeStamp)
                .subscribe({ view.showCategories(it.data) }, { view.showNetworkError() })
        )
        // The first page, using the default arguments declared on the contract's fetchProduct.
        fetchProduct()
    }

    /**
     * Point exchange wins over the collected state, so with both true the button is hidden.
     */
    private fun showAction(coupon: Coupon) {
        this.coupon = coupon
        val action = when {
            view.isPointExchange() -> CouponProductContract.Action.NO_SHOW
            coupon.isCollected -> CouponProductContract.Action.NON_COLLECT
            else -> CouponProductContract.Action.COLLECT
        }
        when (action) {
            CouponProductContract.Action.COLLECT -> view.showCouponNotCollected(coupon)
            CouponProductContract.Action.NON_COLLECT -> view.showCouponCollected(coupon)
            CouponProductContract.Action.NO_SHOW -> view.hideCollectButton()
        }
    }

    override fun fetchProduct(categoryId: Int, startIndex: Int, maxCount: Int, isLoadMore: Boolean) {
        this.categoryId = categoryId
        isLoading = true
        // A fresh fetch empties the list and shows the spinner, while a load-more appends quietly.
        if (!isLoadMore) {
            view.clearCouponList()
            view.showLoading()
        }
        // The API takes a page index: startIndex 40 with maxCount 20 asks for page 2, and a start
        // that is not a multiple of maxCount rounds down.
        disposables.add(
            TorlaNixApiClient.getECouponProductList2(shopId, couponId, timeStamp, startIndex / maxCount, categoryId, 0)
                .subscribe({ page ->
                    isLoading = false
                    view.hideLoading()
                    // For example, start 40 plus a 15-item page gives 55.
                    loadedCount = startIndex + page.salePageList.size
                    view.showCouponCount(page.totalCount)
                    // This is zero only when the first page comes back empty.
                    if (loadedCount == 0) {
                        view.showEmptyView()
                    } else {
                        view.hideEmptyView()
                        view.showProducts(page.salePageList, isLoadMore)
                    }
                    // With 55 loaded out of a totalCount of 55, the view stops paging until the
                    // list is cleared.
                    if (loadedCount >= page.totalCount) view.showNoMoreData()
                }, {
                    isLoading = false
                    view.hideLoading()
                    view.showNetworkError()
                })
        )
    }

    fun loadMore() {
        // Starts at loadedCount and is ignored while a request is in flight.
        if (!isLoading) fetchProduct(categoryId, loadedCount, isLoadMore = true)
    }

    /** Collects the coupon: a guest goes to the login page first. */
    fun collectCoupon() {
        val coupon = coupon ?: return
        if (!LoginStatusHelper.isLoggedIn()) {
            view.showLoginPage()
            return
        }
        disposables.add(
            TorlaNixApiClient.setMemberECouponByECouponId2(coupon.id, null, shopId, NyConfigV2.getCountryCode())
                .subscribe({ result ->
                    if (result.returnCode == API_SUCCESS) {
                        // Recording it on the device lets the store coupon list leave this coupon
                        // out.
                        collectedCoupons.setCouponCollected(coupon.id)
                        view.showMessage(result.message.orEmpty())
                        // Reruns the button choice with isCollected true, so the button shows the
                        // collected state unless point exchange hides it.
                        showAction(coupon.copy(isCollected = true))
                    } else {
                        view.showCollectError(CollectCouponException(result.message))
                    }
                }, { view.showNetworkError() })
        )
    }

    fun stop() = disposables.clear()

    private companion object {
        // The return code that both requests compare against; any other code counts as a failure.
        const val API_SUCCESS = "API0001"
    }
}
