package com.torlanix.data.bffmodel.shopcategory

class SalePage(val salePageId: Int = 0, val title: String? = null, val price: Int = 0)
