package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.wrapper

/** A row of the reach-quantity screen; the adapter shows each kind in its own way. */
interface IShoppingCartReachQtyWrapper
