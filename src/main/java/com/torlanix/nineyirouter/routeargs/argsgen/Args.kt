/*
 * Holds the Parcelable argument objects that routes carry to the login and coupon screens.
 * @Parcelize generates the parceling from each primary constructor, so every constructor property,
 * private or not, goes into the parcel. NyRouteDestinations builds these objects and pairs each
 * one with its target's class name.
 */
package com.torlanix.nineyirouter.routeargs.argsgen

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** containerId -1: the next login step goes through the login container. */
@Parcelize
class LoginChecksumFragmentArgs(
    val verifyType: String,
    val isRegisteredMember: Boolean = false,
    val isOpenFlow: Boolean = false,
    val containerId: Int = -1,
    val countryCode: String? = null,
    val countryId: Int = 0,
    val cellPhone: String? = null,
    val thirdPartyToken: String? = null,
    val verifyToken: String? = null,
) : Parcelable

/**
 * Its flags and strings stay private behind getter functions. Callers fill them by position, so
 * swapping two of the String parameters would quietly mix up the phone, the country code and the
 * profile code.
 */
@Parcelize
class LoginRegisterFragmentArgs(
    private val register: Boolean,
    private val openFlow: Boolean,
    private val binding: Boolean,
    private val phoneNumber: String,
    private val countryCode: String,
    private val countryProfileCode: String,
) : Parcelable {
    fun isRegister() = register
    fun isOpenFlow() = openFlow
    fun isBinding() = binding
    fun phoneNumber() = phoneNumber
    fun countryCode() = countryCode
    fun countryProfileCode() = countryProfileCode
}

@Parcelize
class LoginPasswordFragmentArgs(
    val countryCode: String,
    val phoneNumber: String,
    val countryId: Int,
    val regionCode: String,
) : Parcelable

@Parcelize
class LoginResetPasswordFragmentArgs(
    val countryCode: String,
    val countryId: Int,
    val phoneNumber: String,
    val shopId: Int,
) : Parcelable

@Parcelize
class CouponProductActivityArgs(
    val couponId: Long,
    val couponType: String?,
    val from: String?,
    val isPointExchange: Boolean,
) : Parcelable

@Parcelize
class CouponDetailActivityArgs(val couponId: Long, val isFromShoppingCart: Boolean) : Parcelable
