/*
 * Called on an unexpected API failure; host, code and exception may each be null.
 */
package com.torlanix.base.modulecontract.shoppingcart

import com.torlanix.base.utils.errorcode.ErrorDisplayCodeUtil

fun interface OnApiUnexpectedErrorListener {
    fun onError(host: ErrorDisplayCodeUtil.Host?, errorCode: String?, exception: Throwable?)
}
