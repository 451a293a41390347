/*
 * Has an empty body and the default no-argument constructor only.
 */
package com.torlanix.data.model.memberzone

class VIPMemberRegistrationSetting
