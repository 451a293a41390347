/*
 * Declares ShopStaticSettingByGroupNameKeyResponse as an empty class with no members.
 */
package com.torlanix.data.model.shopapp

class ShopStaticSettingByGroupNameKeyResponse
