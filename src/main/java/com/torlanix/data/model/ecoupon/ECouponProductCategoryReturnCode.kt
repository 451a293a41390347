/*
 * Wraps a Category list in data, empty unless one is passed in.
 */
package com.torlanix.data.model.ecoupon

import com.torlanix.data.model.category.Category

class ECouponProductCategoryReturnCode(val data: List<Category> = emptyList())
