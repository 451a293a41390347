/*
 * Helpers over Toast and the input method manager; the keyboard calls do nothing when that service
 * is unavailable.
 */
package com.torlanix.base.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

object ContextUtils {
    @JvmStatic
    fun showToast(context: Context, message: String) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

    @JvmStatic
    fun hideKeyboard(context: Context, view: View) {
        // Uses the view's window token, which is null until the view is attached to a window.
        context.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun showKeyboard(context: Context, view: View) {
        // SHOW_IMPLICIT only asks; the view must hold focus for the keyboard to appear.
        context.getSystemService(InputMethodManager::class.java)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
