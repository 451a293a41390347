/*
 * Holds a nullable return code and message, both null by default.
 */
package com.torlanix.data.model.ecoupon

class MemberCouponSetupReturnData(val returnCode: String? = null, val message: String? = null)
