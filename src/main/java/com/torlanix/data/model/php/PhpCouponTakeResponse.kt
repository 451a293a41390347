/*
 * Has no declared members, so every instance is without state.
 */
package com.torlanix.data.model.php

class PhpCouponTakeResponse
