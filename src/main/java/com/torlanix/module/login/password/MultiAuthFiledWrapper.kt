package com.torlanix.module.login.password

import com.torlanix.data.model.login.AuthFieldType

/** A field of the reset-password check, whether it is asked, and what the member typed. */
class MultiAuthFiledWrapper(val fieldType: AuthFieldType, val isUse: Boolean) {
    var value: String = ""
}
