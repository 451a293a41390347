// Stand-in for the Alipay SDK's H5 pay interception (a payment service that no registry serves): it
// takes no pay url, so nothing is paid, unless a test's own call sets interceptsPayment; then it
// takes the url and reports the payment done to the callback.
package com.alipay.sdk.app

import android.app.Activity

fun interface H5PayCallback {
    fun onPayResult()
}

class PayTask(activity: Activity?) {
    fun payInterceptorWithUrl(url: String, isShowPayLoading: Boolean, callback: H5PayCallback): Boolean {
        if (!interceptsPayment) return false
        callback.onPayResult()
        return true
    }

    companion object {
        var interceptsPayment = false
    }
}
