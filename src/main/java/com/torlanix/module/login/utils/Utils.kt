/*
 * Keyboard helpers: hideKeyboard ignores a null view and otherwise hands off to hideSoftInput,
 * which calls ContextUtils.hideKeyboard.
 */
package com.torlanix.module.login.utils

import android.app.Activity
import android.view.View
import com.torlanix.base.utils.ContextUtils

object Utils {
    @JvmStatic
    fun hideSoftInput(activity: Activity, view: View) {
        ContextUtils.hideKeyboard(activity, view)
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity, view: View?) {
        view?.let { hideSoftInput(activity, it) }
    }
}
