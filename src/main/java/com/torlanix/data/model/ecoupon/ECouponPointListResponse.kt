/*
 * Contains no declarations; its implicit constructor takes no arguments.
 */
package com.torlanix.data.model.ecoupon

class ECouponPointListResponse
