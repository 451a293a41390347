/*
 * Holds a nullable title and an Int price defaulting to 0.
 */
package com.torlanix.data.bffmodel.shopcategory

class SalePage(val title: String? = null, val price: Int = 0)
