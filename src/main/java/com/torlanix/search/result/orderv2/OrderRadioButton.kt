package com.torlanix.search.result.orderv2

import android.content.Context
import android.widget.RadioButton

import com.torlanix.core.model.category.IOrderByEnum

/**
 * One row of the sort sheet: a radio button that carries its sort order.
 */
class OrderRadioButton(context: Context) : RadioButton(context) {
    var data: IOrderByEnum? = null

    fun setButtonText(text: String) {
        this.text = text
    }
}
