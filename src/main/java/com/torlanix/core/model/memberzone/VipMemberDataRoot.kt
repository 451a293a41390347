/*
 * Has an empty body, so its instances carry no state.
 */
package com.torlanix.core.model.memberzone

class VipMemberDataRoot
