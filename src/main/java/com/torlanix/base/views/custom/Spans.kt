package com.torlanix.base.views.custom

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils

fun SpannableStringBuilder.appendSpan(text: CharSequence, span: Any): SpannableStringBuilder =
    append(text, span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

/** Fills the ^1, ^2.. places of this template with [args], keeping their spans. */
fun String.formatSpan(vararg args: CharSequence): CharSequence = TextUtils.expandTemplate(this, *args)
