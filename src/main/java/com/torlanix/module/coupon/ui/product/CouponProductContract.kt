/*
 * Defines how the coupon product screen's view and presenter talk to each other. The presenter,
 * typed on View through BasePresenter, loads sale pages and pushes products, coupon state,
 * categories, loading, empty and error states into the view through these callbacks.
 */
package com.torlanix.module.coupon.ui.product

import com.torlanix.BasePresenter
import com.torlanix.data.bffmodel.shopcategory.SalePage
import com.torlanix.data.model.category.Category
import com.torlanix.module.coupon.model.Coupon
import com.torlanix.module.coupon.service.CollectCouponException

interface CouponProductContract {

    interface View {
        fun showRetry()
        fun showNetworkError()
        fun showProducts(products: List<SalePage>, isLoadMore: Boolean)
        fun showCoupon(coupon: Coupon?)
        fun showNoMoreData()
        fun showStringList(data: List<String>)
        fun showCategory(category: Category)
        fun showLoading()
        fun hideLoading()
        fun showEmptyView()
        fun hideEmptyView()
        fun showCouponNotCollected(coupon: Coupon)
        fun dismissDialog()
        fun clearCouponList()
        fun showLoginPage()
        fun showCouponDetail(coupon: Coupon)
        fun showCouponCollected(coupon: Coupon)
        fun hideCollectButton()
        fun showMessage(msg: String)
        fun showErrorMessage(msg: String)
        fun showCollectError(collectCouponException: CollectCouponException)
        fun showRefreshComplete()
        fun showDefaultView()
        fun showPointExchange(isPointExchange: Boolean)
        /**
         * Unlike the show methods, this lets the presenter read state back from the view instead
         * of pushing it.
         */
        fun isPointExchange(): Boolean
        fun showCategories(categoryList: List<Category>)
        fun showCouponCount(count: Int)
    }

    interface Presenter : BasePresenter<View> {
        /**
         * With no arguments this fetches from categoryId 0, starting at index 0, up to 100 items,
         * with isLoadMore false.
         */
        fun fetchProduct(categoryId: Int = 0, startIndex: Int = 0, maxCount: Int = 100, isLoadMore: Boolean = false)
    }

    enum class Action {
        COLLECT,
        NON_COLLECT,
        NO_SHOW
    }
}
