package com.torlanix.module.login.fragments

import android.view.View

/** The login host's shared loading view, when it has one; screens without it use their own. */
class LoadingHelper {
    var loadingView: View? = null

    fun showLoading() {
        loadingView?.visibility = View.VISIBLE
    }

    fun hideLoading() {
        loadingView?.visibility = View.GONE
    }

    fun show() = showLoading()

    fun hide() = hideLoading()
}
