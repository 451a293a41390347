package com.torlanix.module.shoppingcart.ui.checkoutanddelivery.storelist

/** Which pickup locations the list shows; value is the API's type. */
enum class StoreListType(val value: String) {
    All("All"),
    Retail("Retail"),
    Outlet("Outlet"),
}
