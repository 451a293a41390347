/*
 * A centered vertical layout of title, subtitle and button, built in code. show and hide toggle
 * the whole view, while the button has its own visibility.
 */
package com.torlanix.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.torlanix.R

/** An empty page: a title, a subtitle and a button. */
class TorlanixEmptyView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /**
     * textSize given without a unit is in sp.
     */
    private val title = TextView(context).apply { textSize = 18f }
    private val subTitle = TextView(context)
    private val button = Button(context).apply { setText(R.string.empty_view_button) }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(title)
        addView(subTitle)
        addView(button)
    }

    fun show() {
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }

    fun setTitle(@StringRes resId: Int) = title.setText(resId)

    fun setSubTitle(@StringRes resId: Int) = subTitle.setText(resId)

    /**
     * Setting a listener makes the button visible again after hideEmptyButton.
     */
    fun setOnEmptyBtnClickListener(listener: () -> Unit) {
        button.visibility = VISIBLE
        button.setOnClickListener { listener() }
    }

    /**
     * Only the button goes; the title and subtitle stay.
     */
    fun hideEmptyButton() {
        button.visibility = GONE
    }
}
