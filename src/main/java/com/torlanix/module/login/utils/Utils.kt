package com.torlanix.module.login.utils

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager

object Utils {
    @JvmStatic
    fun hideSoftInput(activity: Activity, view: View) {
        activity.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity, view: View?) {
        view?.let { hideSoftInput(activity, it) }
    }
}
