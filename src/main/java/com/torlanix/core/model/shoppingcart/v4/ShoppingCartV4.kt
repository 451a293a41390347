package com.torlanix.core.model.shoppingcart.v4

import com.google.gson.annotations.SerializedName

/** The cart as the shopping-cart API returns it. */
class ShoppingCartV4(
    @SerializedName("ReturnCode") val returnCode: String? = null,
    @SerializedName("Message") val message: String? = null,
    @SerializedName("Data") val data: ShoppingCartData? = null,
)

class ShoppingCartData(
    @SerializedName("SalePageList") val salePageList: List<SalePageList>? = null,
)

/** A sale page in the cart, with the promotions it takes part in. */
class SalePageList(
    @SerializedName("SalePageId") val salePageId: Int = 0,
    @SerializedName("Title") val title: String? = null,
    @SerializedName("Qty") val qty: Int = 0,
    @SerializedName("PromotionIds") val promotionIds: List<Int>? = null,
)
