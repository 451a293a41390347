/*
 * Builds AlertDialogs. The DialogUtils methods return early on a null context or activity, except
 * createCustomDialog, which throws on null and returns the dialog unshown. The top-level functions
 * need a context and always show a positive button.
 */
package com.torlanix.base.views.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog

object DialogUtils {
    /** No dialog without an activity; no negative button without its text. */
    @JvmStatic
    fun showDialog(
        activity: Activity?,
        title: String?,
        message: String,
        positiveText: String,
        positiveListener: DialogInterface.OnClickListener?,
        negativeText: String?,
        negativeListener: DialogInterface.OnClickListener?,
        cancelable: Boolean,
        dismissListener: DialogInterface.OnDismissListener?,
    ) {
        activity ?: return
        // A null title gives a dialog with no title. The dismiss listener runs however the dialog
        // closes: by a button, or by back or an outside touch when cancelable.
        AlertDialog.Builder(activity).setTitle(title).setMessage(message)
            .setPositiveButton(positiveText, positiveListener)
            .apply { if (negativeText != null) setNegativeButton(negativeText, negativeListener) }
            .setCancelable(cancelable).setOnDismissListener(dismissListener).show()
    }

    @JvmStatic
    fun showConfirmDialog(context: Context?, message: String, listener: DialogInterface.OnClickListener) {
        context ?: return
        // Cancelable, with only an OK button, so the listener runs only when OK is pressed.
        AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, listener).show()
    }

    /** A dialog showing [view]; the caller shows it. */
    @JvmStatic
    fun createCustomDialog(context: Context?, view: View): Dialog = AlertDialog.Builder(context!!).setView(view).create()
}

fun showAlertDialog(
    context: Context,
    message: String,
    positiveClickListener: (DialogInterface, Int) -> Unit,
    neutralClickListener: (DialogInterface, Int) -> Unit,
    neutralStringRes: String,
) {
    // The positive button uses the system OK text; the neutral label is the given string.
    AlertDialog.Builder(context).setMessage(message)
        .setPositiveButton(android.R.string.ok, positiveClickListener)
        .setNeutralButton(neutralStringRes, neutralClickListener).show()
}

/**
 * One positive button with the given label; the dialog stays cancelable, so it can close without
 * the listener running.
 */
fun Activity.showAlertDialog(message: String, confirm: String, confirmListener: (DialogInterface, Int) -> Unit) {
    AlertDialog.Builder(this).setMessage(message).setPositiveButton(confirm, confirmListener).show()
}
