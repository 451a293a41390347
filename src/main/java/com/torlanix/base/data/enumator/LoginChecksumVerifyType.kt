package com.torlanix.base.data.enumator

/** Why a verification code is asked for; value travels in routes and requests. */
enum class LoginChecksumVerifyType(val value: String) {
    BindPhone("BindPhone"),
    BindPhoneAndSetPassword("BindPhoneAndSetPassword"),
    CellPhoneVerify("CellPhoneVerify"),
    ForceSetPassword("ForceSetPassword"),
    Login("Login"),
    Register("Register"),
    ResetPassword("ResetPassword"),
    SetPasswordFromMemberZone("SetPasswordFromMemberZone");

    companion object {
        @JvmStatic
        fun from(value: String): LoginChecksumVerifyType = entries.first { it.value == value }
    }
}
