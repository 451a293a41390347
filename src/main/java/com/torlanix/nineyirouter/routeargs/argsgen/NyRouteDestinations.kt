/*
 * Builds RouteMeta values that pair a target class name, given as a string, with that target's
 * Parcelable args from Args.kt. Each function only reshapes its parameters into an args object.
 * The password route inverts isRegisteredMember into the register flag and passes countryId as
 * text, so 5 becomes "5".
 */
package com.torlanix.nineyirouter.routeargs.argsgen

import com.torlanix.nineyirouter.RouteMeta

/**
 * The app's routes, each to its target's class name. More live as extensions in
 * com.torlanix.routeargs.argsgen and com.torlanix.base.router.args.
 */
object NyRouteDestinations {
    /**
     * The target class is named by a plain string, so a renamed or moved target is not caught at
     * compile time.
     */
    fun toCouponDetailRoute(couponId: Long, isFromShoppingCart: Boolean) = RouteMeta(
        "com.torlanix.module.coupon.ui.detail.CouponDetailActivity",
        CouponDetailActivityArgs(couponId, isFromShoppingCart),
    )

    /** The set-password step after a verified phone. */
    fun toLoginPasswordFragment(
        countryCode: String,
        countryId: Int,
        cellPhone: String,
        isRegisteredMember: Boolean,
        isOpenFlow: Boolean,
        isBinding: Boolean,
    ) = RouteMeta(
        "com.torlanix.module.login.fragments.LoginRegisterFragment",
        LoginRegisterFragmentArgs(!isRegisteredMember, isOpenFlow, isBinding, cellPhone, countryCode, countryId.toString()),
    )

    fun loginResetPassword(countryCode: String, countryId: Int, phoneNumber: String, shopId: Int) = RouteMeta(
        "com.torlanix.module.login.resetpassword.LoginResetPasswordFragment",
        LoginResetPasswordFragmentArgs(countryCode, countryId, phoneNumber, shopId),
    )

    /**
     * The args get verifyType, the country fields, cellPhone and verifyToken. isRegisteredMember
     * and isOpenFlow stay false, containerId stays -1 and thirdPartyToken stays null.
     */
    fun loginSmsVerification(
        countryCode: String,
        regionCode: String,
        countryId: Int,
        cellPhone: String,
        verifyType: String,
        fromReset: Boolean,
        isSmsOutOfLimit: Boolean,
        verifyToken: String,
    ) = RouteMeta(
        "com.torlanix.module.login.checksum.LoginChecksumFragment",
        LoginChecksumFragmentArgs(
            verifyType = verifyType,
            countryCode = countryCode,
            countryId = countryId,
            cellPhone = cellPhone,
            verifyToken = verifyToken,
        ),
    )
}
