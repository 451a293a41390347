/*
 * A horizontal layout: an EditText that takes the free width, and a hidden text button whose label
 * switches between the show and hide password strings. A click on the button flips passwordShown,
 * reapplies the input type and then calls the icon listener. Several pairs of methods do the same
 * thing under two names.
 */
package com.torlanix.base.views.custom

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.torlanix.R
import com.torlanix.base.utils.ContextUtils

/** A text field with an icon button (the password's show / hide toggle). */
class CustomInputTextLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val editText = EditText(context)
    private val icon = TextView(context).apply {
        setText(R.string.input_show_password)
        visibility = View.GONE
        // Padding is in px.
        setPadding(24, 0, 24, 0)
    }
    /**
     * False means masked. The field keeps its default input type until setPasswordInputType is
     * first called.
     */
    private var passwordShown = false
    private var onIconClick: () -> Unit = {}

    val text: String get() = editText.text.toString()

    init {
        addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(icon)
        icon.setOnClickListener {
            passwordShown = !passwordShown
            // Runs before onIconClick, so the listener already sees the new input type and label.
            setPasswordInputType()
            onIconClick()
        }
    }

    fun setText(text: String) = editText.setText(text)

    /**
     * Masked when passwordShown is false, visible when true. The label names the next action:
     * "show" while masked.
     */
    fun setPasswordInputType() {
        editText.inputType = InputType.TYPE_CLASS_TEXT or
            if (passwordShown) InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_TEXT_VARIATION_PASSWORD
        icon.setText(if (passwordShown) R.string.input_hide_password else R.string.input_show_password)
    }

    fun showPasswordToggle() {
        icon.visibility = View.VISIBLE
    }

    fun showPasswordVisibilityToggle() = showPasswordToggle()

    fun setOnIconClickListener(listener: () -> Unit) {
        onIconClick = listener
    }

    fun setOnDoneListener(listener: () -> Unit) {
        // Returns true only for the Done action, which consumes it; other actions return false, so
        // default handling goes on.
        editText.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_DONE).also { if (it) listener() }
        }
    }

    fun addTextChangedListener(watcher: TextWatcher) = editText.addTextChangedListener(watcher)

    fun setTextChangedListener(watcher: TextWatcher) = addTextChangedListener(watcher)

    fun shake(listener: Animator.AnimatorListener) {
        ObjectAnimator.ofFloat(this, View.TRANSLATION_X, 0f, 24f, -24f, 12f, -12f, 0f).apply {
            duration = 400
            addListener(listener)
        }.start()
    }

    /**
     * Focuses first, so the input method has a focused view to show the keyboard for.
     */
    fun showKeyboard() {
        editText.requestFocus()
        ContextUtils.showKeyboard(context, editText)
    }

    fun hideKeyboard() = ContextUtils.hideKeyboard(context, editText)

    fun showSoftKeyboard() = showKeyboard()

    fun hideSoftKeyboard() = hideKeyboard()
}
