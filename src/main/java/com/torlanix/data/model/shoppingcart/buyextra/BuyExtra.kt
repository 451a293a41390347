/*
 * Declares BuyExtra as an empty class with no properties or methods.
 */
package com.torlanix.data.model.shoppingcart.buyextra

class BuyExtra
