package com.torlanix.data

/** The API return codes the app acts on; any other code is Unknown. */
enum class ReturnCodeType {
    API5001, API5002, API5003, API5004, API5009, Unknown;

    companion object {
        @JvmStatic
        fun from(code: String?) = entries.find { it.name == code } ?: Unknown
    }
}
