package com.torlanix.module.login.helpers

import com.torlanix.data.model.memberzone.RegistrationSettingMember

/** The shop's registration settings, once the login main screen has loaded them. */
object RegisterMustFillInfoHolder {
    @JvmStatic
    var member: RegistrationSettingMember? = null

    @JvmStatic
    fun getMustFillInfo(): RegistrationSettingMember? = member

    /** The settings, or none asked for when they are not loaded. */
    @JvmStatic
    fun getRegistrationSettingMember(): RegistrationSettingMember = member ?: RegistrationSettingMember(null)
}
