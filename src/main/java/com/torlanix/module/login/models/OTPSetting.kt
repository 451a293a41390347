package com.torlanix.module.login.models

/** The OTP login a password is set after: its access token. */
class OTPSetting(val accessToken: String?)
