package com.torlanix.module.coupon.dagger

import androidx.lifecycle.ViewModelProvider
import com.torlanix.module.coupon.ui.store.StoreCouponListFragment

/** The coupon module's component, written by hand: the app runs no Dagger code generator. */
object ComponentProvider {
    fun getComponent() = CouponComponent
}

object CouponComponent {
    fun storeCouponListComponent() = StoreCouponListComponent.Factory
}

class StoreCouponListComponent {
    object Factory {
        fun create() = StoreCouponListComponent()
    }

    fun inject(fragment: StoreCouponListFragment) {
        fragment.viewModelFactory = ViewModelProvider.NewInstanceFactory()
    }
}
