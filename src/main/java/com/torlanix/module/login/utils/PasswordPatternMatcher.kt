package com.torlanix.module.login.utils

import com.torlanix.data.model.login.RegexNumbers

object PasswordPatternMatcher {
    /** The password's length is within the shop's rule. */
    @JvmStatic
    fun matches(password: String, rule: RegexNumbers): Boolean = password.length in rule.minNumber..rule.maxNumber
}
