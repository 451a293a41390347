/*
 * Login outcomes per route. Registrations come plain or as OpenFlow, and OTP registration can add
 * password setup.
 */
package com.torlanix.module.login.config

/** How a login ended, handed to AfterLoginHelper. */
enum class LoginStatus {
    FacebookRegister, FacebookRegisterOpenFlow,
    LineRegister, LineRegisterOpenFlow,
    ThirdPartyRegister, ThirdPartyRegisterOpenFlow,
    OTPLogin, OTPRegister, OTPRegisterWithPasswordSetup,
    TorlaNixLogin, TorlaNixRegister, TorlaNixRegisterOpenFlow, TorlaNixReset,
}
