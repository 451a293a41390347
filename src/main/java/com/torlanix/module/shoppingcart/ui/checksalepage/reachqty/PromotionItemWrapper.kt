package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty

import com.torlanix.data.model.salepage.SalePageShort
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.wrapper.IShoppingCartReachQtyWrapper

/** One of the promotion's sale pages: a cell of the grid. */
class PromotionItemWrapper(val salePage: SalePageShort) : IShoppingCartReachQtyWrapper
