package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.wrapper

import com.torlanix.core.model.shoppingcart.v4.SalePageList
import com.torlanix.core.model.shoppingcart.v4.ShoppingCartV4
import com.torlanix.data.model.promotion.PromotionDetail

/** The cart's sale pages that take part in the promotion. */
class PromotionMySalePageWrapper(private val promotionId: Int, private var shoppingCart: ShoppingCartV4?) :
    IShoppingCartReachQtyWrapper {

    /** Null when the cart has none of the promotion's sale pages. */
    fun getSalePageList(): List<SalePageList>? = shoppingCart?.data?.salePageList
        ?.filter { promotionId in it.promotionIds.orEmpty() }?.ifEmpty { null }

    fun setShoppingCart(shoppingCart: ShoppingCartV4?) {
        this.shoppingCart = shoppingCart
    }
}

/** Closes the cart's rows: the shopper refreshes the cart from here. */
class PromotionMySalePageBottomWrapper : IShoppingCartReachQtyWrapper

class PromotionInfoWrapper(val promotionDetail: PromotionDetail) : IShoppingCartReachQtyWrapper

/** The title over the promotion's sale pages. */
class PromotionHeadTitleWrapper : IShoppingCartReachQtyWrapper
