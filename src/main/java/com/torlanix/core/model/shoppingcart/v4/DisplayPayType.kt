package com.torlanix.core.model.shoppingcart.v4

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A pay type as the checkout shows it: its installment offer or the only banks that take it, and
 * the pay types' accepted card brands.
 */
@Parcelize
class DisplayPayType(
    val statisticsTypeDef: String? = null,
    val installmentType: InstallmentType? = null,
    val limitedBanks: List<String>? = null,
    val payTypeList: List<PayType>? = null,
) : Parcelable {

    /** installmentDef: the number of installments; bankList: the banks that offer them. */
    @Parcelize
    class InstallmentType(
        val installmentDef: Int? = null,
        val isHasInterest: Boolean? = null,
        val interestDisplayName: String? = null,
        val bankList: List<String>? = null,
    ) : Parcelable

    @Parcelize
    class PayType(val statisticsTypeDef: String? = null, val creditCardBrandList: List<CreditCardBrand?>? = null) : Parcelable

    enum class CreditCardBrand { Visa, Master, JCB, AmericanExpress }
}
