package com.torlanix.module.shoppingcart.ui.checkoutanddelivery.storelist.wrapper

import com.torlanix.data.model.shoppingcart.pickup.LocationItem

/** A pickup store's row. */
class ShoppingCartStoreInfoWrapper(val locationItem: LocationItem) : IShoppingCartStoreListWrapper
