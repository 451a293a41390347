/*
 * Selects the code check's API call; several constant names are also sent as the login type.
 */
package com.torlanix.module.login.checksum.data

enum class LoginFlowType {
    Facebook, ThirdParty, Line, Normal, OTPRegister, OTPLogin, ForceSetPassword
}
