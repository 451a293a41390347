/*
 * Shows a short toast, and does nothing when the context is null.
 */
package com.torlanix.base.utils

import android.content.Context
import android.widget.Toast

object MsgUtils {
    @JvmStatic
    fun showToast(context: Context?, message: String) {
        context ?: return
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
