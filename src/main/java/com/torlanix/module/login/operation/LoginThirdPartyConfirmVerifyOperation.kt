package com.torlanix.module.login.operation

/** Return codes of the third-party (shop account) code check. */
object LoginThirdPartyConfirmVerifyOperation {
    const val RETURN_CODE_REGISTER = "API3131"
    const val RETURN_CODE_CHECKSUM_ERROR = "API3132"
    const val RETURN_CODE_LOGIN_ERROR = "API3133"
    const val RETURN_CODE_REGISTER_ERROR = "API3134"
    const val RETURN_CODE_ERROR = "API3139"
}
