package com.torlanix.data.model.salepagev2info

/** A sale page as the product screen holds it. */
class SalePageWrapper(val salePageId: Int, val title: String?)
