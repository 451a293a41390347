package com.torlanix.data.model.login

/** The express (OTP) code check: on success its data carries the access token for the login. */
class ExpressVerifyResponse(val returnCode: String?, val message: String?, val data: ExpressVerifyData?)

class ExpressVerifyData(val accessToken: String?)

class FinishExpressMemberLoginResponse(val returnCode: String?, val message: String?, val data: FinishExpressMemberLoginData?)

class FinishExpressMemberLoginData(val memberCode: String?)

class LoginLineConfirmCodeResult(val returnCode: String?, val message: String?, val data: LoginLineConfirmCodeData?)

class LoginLineConfirmCodeData(val isSync: Boolean?, val isRunOut: Boolean?)
