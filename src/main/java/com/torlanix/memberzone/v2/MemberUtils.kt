package com.torlanix.memberzone.v2

import com.torlanix.data.model.memberzone.RegistrationSettingMember

/** Reads a shop's registration settings; no settings means nothing is asked for. */
object MemberUtils {
    @JvmStatic
    fun hasMustFillInfo(member: RegistrationSettingMember?): Boolean = member?.registrationSettingEntity != null

    @JvmStatic
    fun isDefaultOptIn(member: RegistrationSettingMember?): Boolean =
        member?.registrationSettingEntity?.isDefaultOptIn == true

    @JvmStatic
    fun isMustFillEnabled(member: RegistrationSettingMember?): Boolean =
        member?.registrationSettingEntity?.isEnableMustFill == true

    @JvmStatic
    fun hasRequiredProfile(member: RegistrationSettingMember?): Boolean =
        !member?.registrationSettingEntity?.requiredProfileFields.isNullOrEmpty()

    @JvmStatic
    fun hasRequiredContact(member: RegistrationSettingMember?): Boolean =
        !member?.registrationSettingEntity?.requiredContactFields.isNullOrEmpty()
}
