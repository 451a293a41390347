/*
 * An empty class with no members declared in its body.
 */
package com.torlanix.data.model.promotion.basket

class Basket
