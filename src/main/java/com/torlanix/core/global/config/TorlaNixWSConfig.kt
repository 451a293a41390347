package com.torlanix.core.global.config

/**
 * The web-service switches of the Rx API facade; the persisted-query flag is the one the app
 * configuration keeps (NyConfigV2.setPersistedQueryEnabled).
 */
class TorlaNixWSConfig private constructor() {

    fun isGraphQLServerPersistedQuery(): Boolean = NyConfigV2.isPersistedQueryEnabled()

    companion object {
        private val instance = TorlaNixWSConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
