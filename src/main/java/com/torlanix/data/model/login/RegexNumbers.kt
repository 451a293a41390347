package com.torlanix.data.model.login

/** The shortest and longest password the shop allows. */
data class RegexNumbers(val minNumber: Int, val maxNumber: Int)
