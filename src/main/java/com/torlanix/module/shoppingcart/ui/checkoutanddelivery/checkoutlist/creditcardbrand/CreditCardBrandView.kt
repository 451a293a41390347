/*
 * Turns a list of card brands into ImageViews inside this LinearLayout, one per brand, in list
 * order.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery.checkoutlist.creditcardbrand

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.torlanix.R
import com.torlanix.core.model.shoppingcart.v4.DisplayPayType.CreditCardBrand

/** A row of the icons of the accepted credit card brands. */
class CreditCardBrandView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    fun setCreditCardBrandList(brands: List<CreditCardBrand>) {
        // Clearing first means each call replaces the icons instead of appending to them, so
        // calling it again with the same list does not duplicate them.
        removeAllViews()
        brands.forEach { brand ->
            addView(ImageView(context).apply {
                // The when has no else branch, so adding a CreditCardBrand value stops this from
                // compiling until that value gets an icon.
                setImageResource(
                    when (brand) {
                        CreditCardBrand.Visa -> R.drawable.icon_credit_card_visa
                        CreditCardBrand.Master -> R.drawable.icon_credit_card_master
                        CreditCardBrand.JCB -> R.drawable.icon_credit_card_jcb
                        CreditCardBrand.AmericanExpress -> R.drawable.icon_credit_card_american_express
                    }
                )
                contentDescription = brand.name
                // setPadding takes pixels, so this right-side gap is 8 px at every screen density.
                setPadding(0, 0, 8, 0)
            })
        }
    }
}
