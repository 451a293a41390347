package com.torlanix.base.utils.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat

import com.torlanix.R

/**
 * The shop's theme colour applied to buttons (filled) and text buttons (coloured text).
 */
class CmsColor private constructor() {

    fun applyButtonColor(button: Button) {
        button.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(button.context, R.color.primary))
        button.setTextColor(Color.WHITE)
    }

    /** The login screens' name for the same filled look. */
    fun applyButtonStyle(button: Button) = applyButtonColor(button)

    fun setButtonStyle(textView: TextView) = setEnabledStyle(textView)

    fun setEnabledStyle(textView: TextView) =
        textView.setTextColor(ContextCompat.getColor(textView.context, R.color.primary))

    fun setDisabledStyle(textView: TextView) =
        textView.setTextColor(ContextCompat.getColor(textView.context, R.color.gray_500))

    companion object {
        private val instance = CmsColor()

        @JvmStatic
        fun getInstance(): CmsColor = instance
    }
}
