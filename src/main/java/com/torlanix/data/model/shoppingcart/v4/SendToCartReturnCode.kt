/*
 * Declares SendToCartReturnCode as an empty class with no members.
 */
package com.torlanix.data.model.shoppingcart.v4

class SendToCartReturnCode
