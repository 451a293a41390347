/*
 * A vertical layout: a numeric field holding at most four digits, with a hidden red error line
 * below it. Each text change hides the error and passes the whole text to the listener. The caller
 * locks the field while a code is checked, and showError unlocks it again. shake moves the whole
 * view sideways, and the given listener is told when the animation ends.
 */
package com.torlanix.base.views.custom

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/** A short code field: reports each change, shakes and shows an error, and locks while checked. */
class AutoAdvanceInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val editText = EditText(context).apply {
        inputType = InputType.TYPE_CLASS_NUMBER
        // Cuts typed, pasted or set text to CODE_LENGTH (4) characters, so the listener never sees
        // more than four.
        filters = arrayOf(InputFilter.LengthFilter(CODE_LENGTH))
        gravity = Gravity.CENTER
        textSize = 24f
        letterSpacing = 0.5f
    }
    private val errorView = TextView(context).apply {
        setTextColor(Color.RED)
        visibility = View.GONE
    }

    /**
     * The inner EditText, for calls that need the focused view itself.
     */
    val inputView: View get() = editText

    val text: String get() = editText.text.toString()

    init {
        orientation = VERTICAL
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(errorView)
    }

    fun setText(text: String) = editText.setText(text)

    fun setOnValueChange(listener: (String) -> Unit) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Also fires on setText, so setText clears the error and calls the listener too. Each
            // setOnValueChange call adds another watcher instead of replacing the last one.
            override fun afterTextChanged(s: Editable?) {
                errorView.visibility = View.GONE
                listener(s.toString())
            }
        })
    }

    fun shake(listener: Animator.AnimatorListener) {
        // Offsets in px: 0, 24, -24, 12, -12 and back to 0 over 400 ms, so the view ends where it
        // started.
        ObjectAnimator.ofFloat(this, View.TRANSLATION_X, 0f, 24f, -24f, 12f, -12f, 0f).apply {
            duration = 400
            addListener(listener)
        }.start()
    }

    /** Shows [message] under the field and lets the code be typed again. */
    fun showError(message: String) {
        errorView.text = message
        errorView.visibility = View.VISIBLE
        editText.isEnabled = true
    }

    fun requestInputFocus() = editText.requestFocus()

    /**
     * Only disables the field; showError is what enables it again.
     */
    fun lockInput() {
        editText.isEnabled = false
    }

    private companion object {
        const val CODE_LENGTH = 4
    }
}
