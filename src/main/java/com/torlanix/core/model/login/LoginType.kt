/*
 * Lists seven constants with no fields, methods or per-constant behavior.
 */
package com.torlanix.core.model.login

enum class LoginType {
    Facebook, ThirdParty, Line, Torlanix, OTPRegister, OTPLogin, ForceSetPassword
}
