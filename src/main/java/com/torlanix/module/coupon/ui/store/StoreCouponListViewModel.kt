package com.torlanix.module.coupon.ui.store

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.data.model.php.PhpCouponItem
import com.torlanix.data.model.php.PhpCouponList
import com.torlanix.ecoupon.helper.PromotionSharePreferenceHelper
import com.torlanix.retrofit.TorlaNixApiClient
import com.torlanix.utils.ObservableUtils
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable

/** Loads the store's coupons or the member's own from the coupon API; a failed load gives null. */
class StoreCouponListViewModel : ViewModel() {
    private val couponList = MutableLiveData<PhpCouponList?>()
    private val disposables = CompositeDisposable()

    fun getCouponListLiveData(): LiveData<PhpCouponList?> = couponList

    fun fetchRegularCoupons() = fetch(TorlaNixApiClient.instance.getApi2Service()!!.couponList(NyConfigV2.getShopId()))

    fun fetchMyCoupons() = fetch(TorlaNixApiClient.instance.getApi2Service()!!.memberCouponList(NyConfigV2.getShopId()))

    private fun fetch(call: Flowable<PhpCouponList>) {
        disposables.add(
            call.compose(ObservableUtils.flowableTransformer())
                .subscribe({ couponList.value = it }, { couponList.value = null })
        )
    }

    /** The store's coupons less those collected on this device. */
    fun getRegularCouponItems(list: PhpCouponList, helper: PromotionSharePreferenceHelper): List<PhpCouponItem> =
        list.feed.filterNot { helper.isCouponCollected(it.id) }

    /** Rows for the coupons; a regular coupon not started yet counts down to its start. */
    fun toCouponWrappers(list: List<PhpCouponItem>, couponType: Int): List<StoreCouponWrapper> {
        val now = System.currentTimeMillis()
        return list.map { item ->
            val start = item.startDateTime?.timeLong ?: 0
            StoreCouponWrapper(item, if (couponType == 0) maxOf(0, start - now) else 0)
        }
    }

    override fun onCleared() = disposables.clear()
}

class StoreCouponWrapper(val item: PhpCouponItem, val millisToStart: Long)
