package com.torlanix.data.model.memberzone

/** The shop's registration settings: opt-in and the member fields a new member must fill. */
class RegistrationSettingMember(val registrationSettingEntity: RegistrationSettingEntity?)

class RegistrationSettingEntity(
    val isEnableOptInSplit: Boolean? = null,
    val isDefaultOptIn: Boolean? = null,
    val isEnableMustFill: Boolean? = null,
    val requiredProfileFields: List<String>? = null,
    val requiredContactFields: List<String>? = null,
)
