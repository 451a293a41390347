/*
 * Declares ShopInformation as an empty class with no properties or methods.
 */
package com.torlanix.data.model.shopintroduction

class ShopInformation
