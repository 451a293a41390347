package com.torlanix.memberzone

/** The shop's password rule, from the member API. */
class PasswordSettingRepository
