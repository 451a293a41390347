package com.torlanix.data.model.login

class LoginReturnCode {
    @JvmField
    var ReturnCode: String? = null

    @JvmField
    var Message: String? = null
}
