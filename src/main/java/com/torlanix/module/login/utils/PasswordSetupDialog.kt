/*
 * Shows an AlertDialog whose two buttons each run one of the caller's callbacks.
 */
package com.torlanix.module.login.utils

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.torlanix.module.login.R

/** Offers a member registered without a password to set one now. */
object PasswordSetupDialog {
    @JvmStatic
    fun show(context: Context, onAccept: () -> Unit, onDecline: () -> Unit) {
        // Because setCancelable(false) is set, back and outside taps do not close it, so the
        // member has to pick one of the two buttons.
        AlertDialog.Builder(context)
            .setMessage(R.string.login_password_setup_dialog_message)
            .setPositiveButton(R.string.login_password_setup_dialog_accept) { _, _ -> onAccept() }
            .setNegativeButton(R.string.login_password_setup_dialog_decline) { _, _ -> onDecline() }
            .setCancelable(false)
            .show()
    }
}
