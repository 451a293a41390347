/*
 * Four check boxes are created and added to a vertical layout in declaration order: all, push,
 * email, sms. setMode decides which ones are visible, and optionsStatus reads the boxes according
 * to the same isSplit flag.
 */
package com.torlanix.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import com.torlanix.R

/**
 * The notification opt-ins of a registration: one box for all, or (split) one per channel.
 */
class OptionsCheckGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Its only value is Notify; setMode lays out the boxes by isSplit alone.
     */
    enum class Mode { Notify }

    class OptionsStatus(
        private val all: Boolean,
        private val push: Boolean,
        private val email: Boolean,
        private val sms: Boolean,
    ) {
        fun isAllChecked() = all
        fun isPushChecked() = push
        fun isEmailChecked() = email
        fun isSmsChecked() = sms
    }

    private val allBox = box(R.string.options_check_all)
    private val pushBox = box(R.string.options_check_push)
    private val emailBox = box(R.string.options_check_email)
    private val smsBox = box(R.string.options_check_sms)
    /**
     * Until setMode runs, all four boxes stay visible and optionsStatus reads only the all box.
     */
    private var isSplit = false

    val optionsStatus: OptionsStatus?
        get() = if (isSplit) {
            // "all" is derived here: push and email checked with sms unchecked gives all false.
            OptionsStatus(pushBox.isChecked && emailBox.isChecked && smsBox.isChecked, pushBox.isChecked, emailBox.isChecked, smsBox.isChecked)
        } else {
            // One box stands for every channel, so all four flags copy it; the getter never
            // returns null.
            OptionsStatus(allBox.isChecked, allBox.isChecked, allBox.isChecked, allBox.isChecked)
        }

    init {
        orientation = VERTICAL
    }

    private fun box(label: Int) = CheckBox(context).apply { setText(label) }.also { addView(it) }

    /** Split shows a box per channel; otherwise the one box for all. */
    fun setMode(mode: Mode, isSplit: Boolean) {
        this.isSplit = isSplit
        allBox.visibility = if (isSplit) View.GONE else View.VISIBLE
        listOf(pushBox, emailBox, smsBox).forEach { it.visibility = if (isSplit) View.VISIBLE else View.GONE }
    }

    fun setDefaultChecked(checked: Boolean) {
        // Hidden boxes are set too, so a later mode switch keeps the same default.
        listOf(allBox, pushBox, emailBox, smsBox).forEach { it.isChecked = checked }
    }

    /**
     * setupMode and setChecked below only forward to setMode and setDefaultChecked.
     */
    fun setupMode(mode: Mode, isSplit: Boolean) = setMode(mode, isSplit)

    fun setChecked(checked: Boolean) = setDefaultChecked(checked)
}
