package com.torlanix.module.coupon.ui.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Shared by the coupon main screen's tabs: the scheme of the tab to show, and where the switch came from. */
class CouponMainViewModel : ViewModel() {
    val tab = MutableLiveData<Pair<String, String>>()

    fun switchTab(scheme: String, from: String) {
        tab.value = scheme to from
    }
}
