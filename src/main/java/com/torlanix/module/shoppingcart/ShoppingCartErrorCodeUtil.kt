package com.torlanix.module.shoppingcart

import com.torlanix.base.utils.errorcode.ErrorDisplayCodeUtil

object ShoppingCartErrorCodeUtil {
    /** The message shown for an unexpected API error, ending with its code (e.g. "ApiServer-101"). */
    @JvmStatic
    fun getErrorMessage(host: ErrorDisplayCodeUtil.Host, errorCode: String) =
        "Something went wrong. Please try again later. (${host.name}-$errorCode)"
}
