package com.torlanix.base.utils.navigator.argument.provider

import android.os.Bundle

/** The promotion-rule screen's extras (an empty bundle when there are none). */
class ShoppingCartReachQtyPromoteRuleArgumentProvider(private val extras: Bundle?) {
    fun getBundle() = extras ?: Bundle()
}
