package com.torlanix.core.model.market

/** The market the shop sells in (NyConfigV2.getMarket()). */
enum class MarketType {
    TW, HK, My;

    companion object {
        @JvmStatic
        fun from(market: String): MarketType? = entries.firstOrNull { it.name.equals(market, ignoreCase = true) }
    }
}
