/*
 * Builds the login flow's dialogs by mapping a few fixed shapes onto DialogUtils.showDialog. The
 * arguments go in this order: title, message, positive text and listener, negative text and
 * listener, the false flag, then the dismiss listener. showDialog and showAlertDialog add nothing
 * of their own; both pass straight through to showOneButtonDialog.
 */
package com.torlanix.module.login.utils

import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.torlanix.R
import com.torlanix.base.views.dialog.DialogUtils

/** The login screens' dialogs; they cannot be cancelled, only answered. */
object LoginDialogUtils {
    /**
     * The only button is the localized OK string, wired to listener. The negative text and
     * listener are null, and dismissListener may be null.
     */
    @JvmStatic
    fun showOneButtonDialog(
        activity: FragmentActivity,
        title: String,
        message: String,
        listener: DialogInterface.OnClickListener,
        dismissListener: DialogInterface.OnDismissListener?,
    ) = DialogUtils.showDialog(activity, title, message, activity.getString(R.string.ok), listener, null, null, false, dismissListener)

    @JvmStatic
    fun showDialog(
        activity: FragmentActivity,
        title: String,
        message: String,
        listener: DialogInterface.OnClickListener,
        dismissListener: DialogInterface.OnDismissListener?,
    ) = showOneButtonDialog(activity, title, message, listener, dismissListener)

    @JvmStatic
    fun showAlertDialog(
        activity: FragmentActivity,
        title: String,
        message: String,
        listener: DialogInterface.OnClickListener,
        dismissListener: DialogInterface.OnDismissListener?,
    ) = showOneButtonDialog(activity, title, message, listener, dismissListener)

    /**
     * Retry goes in the positive slot and cancel in the negative one, so the order is the reverse
     * of this method's parameters. No dismiss listener is attached.
     */
    @JvmStatic
    fun showConfirmDialog(
        activity: FragmentActivity,
        title: String,
        message: String,
        cancelListener: DialogInterface.OnClickListener,
        retryListener: DialogInterface.OnClickListener,
    ) = DialogUtils.showDialog(
        activity, title, message, activity.getString(R.string.login_retry), retryListener,
        activity.getString(R.string.login_process_cancel), cancelListener, false, null,
    )

    /**
     * Unlike the others, this takes any Context and goes through DialogUtils.showConfirmDialog, so
     * it has no title and does not pass the false flag.
     */
    @JvmStatic
    fun showMessageDialog(context: Context, message: String, listener: DialogInterface.OnClickListener) =
        DialogUtils.showConfirmDialog(context, message, listener)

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
