/*
 * Each subclass styles the verify button in applyTo. The plain mode uses the shop colour from
 * CmsColor. The Facebook mode uses a fixed colour with white text. The third-party mode uses dark
 * grey with white text.
 */
package com.torlanix.module.login.modes.view

import android.graphics.Color
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import com.torlanix.base.utils.ui.CmsColor

/** How the verify button of a login looks: the shop's colour, or the sign-in provider's. */
abstract class LoginChecksumButtonMode(val activity: FragmentActivity) {
    abstract fun applyTo(button: Button)
}

class LoginChecksumVerifyMode(activity: FragmentActivity) : LoginChecksumButtonMode(activity) {
    /**
     * CmsColor handles the whole button here, text colour included.
     */
    override fun applyTo(button: Button) = CmsColor.getInstance().applyButtonColor(button)
}

class LoginFBChecksumVerifyMode(activity: FragmentActivity) : LoginChecksumButtonMode(activity) {
    override fun applyTo(button: Button) {
        // The colour string is parsed on every call; Color.parseColor throws on a malformed
        // string.
        button.setBackgroundColor(Color.parseColor("#1877F2"))
        button.setTextColor(Color.WHITE)
    }
}

class LoginThirdPartyChecksumVerifyMode(activity: FragmentActivity) : LoginChecksumButtonMode(activity) {
    override fun applyTo(button: Button) {
        button.setBackgroundColor(Color.DKGRAY)
        button.setTextColor(Color.WHITE)
    }
}
