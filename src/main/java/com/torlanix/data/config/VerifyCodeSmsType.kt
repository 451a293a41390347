package com.torlanix.data.config

/** Which SMS template the server sends the code with. */
enum class VerifyCodeSmsType(val value: String) {
    REGISTER_MEMBER("RegisterMember"),
    MEMBER_PASSWORD("MemberPassword"),
    LOGIN_MEMBER("LoginMember"),
}
