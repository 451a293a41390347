/*
 * Contact checks look up a field name in requiredContactFields; Email is also shown when it is
 * listed in requiredProfileFields, and the null-accepting checks turn a null member or flag into
 * false.
 */
package com.torlanix.memberzone.v2

import com.torlanix.data.model.memberzone.RegistrationSettingMember

/** Reads a shop's registration settings; no settings means nothing is asked for. */
object MemberUtils {
    @JvmStatic
    fun hasMustFillInfo(member: RegistrationSettingMember?): Boolean = member?.registrationSettingEntity != null

    @JvmStatic
    fun isDefaultOptIn(member: RegistrationSettingMember?): Boolean =
        member?.registrationSettingEntity?.isDefaultOptIn == true

    /**
     * Gives the same answer as isDefaultOptIn, so the opt-in box starts checked exactly when the
     * setting asks for default opt-in.
     */
    @JvmStatic
    fun isOptInChecked(member: RegistrationSettingMember?): Boolean = isDefaultOptIn(member)

    @JvmStatic
    fun isCheckFillMobile(member: RegistrationSettingMember): Boolean = isRequired(member, "Mobile")

    @JvmStatic
    fun isCheckFillAddress(member: RegistrationSettingMember): Boolean = isRequired(member, "Address")

    /**
     * True when Email is in either list, so a required email is always shown as well.
     */
    @JvmStatic
    fun isCheckShowEmail(member: RegistrationSettingMember): Boolean =
        member.registrationSettingEntity?.requiredProfileFields.orEmpty().contains("Email") || isCheckFillEmail(member)

    @JvmStatic
    fun isCheckFillEmail(member: RegistrationSettingMember): Boolean = isRequired(member, "Email")

    /**
     * orEmpty turns a missing list into an empty one, so the answer is false rather than a crash.
     */
    private fun isRequired(member: RegistrationSettingMember, field: String) =
        member.registrationSettingEntity?.requiredContactFields.orEmpty().contains(field)

    @JvmStatic
    fun isMustFillEnabled(member: RegistrationSettingMember?): Boolean =
        member?.registrationSettingEntity?.isEnableMustFill == true

    /**
     * isNullOrEmpty counts a missing list and an empty list alike as nothing required.
     */
    @JvmStatic
    fun hasRequiredProfile(member: RegistrationSettingMember?): Boolean =
        !member?.registrationSettingEntity?.requiredProfileFields.isNullOrEmpty()

    @JvmStatic
    fun hasRequiredContact(member: RegistrationSettingMember?): Boolean =
        !member?.registrationSettingEntity?.requiredContactFields.isNullOrEmpty()
}
