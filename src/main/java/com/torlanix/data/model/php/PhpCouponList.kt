package com.torlanix.data.model.php

class PhpCouponList
