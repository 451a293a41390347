/*
 * Reads typed settings through string, bool and int, which check the preferences file before the
 * parsed asset object, and writes them through put. Both backing fields are lateinit, so reading
 * or writing any setting before init throws UninitializedPropertyAccessException. Setters change
 * only the preferences; the asset object is never written.
 */
package com.torlanix.core.global.config

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torlanix.core.common.json.gson
import com.torlanix.core.model.bffmodel.welcomepage.RemoteConfig
import com.torlanix.core.model.config.data.Modules
import com.torlanix.core.model.config.data.ServerEnv
import com.torlanix.core.model.point.PointsPayConfig
import com.torlanix.core.model.point.PointsPayDisplayType

/**
 * The app's configuration. Each value is kept in SharedPreferences once set; until then it is the
 * default shipped in assets/ny_config.json, which also holds the server environment list.
 * init(context) comes first: ApiClientManager.init runs it.
 */
object NyConfigV2 {

    private lateinit var prefs: SharedPreferences
    private lateinit var defaults: JsonObject

    fun init(context: Context) {
        prefs = context.getSharedPreferences("ny_config", Context.MODE_PRIVATE)
        // use closes the asset reader even if parsing fails; asJsonObject throws when the file's
        // top level is not a JSON object.
        defaults = context.assets.open("ny_config.json").reader().use { JsonParser.parseReader(it).asJsonObject }
    }

    /**
     * A stored string wins even when empty; otherwise the asset value, and a key in neither gives
     * an empty string.
     */
    private fun string(key: String): String = prefs.getString(key, null) ?: defaults[key]?.asString.orEmpty()

    /**
     * Falls back to the asset flag, then false: nothing stored and no such asset key gives false.
     */
    private fun bool(key: String): Boolean = prefs.getBoolean(key, defaults[key]?.asBoolean ?: false)

    /**
     * Same order with 0 last: nothing stored and shopId 12 in the asset gives 12.
     */
    private fun int(key: String): Int = prefs.getInt(key, defaults[key]?.asInt ?: 0)

    /**
     * Kotlin's apply returns the editor; the trailing Editor.apply updates memory at once and
     * writes the file in the background.
     */
    private fun put(key: String, value: Any?) = prefs.edit().apply {
        // Booleans and strings keep their own preference types; any other type, Int included,
        // becomes Gson JSON text.
        when (value) {
            // Removing rather than storing null makes the next read fall back to the asset
            // default.
            null -> remove(key)
            is Boolean -> putBoolean(key, value)
            is String -> putString(key, value)
            else -> putString(key, gson().toJson(value))
        }
    }.apply()

    //region servers
    fun getApiServer() = string("apiServer")
    fun setApiServer(server: String) = put("apiServer", server)
    fun getAppServer() = string("appServer")
    fun setAppServer(server: String) = put("appServer", server)
    fun getCdnServer() = string("cdnServer")
    fun setCdnServer(server: String) = put("cdnServer", server)
    fun getCmsServer() = string("cmsServer")
    fun setCmsServer(server: String) = put("cmsServer", server)
    fun getTrackServer() = string("trackServer")
    fun setTrackServer(server: String) = put("trackServer", server)
    fun getGraphQLServer() = string("graphQLServer")
    fun setGraphQLServer(server: String) = put("graphQLServer", server)
    fun setAppCdnServer(server: String) = put("appCdnServer", server)
    fun setFtsApiServer(server: String) = put("ftsApiServer", server)
    fun setQuasaTraServer(server: String) = put("quasaTraServer", server)
    fun setCpdlServer(server: String) = put("cpdlServer", server)
    fun setCpdlDeferrerServer(server: String) = put("cpdlDeferrerServer", server)
    fun setApiDomain(domain: String) = put("apiDomain", domain)

    /**
     * Read only from the asset, so no setter changes it; Gson fills each entry's envName and
     * domain by field name.
     */
    fun getServerEnvList(): List<ServerEnv> = gson().fromJson(defaults["serverEnvList"], Array<ServerEnv>::class.java).toList()
    //endregion

    //region shop and locale
    fun getShopId() = int("shopId")
    fun getShopProfileId() = int("shopProfileId")
    fun getAppId() = string("appId")
    fun getDeviceType() = string("deviceType")
    fun getMarket() = string("market")
    fun getCountryCode() = string("countryCode")
    fun setCountryCode(code: String) = put("countryCode", code)
    fun getLanguageCode() = string("languageCode")
    fun setCurrencyCode(code: String) = put("currencyCode", code)
    /**
     * setCurrencyCode writes currencyCode, a different key from the currencySettings read here.
     */
    fun getCurrencySettings() = string("currencySettings")
    fun setAppName(name: String) = put("appName", name)
    /**
     * The pair is stored as a JSON array string: "1.0" and "2.0" become ["1.0","2.0"].
     */
    fun setAppVersionRange(minimum: String, latest: String) = put("appVersionRange", listOf(minimum, latest))
    fun setCustomerServiceUrl(url: String) = put("customerServiceUrl", url)
    fun setCustomerServiceEmail(email: String) = put("customerServiceEmail", email)
    fun setExternalBrowserWhiteList(list: List<String>) = put("externalBrowserWhiteList", list)
    fun setStripeConfiguration(configuration: Any?) = put("stripeConfiguration", configuration)
    fun getConfigPrefs() = ConfigPrefs

    object ConfigPrefs {
        /**
         * RemoteConfig has no fields, so a non-null one is stored as {}; null removes the key.
         */
        fun setRemoteConfig(remoteConfig: RemoteConfig?) = put("remoteConfig", remoteConfig)
    }
    //endregion

    //region features
    fun isAliPayEnabled() = bool("aliPayEnabled")
    fun isSaleDemandEnabled() = bool("saleDemandEnabled")
    fun isEnableOnlyInStore() = bool("enableOnlyInStore")
    fun isPersistedQueryEnabled() = bool("persistedQueryEnabled")
    /**
     * The only flag here with both setter and getter; TorlaNixWSConfig reads it.
     */
    fun setPersistedQueryEnabled(enabled: Boolean) = put("persistedQueryEnabled", enabled)
    /**
     * The key is built from the constant's name: Modules.LocationMember reads
     * moduleLocationMemberEnabled.
     */
    fun isModuleEnabled(module: Modules) = bool("module${module.name}Enabled")
    /**
     * valueOf needs the exact constant name, such as "PointAsc"; any other stored or default text
     * throws IllegalArgumentException.
     */
    fun getPointsPayConfig() = PointsPayConfig(PointsPayDisplayType.valueOf(string("pointsPayDisplayType")), bool("skuPointsPayEnabled"))
    fun isVipMemberBindingRequired() = bool("vipMemberBindingRequired")
    fun getVipMemberBindingId() = string("vipMemberBindingId")
    fun setVipMemberOuterId(id: String) = put("vipMemberOuterId", id)
    fun setSalePageShareEnabled(enabled: Boolean) = put("salePageShareEnabled", enabled)
    fun setMemberCardEnabled(enabled: Boolean) = put("memberCardEnabled", enabled)
    fun setLocationEnabled(enabled: Boolean) = put("locationEnabled", enabled)
    fun setInviteCodeEnabled(enabled: Boolean) = put("inviteCodeEnabled", enabled)
    fun setShopCategoryEnabled(enabled: Boolean) = put("shopCategoryEnabled", enabled)
    fun setLineLoginEnabled(enabled: Boolean) = put("lineLoginEnabled", enabled)
    fun setLocationWizardEnabled(enabled: Boolean) = put("locationWizardEnabled", enabled)
    fun setFavoriteEnabled(enabled: Boolean) = put("favoriteEnabled", enabled)
    fun setStoreReservationEnabled(enabled: Boolean) = put("storeReservationEnabled", enabled)
    fun setPointsEnabled(enabled: Boolean) = put("pointsEnabled", enabled)
    fun setWebViewCacheEnabled(enabled: Boolean) = put("webViewCacheEnabled", enabled)
    fun setEcouponEnabled(enabled: Boolean) = put("ecouponEnabled", enabled)
    fun setTradesOrderEnabled(enabled: Boolean) = put("tradesOrderEnabled", enabled)
    //endregion
}
