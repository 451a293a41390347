package com.torlanix.module.login.puzzlecaptcha

import com.torlanix.core.model.login.LoginType
import com.torlanix.data.model.login.CountryProfile

/** What a login asks the puzzle captcha with, and the token it gets back. */
data class PuzzleCaptchaData(
    val loginType: LoginType,
    val countryProfile: CountryProfile,
    val deviceToken: String,
    val puzzleCaptchaToken: String = "",
)
