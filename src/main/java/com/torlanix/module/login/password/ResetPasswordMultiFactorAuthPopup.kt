/*
 * Builds an AlertDialog with one EditText for each field that is asked (isUse true). On submit,
 * each input's text is written into its wrapper's value, and then the whole list, unasked fields
 * included, goes to the listener. instance sets the fields before the dialog is shown. Until
 * setOnSubmitListener is called, submitting does nothing.
 */
package com.torlanix.module.login.password

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.torlanix.data.model.login.AuthFieldType
import com.torlanix.module.login.R

/** Asks the fields that prove who resets the password; submit hands them over with the answers. */
class ResetPasswordMultiFactorAuthPopup : DialogFragment() {
    private var fields: List<MultiAuthFiledWrapper> = emptyList()
    private var onSubmit: (List<MultiAuthFiledWrapper>) -> Unit = {}

    fun setOnSubmitListener(listener: (List<MultiAuthFiledWrapper>) -> Unit) {
        onSubmit = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // associateWith keeps the fields' order, so the inputs appear in list order. An Email
        // field gets the email hint, and every other type gets the birthday hint.
        val inputs = fields.filter { it.isUse }.associateWith { field ->
            EditText(requireContext()).apply {
                setHint(if (field.fieldType == AuthFieldType.Email) R.string.login_mfa_email else R.string.login_mfa_birthday)
            }
        }
        val form = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            // setPadding takes raw pixels, so the inset does not scale with screen density.
            setPadding(48, 24, 48, 0)
            inputs.values.forEach { addView(it) }
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.login_mfa_title)
            .setView(form)
            .setPositiveButton(R.string.login_mfa_submit) { _, _ ->
                inputs.forEach { (field, input) -> field.value = input.text.toString() }
                // Unasked fields are passed too, with whatever value they already held.
                onSubmit(fields)
            }
            .setNegativeButton(R.string.login_process_cancel, null)
            .create()
    }

    /**
     * Each call creates a new popup holding the given list, whose values are filled in place on
     * submit.
     */
    companion object {
        @JvmStatic
        fun instance(fields: List<MultiAuthFiledWrapper>) = ResetPasswordMultiFactorAuthPopup().also { it.fields = fields }
    }
}
