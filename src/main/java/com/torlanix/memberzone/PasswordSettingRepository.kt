package com.torlanix.memberzone

import com.torlanix.data.model.login.PasswordSettingData
import com.torlanix.retrofit.TorlaNixApiClient
import kotlinx.coroutines.reactive.awaitFirst

/** The shop's password rule, from the login API. */
class PasswordSettingRepository {
    suspend fun getPasswordSetting(shopId: Int): PasswordSettingData? =
        TorlaNixApiClient.getPasswordSetting2(shopId).awaitFirst().Data
}
