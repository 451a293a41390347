package com.torlanix.module.login.utils

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.torlanix.R
import com.torlanix.base.views.dialog.DialogUtils

/** The login screens' dialogs; they cannot be cancelled, only answered. */
object LoginDialogUtils {
    @JvmStatic
    fun showOneButtonDialog(
        activity: FragmentActivity,
        title: String,
        message: String,
        listener: DialogInterface.OnClickListener,
        dismissListener: DialogInterface.OnDismissListener?,
    ) = DialogUtils.showDialog(activity, title, message, activity.getString(R.string.ok), listener, null, null, false, dismissListener)

    /** An empty [negativeText] shows no negative button. */
    @JvmStatic
    fun showTwoButtonDialog(
        activity: FragmentActivity,
        title: String,
        message: String,
        positiveText: String,
        positiveListener: DialogInterface.OnClickListener,
        negativeText: String,
        negativeListener: DialogInterface.OnClickListener?,
        dismissListener: DialogInterface.OnDismissListener?,
    ) = DialogUtils.showDialog(
        activity, title, message, positiveText, positiveListener,
        negativeText.ifEmpty { null }, negativeListener, false, dismissListener,
    )
}
