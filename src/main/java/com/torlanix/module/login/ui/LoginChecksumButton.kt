/*
 * A verify-code button whose look comes from a LoginChecksumButtonMode: setLoginChecksumMode hands
 * the button to that mode's applyTo.
 */
package com.torlanix.module.login.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.torlanix.module.login.modes.view.LoginChecksumButtonMode

/** The verify-code button, styled by its login's mode. */
class LoginChecksumButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs) {

    fun setLoginChecksumMode(mode: LoginChecksumButtonMode) = mode.applyTo(this)
}
