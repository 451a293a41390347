package com.torlanix.base.utils.errorcode

object ErrorDisplayCodeUtil {
    /** Where an error came from. */
    enum class Host { ApiServer }
}
