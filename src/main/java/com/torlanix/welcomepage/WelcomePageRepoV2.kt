/*
 * Collects the welcome-page startup work in one place: it fetches shop, member, locale, ad, search
 * and CMS settings from the GraphQL, web, CDN and FTS clients, and writes the results into shared
 * preferences and global singletons such as NyConfigV2, CmsContext, MemberStorage and the QuasaTra
 * app. Most fetch methods either return the raw body or go through runWithErrorCode or
 * bodyOrThrow, so failures surface as exceptions built from errorCodeFactory codes for the welcome
 * page. The save and apply methods take the fetched models and spread their fields over the
 * matching stores. The class keeps no state beyond its constructor arguments and the error-code
 * factory, so callers decide the order of fetch and save; updateAvailableLanguage is the one
 * method that chains several updates itself.
 */
package com.torlanix.welcomepage

import android.content.Context
import android.net.Uri
import androidx.annotation.VisibleForTesting
import com.quasatra.app.morpheus.DCInitInfo
import com.quasatra.app.morpheus.model.CurrencyPreference
import com.torlanix.ads.google.NyGoogleAdManagerPrefs
import com.torlanix.ads.google.NyGoogleAdManagerSdkManager
import com.torlanix.ads.google.data.toNyGoogleAdItem
import com.torlanix.analytics.AnalyticsManager
import com.torlanix.base.api.AppCdnApiClient
import com.torlanix.base.api.FtsApiClient
import com.torlanix.base.api.GraphQLApiClient
import com.torlanix.base.api.WebApiClient
import com.torlanix.base.config.DownloadUrlBlockListPrefs
import com.torlanix.base.config.ProductRecommendationConfigPrefs
import com.torlanix.base.config.ShoppingCartWebViewPrefs
import com.torlanix.base.modulecontract.ModuleProvider
import com.torlanix.base.repo.ThirdPartyLoginPrefs
import com.torlanix.base.repo.sharedprefs.NonGooglePlayPrefs
import com.torlanix.base.repo.sharedprefs.ShoppingCartPrefs
import com.torlanix.base.repo.sharedprefs.TemplateFieldPrefs
import com.torlanix.base.utils.errorcode.bodyOrThrow
import com.torlanix.base.utils.errorcode.runWithErrorCode
import com.torlanix.base.utils.errorcode.ErrorDisplayCodeUtil
import com.torlanix.cms.CmsContext
import com.torlanix.cms.CmsRecommendationSettingSharedPrefs
import com.torlanix.core.analytics.crashlytics.NyCrashlytics
import com.torlanix.core.analytics.facebook.FbComponent
import com.torlanix.core.design.cloud.QuasaTraAppProvider
import com.torlanix.core.design.cloud.QuasaTraInitializer
import com.torlanix.core.design.cloud.QuasaTraUtils
import com.torlanix.core.device.advertising.AdvertisingIdProvider
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.core.global.config.locale.NyLocaleConfig
import com.torlanix.core.global.config.member.MemberStorage
import com.torlanix.core.login.LoginStatusHelper
import com.torlanix.core.model.bffmodel.welcomepage.RemoteConfig
import com.torlanix.core.model.config.data.Modules
import com.torlanix.core.model.exception.DisplayCodeException
import com.torlanix.core.model.memberzone.CrmMemberTierData
import com.torlanix.core.model.memberzone.VIPMemberDisplaySettings
import com.torlanix.core.model.memberzone.VipMemberDataRoot
import com.torlanix.core.shared.preferences.AppSettingPrefs
import com.torlanix.core.shared.preferences.TorlaNixCookieStore
import com.torlanix.core.shared.preferences.TorlaNixSharedPrefs
import com.torlanix.core.shared.preferences.ReferrerPrefs
import com.torlanix.core.shared.preferences.ShopContractPrefs
import com.torlanix.core.shared.preferences.ShopStoreSettingPrefs
import com.torlanix.core.shared.preferences.StoreStockPrefs
import com.torlanix.core.shared.preferences.coupon.CouponCenterSwitch
import com.torlanix.core.thirdparty.AppierService
import com.torlanix.core.web.cookie.CookieHelper
import com.torlanix.customfield.CustomFieldTemplateSource
import com.torlanix.data.ReturnCodeType
import com.torlanix.data.bffmodel.welcomepage.CmsState
import com.torlanix.data.bffmodel.welcomepage.DisplayStoreListSetting
import com.torlanix.data.bffmodel.welcomepage.PromoteCodeSetting
import com.torlanix.data.bffmodel.welcomepage.ReferrerInfo
import com.torlanix.data.bffmodel.welcomepage.RemoteConfigWrapper
import com.torlanix.data.bffmodel.welcomepage.ShopContract
import com.torlanix.data.bffmodel.welcomepage.ShopContractSetting
import com.torlanix.data.bffmodel.welcomepage.ShopStaticSetting
import com.torlanix.data.bffmodel.welcomepage.WelcomeComposeData
import com.torlanix.data.model.censor.CensorInfo
import com.torlanix.data.model.censor.NonGooglePlay
import com.torlanix.data.model.ecoupon.v2.NewCouponCenterSwitch
import com.torlanix.data.model.googleadmanager.GoogleAdManagerAdSetting
import com.torlanix.data.model.googleadmanager.GoogleAdManagerAdSettingResponse
import com.torlanix.data.model.jooii.CmsRecommendationSettingResponse
import com.torlanix.data.model.language.AvailableLanguage
import com.torlanix.data.model.memberzone.VipMemberItemData
import com.torlanix.data.model.memberzone.custom.CustomVipMemberDisplay
import com.torlanix.data.model.openapp.AppNotificationData
import com.torlanix.data.model.productcard.TemplateField
import com.torlanix.data.model.productcard.TemplateResponse
import com.torlanix.data.model.productcard.TemplateType
import com.torlanix.data.model.recommendprodcut.ProductRecommendationConfig
import com.torlanix.data.model.search.SearchConfigData
import com.torlanix.data.model.search.SearchConfigResponse
import com.torlanix.data.model.storestock.StoreStockConfig
import com.torlanix.firebase.NyFirebaseTokenHelper
import com.torlanix.graphql.api.Android_getRemoteConfig_welcomePageQuery
import com.torlanix.graphql.api.Android_welcomePageApiQuery
import com.torlanix.graphql.api.AppSettingsQuery
import com.torlanix.graphql.api.AppStateQuery
import com.torlanix.graphql.api.LoginStateQuery
import com.torlanix.invitecode.InviteCodeSharedPrefs
import com.torlanix.productcard.repo.ProductCardConfig
import com.torlanix.retrofit.ApiClientManager
import com.torlanix.retrofit.ApiServiceHelper
import com.torlanix.retrofit.bodyOrNull
import com.torlanix.shopapp.ShopContractSettingUtils
import com.torlanix.sidebar.helper.MemberHelper
import com.torlanix.sidebar.helper.MemberHelperKt
import com.torlanix.utils.Utils
import com.torlanix.welcomepage.data.AppProfile
import com.torlanix.welcomepage.exception.WelcomePageErrorCodeFactory
import com.torlanix.welcomepage.utils.GCMRegister
import com.torlanix.welcomepage.utils.LocaleUpdate
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * localeUpdate's default is built from the same localeConfig instance and NyConfigV2, so passing
 * only a custom localeConfig keeps both bound to one object; tests can inject either one.
 */
class WelcomePageRepoV2(
    private val context: Context,
    private val localeConfig: NyLocaleConfig = NyLocaleConfig(context),
    private val localeUpdate: LocaleUpdate = LocaleUpdate(
        localeConfig,
        NyConfigV2,
    ),
) {

    /**
     * One factory instance supplies the error codes and error handlers for every fetch method in
     * this class.
     */
    private val errorCodeFactory = WelcomePageErrorCodeFactory()

    /**
     * Builds a new AppSettingPrefs on each call rather than caching one.
     */
    fun getAppSettingPrefs() = AppSettingPrefs(context)

    /**
     * Each of the five slot groups is converted with toNyGoogleAdItem, and slots whose conversion
     * yields null are dropped; for example, a banner list of 3 slots with one unconvertible slot
     * stores 2 items. A missing group or slotList stores an empty list, so items saved earlier are
     * always replaced.
     */
    fun saveGoogleAdSettings(setting: GoogleAdManagerAdSetting) {
        getGoogleAdManagerPrefs().run {
            setBannerAdItems(setting.banner?.slotList?.mapNotNull { it.toNyGoogleAdItem() } ?: emptyList())
            setFloatingWidgetAdItems(setting.floatingWidget?.slotList?.mapNotNull { it.toNyGoogleAdItem() } ?: emptyList())
            setPopUpAdItems(setting.popUp?.slotList?.mapNotNull { it.toNyGoogleAdItem() } ?: emptyList())
            setSearchBannerAdItems(setting.searchBanner?.slotList?.mapNotNull { it.toNyGoogleAdItem() } ?: emptyList())
            setHomeSalePageAdItems(setting.homeSalePageInfo?.slotList?.mapNotNull { it.toNyGoogleAdItem() } ?: emptyList())
            // -1 is stored when homeSalePageInfo or its indexAt is absent.
            setHomeSalePageAdIndex(setting.homeSalePageInfo?.indexAt ?: -1)
        }
    }

    fun getAppVersionName() = Utils.getAppVersionName()

    /**
     * The map, which may be null, is passed straight to the CmsContext singleton.
     */
    fun applyCmsConfig(config: Map<String, Any?>?) {
        getCmsContext().updateConfig(config)
    }

    /**
     * Test seam for the CmsContext singleton used by applyCmsConfig and applyCmsState.
     */
    @VisibleForTesting
    internal fun getCmsContext(): CmsContext {
        return CmsContext.getInstance()
    }

    fun setCmsRecommendationEnabled(isActive: Boolean) {
        CmsRecommendationSettingSharedPrefs(context).setActive(isActive)
    }

    /**
     * Test seam for the NyConfigV2 object; several methods reference NyConfigV2 directly, so an
     * override only affects calls routed through here.
     */
    @VisibleForTesting
    internal fun getNyConfig(): NyConfigV2 {
        return NyConfigV2
    }

    /**
     * Cookie headers and the QuasaTra language and currency are refreshed only after localeUpdate
     * has handled the list. The two QuasaTra steps read language and currency from localeConfig,
     * which is the instance localeUpdate receives by default, so running them in this order lets
     * them pick up whatever the update stored.
     */
    fun updateAvailableLanguage(availableLanguage: AvailableLanguage) {
        localeUpdate.updateAvailableLanguage(availableLanguage)
        updateCookieHeaders()
        updateQuasaTraLang()
        updateQuasaTraCurrency()
    }

    @VisibleForTesting
    internal fun getCrashlytics(): NyCrashlytics {
        return NyCrashlytics.getInstance()
    }

    /**
     * Only the exact, case-sensitive string "Logout" triggers logout; any other status is ignored.
     */
    fun onLoginStatusChanged(status: String) {
        if ("Logout" == status) logout()
    }

    fun getDownloadUrlBlockListPrefs(): DownloadUrlBlockListPrefs =
        DownloadUrlBlockListPrefs(context)

    /**
     * Only return codes API0001 and API0003 are accepted; any other code, including null, leaves
     * every store untouched.
     */
    fun saveMemberData(data: VipMemberDataRoot) {
        if (ReturnCodeType.API0001.toString() != data.returnCode &&
            ReturnCodeType.API0003.toString() != data.returnCode
        ) return

        // A response without datum is also ignored.
        val datum = data.datum ?: return

        // Member id, member code, card id and VIP member code are written only when present, so
        // values stored earlier survive a response that omits them.
        datum.vipMember?.memberId?.let { MemberStorage.setMemberId(it) }
        datum.memberCode?.let {
            AnalyticsManager.getInstance().setUserId(it)
            MemberStorage.setMemberCode(it)
        }
        datum.vipShopMemberCard?.id?.let { MemberStorage.setVipShopMemberCardId(it) }
        datum.vipMemberCode?.let { MemberStorage.setVipMemberCode(it) }

        // Unlike the fields above, full name and gender are always overwritten: the name may be
        // stored as null and a missing gender becomes 0.
        getMemberHelper().run {
            setMemberFullName(datum.vipMemberInfo?.fullName)
            setMemberGender(datum.vipMemberInfo?.gender ?: 0L)
        }

        // A missing outer id clears the stored value to an empty string.
        getNyConfig().setVipMemberOuterId(datum.vipMember?.outerId ?: "")
    }

    @VisibleForTesting
    internal fun getGcmRegister(): GCMRegister {
        return GCMRegister(context)
    }

    fun saveMemberItem(data: VipMemberItemData) {
        MemberHelperKt(context).saveVipMemberItem(data)
    }

    fun getGoogleAdManagerPrefs() = NyGoogleAdManagerPrefs(context)

    /**
     * Stores only the enabled flag taken from the promote-code setting.
     */
    fun savePromoteCodeSetting(setting: PromoteCodeSetting) {
        getInviteCodeSharedPrefs().setPromoteCodeEnabled(setting.isEnabled())
    }

    @VisibleForTesting
    internal fun getInviteCodeSharedPrefs(): InviteCodeSharedPrefs =
        InviteCodeSharedPrefs(context)

    fun saveReferrerInfo(referrerInfo: ReferrerInfo) {
        getReferrerPrefs().setReferrerCode(referrerInfo.getReferrerCode())
    }

    fun getMemberHelper(): MemberHelper = MemberHelper(context)

    /**
     * The persisted-query flag goes straight onto NyConfigV2, while the remote config, which may
     * be null, is stored through the config prefs.
     */
    fun applyRemoteConfig(isPersistedQueryEnabled: Boolean, remoteConfig: RemoteConfig?) {
        NyConfigV2.setPersistedQueryEnabled(isPersistedQueryEnabled)
        getNyConfig().getConfigPrefs().setRemoteConfig(remoteConfig)
    }

    fun getCouponCenterSwitch() = CouponCenterSwitch(context)

    fun updateCookieHeaders() {
        CookieHelper.updateRequestHeaderCookies()
    }

    fun getTorlaNixSharedPrefs(): TorlaNixSharedPrefs {
        return TorlaNixSharedPrefs(context)
    }

    /**
     * A null config or a missing section stores disabled flags and an empty field definition. The
     * recommendation definitions default to a list holding one empty string, not to an empty list.
     */
    fun saveSearchConfig(searchConfig: SearchConfigData?) {
        getAppSettingPrefs().run {
            setSkuOuterIdSearchEnabled(searchConfig?.skuOuterIdSearch?.isEnabled ?: false)
            setSkuOuterIdSearchFieldDefinition(searchConfig?.skuOuterIdSearch?.fieldDefinition ?: "")
            setSearchRecommendationEnabled(searchConfig?.searchRecommendation?.isEnabled ?: false)
            setSearchRecommendationFieldDefinitions(searchConfig?.searchRecommendation?.fieldDefinitionList ?: listOf(""))
        }
    }

    fun getProductCardConfig() = ProductCardConfig(context)

    /**
     * The contract type and contract setting are written to the same ShopContractPrefs instance.
     */
    fun saveShopContract(contract: ShopContract) {
        getShopContractPrefs().run {
            setContractType(contract.getContractType())
            setContractSetting(contract.getContractSetting())
        }
    }

    fun getReferrerPrefs() = ReferrerPrefs.getInstance(context)

    /**
     * Only the settings from the model are passed on to ShopContractSettingUtils.
     */
    fun saveShopContractSetting(shopContractSetting: ShopContractSetting) {
        ShopContractSettingUtils.saveSettings(shopContractSetting.getSettings())
    }

    @VisibleForTesting
    internal fun getShopContractPrefs() = ShopContractPrefs.getInstance(context)

    /**
     * The third-party login types are saved before the auth flag is checked. When the flag is
     * null, false is stored and a plain Exception is thrown, so the caller sees a failure after
     * the prefs have already been written.
     */
    fun saveShopStaticSetting(shopStaticSetting: ShopStaticSetting) {
        getThirdPartyLoginPrefs().run {
            setThirdPartyLoginTypes(shopStaticSetting.getThirdPartyLoginTypes())
            val isThirdPartyBasedAuthEnabled = shopStaticSetting.isThirdPartyBasedAuthEnabled()
            if (isThirdPartyBasedAuthEnabled != null) {
                setThirdPartyBasedAuthEnabled(isThirdPartyBasedAuthEnabled)
            } else {
                setThirdPartyBasedAuthEnabled(false)
                throw Exception("WelcomePage: set isThirdPartyBasedAuthEnabled failed!")
            }
        }
    }

    fun getShopStoreSettingPrefs(): ShopStoreSettingPrefs {
        return ShopStoreSettingPrefs.getInstance(context)
    }

    /**
     * The shopping-cart URL is recorded both in Crashlytics and in the web-view prefs; the
     * checkout URL only goes to the prefs.
     */
    fun saveAppProfileWebView(appProfile: AppProfile) {
        getShoppingCartWebViewPrefs().run {
            getCrashlytics().setShoppingCartUrl(appProfile.getShoppingCartUrl())
            setShoppingCartUrl(appProfile.getShoppingCartUrl())
            setCheckoutUrl(appProfile.getCheckoutUrl())
        }
    }

    @VisibleForTesting
    internal fun getShoppingCartPrefs(): ShoppingCartPrefs =
        ShoppingCartPrefs.getInstance(context)

    /**
     * When data is null, all three store-stock flags are stored as false.
     */
    fun saveStoreStockConfig(storeStockConfig: StoreStockConfig) {
        getStoreStockPrefs().run {
            setStoreStockEnabled(storeStockConfig.data?.isEnabled ?: false)
            setHiddenCity(storeStockConfig.data?.isHiddenCity ?: false)
            setStoreReservationEnabled(storeStockConfig.data?.isEnabledStoreReservation ?: false)
        }
    }

    @VisibleForTesting
    internal fun getShoppingCartWebViewPrefs() = ShoppingCartWebViewPrefs(context)

    /**
     * Each field list is handled on its own. A non-null list, even an empty one, is persisted and
     * pushed to CustomFieldTemplateSource. A null list leaves the prefs alone and reloads the last
     * persisted list into the source, so the in-memory fields always match what is stored.
     */
    fun saveTemplateFields(
        newProductCard: List<TemplateField>?,
        newProductPage: List<TemplateField>?
    ) {
        val prefs = getTemplateFieldPrefs()
        val templateSource = getCustomFieldTemplateSource()

        if (newProductCard != null) {
            prefs.saveProductCardFields(newProductCard)
            templateSource.setProductCardFields(newProductCard)
        } else {
            templateSource.setProductCardFields(prefs.getProductCardFields())
        }

        if (newProductPage != null) {
            prefs.saveProductPageFields(newProductPage)
            templateSource.setProductPageFields(newProductPage)
        } else {
            templateSource.setProductPageFields(prefs.getProductPageFields())
        }
    }

    fun getStoreStockPrefs(): StoreStockPrefs = StoreStockPrefs(context)

    fun getTemplateFieldPrefs() = TemplateFieldPrefs(context)

    /**
     * Returns the CustomFieldTemplateSource object itself, not a new instance.
     */
    fun getCustomFieldTemplateSource() = CustomFieldTemplateSource

    @VisibleForTesting
    internal fun getThirdPartyLoginPrefs() =
        ThirdPartyLoginPrefs.getInstance(context)

    /**
     * Reads body() directly, without the bodyOrThrow error mapping used elsewhere; any exception
     * thrown by the call propagates to the caller.
     */
    suspend fun getVIPMemberDisplaySettings(): VIPMemberDisplaySettings? {
        return WebApiClient.getVipMemberDisplaySettings(
            NyConfigV2.getShopId()
        ).body()
    }

    /**
     * Every exception, including a shop id that toLong cannot parse, is swallowed and yields an
     * empty map, as does a null body.
     */
    suspend fun getVipMemberDisplayLanguageMap(adCode: String): Map<String, String> {
        return try {
            WebApiClient.getVipMemberDisplayLanguageMap(
                adCode,
                NyConfigV2.getShopId().toLong(),
                localeConfig.getLang()
            ).bodyOrNull() ?: emptyMap()
        } catch (exception: Exception) {
            emptyMap()
        }
    }

    /**
     * Same request arguments as the language map, but without a catch, so parse or network
     * exceptions reach the caller.
     */
    suspend fun getVipMemberDisplayLayout(adCode: String): CustomVipMemberDisplay? {
        return WebApiClient.getVipMemberDisplayLayout(
            adCode,
            NyConfigV2.getShopId().toLong(),
            localeConfig.getLang()
        ).body()
    }

    @VisibleForTesting
    internal fun isPushServiceAvailable(): Boolean {
        return Utils.isGooglePlayServicesAvailable(context)
    }

    /**
     * The dispatcher parameter lets tests replace the IO dispatcher. getOrNull turns a failed
     * fetch result into null instead of throwing, and that null selects the stored id.
     */
    suspend fun fetchAndUpdateAdvertisingId(dispatcher: CoroutineDispatcher = Dispatchers.IO): String {
        return withContext(dispatcher) {
            // falls back to the stored id when fetching fails
            getAdvertisingIdProvider().fetchAdvertisingId().getOrNull() ?: getAdvertisingIdProvider().getAdvertisingId()
        }
    }

    /**
     * Delegates to the shared cookie store.
     */
    fun hasSessionCookie(): Boolean {
        return TorlaNixCookieStore.hasSessionCookie()
    }

    /**
     * Suspends for the duration of the SDK manager's initialization with the application context.
     */
    suspend fun initGoogleAdManager() {
        NyGoogleAdManagerSdkManager.initialize(context)
    }

    /**
     * Errors inside the query are mapped by runWithErrorCode to a DisplayCodeException with the
     * app-settings code.
     */
    @Throws(DisplayCodeException::class)
    suspend fun fetchAppSettings(): AppProfile? {
        return runWithErrorCode(
            errorCodeFactory.getAppSettingsErrorCode(),
            ErrorDisplayCodeUtil.Page.WelcomePage
        ) {
            GraphQLApiClient.query(
                AppSettingsQuery(getNyConfig().getShopId())
            )
        }?.data?.appState?.mobileAppSettings.let {
            AppProfile.from(it)
        }
    }

    fun isLoggedIn(): Boolean {
        return LoginStatusHelper.isLoggedIn()
    }

    /**
     * Always returns a new AppNotificationData; Status and OfflineMessage stay null when the
     * response lacks webAPIStatus.
     */
    @Throws(DisplayCodeException::class)
    suspend fun fetchAppState(): AppNotificationData {

        val response = runWithErrorCode(
            errorCodeFactory.getAppStateErrorCode(),
            ErrorDisplayCodeUtil.Page.WelcomePage
        ) {
            GraphQLApiClient.query(AppStateQuery(NyConfigV2.getShopId()))
        }

        return AppNotificationData().apply {
            Status = response?.data?.appState?.webAPIStatus?.status
            OfflineMessage = response?.data?.appState?.webAPIStatus?.offlineMessage
        }
    }

    /**
     * Logout is delegated to the login module obtained from the ModuleProvider singleton.
     */
    @VisibleForTesting
    internal fun logout() {
        ModuleProvider.getInstance().getLoginModule().logout()
    }

    /**
     * Transport or body failures are mapped by the handler inside bodyOrThrow. A body that arrives
     * with a return code other than API0001 is passed through the same handler as a new exception,
     * and the result is thrown; for example, a body with returnCode "API0003" is rejected.
     */
    suspend fun fetchAvailableLanguages(): AvailableLanguage {
        val availableLanguagesErrorHandler = errorCodeFactory.getAvailableLanguagesErrorHandler()
        return WebApiClient.getAvailableLanguages(getNyConfig().getShopProfileId()).bodyOrThrow(availableLanguagesErrorHandler)
            .run {
                if (returnCode != "API0001")
                    throw availableLanguagesErrorHandler(Exception("ShopAvailLanguages does not return API0001"))
                else
                    this
            }
    }

    /**
     * Registration runs only when Google Play services are available. A first open registers, and
     * later opens update the existing registration. Without Play services no registration happens
     * and the Crashlytics log is cleared instead.
     */
    suspend fun registerGcm(firebaseId: String?, advertisingId: String, isFirstOpen: Boolean) {
        if (isPushServiceAvailable()) {
            if (isFirstOpen) {
                getGcmRegister().registerOnFirstOpen(firebaseId, advertisingId)
            } else {
                getGcmRegister().updateRegistration(firebaseId, advertisingId)
            }
        } else {
            clearCrashlyticsLog()
        }
    }

    /**
     * The CDN request is keyed by app id, shop id, shop profile id and device type, all read from
     * NyConfigV2.
     */
    suspend fun fetchCensorInfo(): CensorInfo {
        return AppCdnApiClient.getCensorInfo(
            getNyConfig().getAppId(),
            getNyConfig().getShopId(),
            getNyConfig().getShopProfileId(),
            getNyConfig().getDeviceType()
        ).bodyOrThrow(errorCodeFactory.getCensorInfoErrorHandler())
    }

    /**
     * Resets the shared flag to false.
     */
    fun clearTorlaNixSharedFlag() {
        getTorlaNixSharedPrefs().setFlag(false)
    }

    /**
     * A failed request is turned into an exception by the CRM tier error handler.
     */
    suspend fun fetchCrmMemberTier(): CrmMemberTierData =
        WebApiClient.getCrmMemberTier(NyConfigV2.getShopId())
            .bodyOrThrow(errorCodeFactory.getCrmMemberTierErrorHandler())

    /**
     * Test seam around clearing the Crashlytics log, used when push service is unavailable.
     */
    @VisibleForTesting
    internal fun clearCrashlyticsLog() {
        getCrashlytics().clearLog()
    }

    /**
     * The template type is sent as its value field.
     */
    suspend fun fetchTemplate(type: TemplateType): TemplateResponse? {
        return FtsApiClient.getTemplate(
            NyConfigV2.getShopId(),
            type.value
        )
    }

    /**
     * Rebuilds the whole QuasaTra currency preference from localeConfig's base and current
     * currency, its exchange rates and NyConfigV2's currency settings, each converted by
     * QuasaTraUtils, so every call replaces the previous preference.
     */
    fun updateQuasaTraCurrency() {
        val exchangeRates = QuasaTraUtils.toExchangeRates(localeConfig.getExchangeRates())
        val currencyConfigs = QuasaTraUtils.toCurrencyConfigs(NyConfigV2.getCurrencySettings())
        QuasaTraAppProvider
            .getInstance()
            .getApp()
            .appGlobal
            .updateCurrencyPreference(
                CurrencyPreference(
                    localeConfig.getBaseCurrency(),
                    localeConfig.getCurrentCurrency(),
                    exchangeRates,
                    currencyConfigs
                )
            )
    }

    /**
     * A body whose urls field is null yields an empty list instead of null.
     */
    suspend fun fetchDownloadUrlBlockList(): List<String> {
        val downloadUrlBlockList = AppCdnApiClient.getDownloadUrlBlockList()
            .bodyOrThrow(errorCodeFactory.getDownloadUrlBlockListErrorHandler())
        return downloadUrlBlockList.urls ?: emptyList()
    }

    /**
     * Pushes localeConfig's current language to the QuasaTra app global; it runs as part of
     * updateAvailableLanguage.
     */
    fun updateQuasaTraLang() {
        QuasaTraAppProvider
            .getInstance()
            .getApp()
            .appGlobal
            .updateLang(
                //取得國碼語系
                localeConfig.getLang()
            )
    }

    /**
     * A failed request is converted through the handler from getCrmMemberTierErrorHandler, and a
     * null urls field yields an empty list.
     */
    suspend fun fetchExternalBrowserWhiteList(): List<String> {
        val externalBrowserWhiteList = AppCdnApiClient.getExternalBrowserWhiteList()
            .bodyOrThrow(errorCodeFactory.getCrmMemberTierErrorHandler())
        return externalBrowserWhiteList.urls ?: emptyList()
    }

    /**
     * Replaces the stored block list with the given list.
     */
    fun saveDownloadUrlBlockList(list: List<String>) {
        getDownloadUrlBlockListPrefs().setBlockList(list)
    }

    /**
     * Suspends the caller until the Facebook SDK delivers its deferred-link callback; the returned
     * uri is null when the callback provides none.
     */
    suspend fun fetchFacebookAppLink() = suspendCoroutine<Uri?> { continuation ->
        FbComponent.getInstance().fetchDeferredAppLink(context) { uri -> continuation.resume(uri) }
    }

    /**
     * The white list is kept on NyConfigV2 rather than in a dedicated prefs class.
     */
    fun saveExternalBrowserWhiteList(list: List<String>) {
        getNyConfig().setExternalBrowserWhiteList(list)
    }

    suspend fun fetchFirebaseToken(): String? {
        return NyFirebaseTokenHelper().getToken()
    }

    /**
     * Copies the stored member profile into the analytics user fields. For setUserData, empty
     * email, phone or country code strings are passed as null rather than as "".
     */
    fun updateAnalyticsMember() {
        getMemberHelper().run {
            AnalyticsManager.getInstance().run {
                setUserId(MemberStorage.getMemberCode())
                setUserFullName(getMemberFullName())
                setUserGender(getMemberGender())
                setUserFirstName(getMemberFirstName())
                setUserLastName(getMemberLastName())
                setUserEmail(getMemberEmail())
                setUserBirthday(getMemberBirthday())
                setUserPhone(getMemberCountryCode(), getMemberPhoneNumber())
                setUserData(
                    context,
                    getMemberEmail().ifEmpty { null },
                    getMemberPhoneNumber().ifEmpty { null },
                    getMemberCountryCode().ifEmpty { null }
                )
            }
        }
    }

    suspend fun fetchGoogleAdManagerSetting(): GoogleAdManagerAdSettingResponse {
        return FtsApiClient.getGoogleAdManagerSetting(
            getNyConfig().getShopId()
        )
    }

    /**
     * Sets the member id on the QuasaTra member manager from the given member code.
     */
    fun updateQuasaTraMemberId(memberCode: String) {
        QuasaTraAppProvider
            .getInstance()
            .getApp()
            .memberManager
            .updateMemberId(memberCode)
    }

    suspend fun fetchCmsRecommendationSetting(): CmsRecommendationSettingResponse {
        return FtsApiClient.getCmsRecommendationSetting(NyConfigV2.getShopId())
    }

    /**
     * A null info writes nothing, so values stored earlier remain.
     */
    fun saveNonGooglePlayInfo(info: NonGooglePlay?) {
        info?.let { nonGooglePlay ->
            NonGooglePlayPrefs.getInstance(context).run {
                setAppVersion(nonGooglePlay.appVersion)
                setUpdateTime(nonGooglePlay.updateTime)
                setNonGooglePlay(nonGooglePlay.isNonGooglePlay)
            }
        }
    }

    /**
     * A logged-out user gets "" without any network call.
     */
    suspend fun fetchLoginMemberState(): String {
        if (!isLoggedIn()) {
            return ""
        }
        // A null anywhere along the response path also yields "".
        return runWithErrorCode(
            errorCodeFactory.getLoginMemberStateErrorCode(),
            ErrorDisplayCodeUtil.Page.WelcomePage
        ) {
            GraphQLApiClient.query(LoginStateQuery(NyConfigV2.getShopId()))
        }?.data?.welcomePage?.loginMemberStatus?.status ?: ""
    }

    fun saveProductRecommendationConfig(config: ProductRecommendationConfig) {
        ProductRecommendationConfigPrefs(context).setConfig(config)
    }

    /**
     * The request tells the server whether the LocationMember module is enabled in NyConfigV2.
     */
    suspend fun fetchMemberData(): VipMemberDataRoot? =
        WebApiClient.getVipMemberData(
            getNyConfig().getShopId(),
            getNyConfig().isModuleEnabled(Modules.LocationMember)
        ).bodyOrThrow(errorCodeFactory.getMemberDataErrorHandler())

    /**
     * True only when Appier is enabled and the stored phone number is empty.
     */
    fun shouldRequestPhoneNumber(): Boolean {
        return (
                AppierService.isEnabled() &&
                        getMemberHelper().getMemberPhoneNumber().isEmpty()
                )
    }

    /**
     * Besides the shop id and card id, the request carries the app version name from Utils and two
     * fixed arguments.
     */
    suspend fun fetchMemberItem(memberCardId: Long): VipMemberItemData? {
        return WebApiClient.getVipMemberItem(
            getNyConfig().getShopId(),
            memberCardId,
            2,
            getAppVersionName(),
            true
        ).bodyOrThrow(errorCodeFactory.getMemberItemErrorHandler())
    }

    /**
     * Compares against "", so only an exactly empty stored member code counts as empty.
     */
    fun isMemberCodeEmpty(): Boolean = "" == MemberStorage.getMemberCode()

    suspend fun fetchNewCouponCenterSwitch(): NewCouponCenterSwitch? {
        return WebApiClient.getNewCouponCenterSwitch(
            getNyConfig().getShopId()
        )
    }

    /**
     * The checks short-circuit in order: for example, an empty member code returns true without
     * looking at binding, phone or profile state.
     */
    fun needsMemberSetup(): Boolean =
        isMemberCodeEmpty() ||
                isMemberBindingPending() ||
                shouldRequestPhoneNumber() ||
                isMemberProfileIncomplete()

    suspend fun fetchNonGooglePlayInfo(): NonGooglePlay? {
        return AppCdnApiClient.getNonGooglePlayInfo(
            getNyConfig().getAppId(),
            getNyConfig().getShopId()
        ).body()
    }

    /**
     * isBlank treats whitespace-only values as missing, so a phone number of " " still marks the
     * profile incomplete.
     */
    fun isMemberProfileIncomplete(): Boolean =
        getMemberHelper().run {
            getMemberCountryProfileId().isBlank() ||
                    getMemberCountryCode().isBlank() ||
                    getMemberPhoneNumber().isBlank()
        }

    /**
     * Requests the recommendation config with the fixed version string "1.0".
     */
    suspend fun fetchProductRecommendationConfig(): ProductRecommendationConfig {
        return FtsApiClient.getProductRecommendationConfig(
            NyConfigV2.getShopId(),
            "1.0"
        )
    }

    /**
     * Pending only when binding is required and no binding id has been stored.
     */
    fun isMemberBindingPending(): Boolean =
        getNyConfig().isVipMemberBindingRequired() && getNyConfig().getVipMemberBindingId().isEmpty()

    /**
     * As with fetchAppSettings, the plain let passes null to RemoteConfigWrapper.from when the
     * query returns no data.
     */
    suspend fun fetchRemoteConfig(): RemoteConfigWrapper? {
        return runWithErrorCode(
            errorCodeFactory.getRemoteConfigErrorCode(),
            ErrorDisplayCodeUtil.Page.WelcomePage
        ) {
            GraphQLApiClient.query(Android_getRemoteConfig_welcomePageQuery(NyConfigV2.getShopId()))
        }?.data.let {
            RemoteConfigWrapper.from(it)
        }
    }

    /**
     * Writes the profile's API domain into NyConfigV2 and hands it, together with the shared HTTP
     * client from ApiClientManager, to a new ApiServiceHelper, then copies the shop feature flags
     * and settings onto NyConfigV2.
     */
    fun applyAppProfile(appProfile: AppProfile) {
        getNyConfig().run {
            setApiDomain(appProfile.getApiDomain())
            getApiServiceHelper().updateApiDomain(
                appProfile.getApiDomain(),
                ApiClientManager.getHttpClient()
            )
            setSalePageShareEnabled(appProfile.isSalePageShareEnabled())
            setMemberCardEnabled(appProfile.isMemberCardEnabled())
            setCustomerServiceUrl(appProfile.getCustomerServiceUrl())
            setCustomerServiceEmail(appProfile.getCustomerServiceEmail())
            setLocationEnabled(appProfile.isLocationEnabled())
            setCurrencyCode(appProfile.getCurrencyCode())
            setCountryCode(appProfile.getCountryCode())
            setInviteCodeEnabled(appProfile.isInviteCodeEnabled())
            setShopCategoryEnabled(appProfile.isShopCategoryEnabled())
            setLineLoginEnabled(appProfile.isLineLoginEnabled())
            setLocationWizardEnabled(appProfile.isLocationWizardEnabled())
            setFavoriteEnabled(appProfile.isFavoriteEnabled())
            setStoreReservationEnabled(appProfile.isStoreReservationEnabled())
            setPointsEnabled(appProfile.isPointsEnabled())
            setAppName(appProfile.getAppName())
            setStripeConfiguration(appProfile.getPaymentSetting().stripeConfiguration)
            setWebViewCacheEnabled(appProfile.isWebViewCacheEnabled())
            setEcouponEnabled(appProfile.isEcouponEnabled())
            setAppVersionRange(appProfile.getMinimumVersion(), appProfile.getLatestVersion())
            setTradesOrderEnabled(appProfile.isTradesOrderEnabled())
        }

        // After NyConfigV2, the cart setting, the ad-manager switch and the product-card display
        // options go to their own prefs.
        getShoppingCartPrefs().setShoppingCartSetting(appProfile.getShoppingCartSetting())

        getGoogleAdManagerPrefs().setGoogleAdManagerEnabled(appProfile.isGoogleAdManagerEnabled())

        getProductCardConfig().run {
            setProductCardStyle(appProfile.getProductCardStyle())
            setSoldOutHidden(appProfile.isSoldOutHidden())
            setQuickAddToCartEnabled(appProfile.isQuickAddToCartEnabled())
            setSalePageGroupEnabled(appProfile.getProductCardSetting().isEnableSalePageGroup)
            setIconStyle(appProfile.getProductCardSetting().iconStyle.value)
            setShowType(appProfile.getProductCardSetting().showType.value)
        }
    }

    suspend fun fetchSearchConfig(): SearchConfigResponse? {
        return FtsApiClient.getSearchConfig(
            NyConfigV2.getShopId()
        )
    }

    /**
     * Page settings are applied first, then global settings, then the theme, all on the CmsContext
     * singleton.
     */
    fun applyCmsState(cmsState: CmsState) {
        getCmsContext().run {
            update(cmsState.getPageSetting())
            update(cmsState.getGlobalSetting())
            updateTheme(cmsState.getThemeSetting())
        }
    }

    suspend fun fetchStoreStockConfig(): StoreStockConfig? {
        return WebApiClient.getStoreStockConfig(
            NyConfigV2.getShopId()
        )
    }

    fun setNewCouponCenterEnabled(isNewCouponCenterEnable: Boolean) {
        getCouponCenterSwitch().setNewCouponCenterEnabled(isNewCouponCenterEnable)
    }

    /**
     * The plain let passes null to WelcomeComposeData.from when the query returns no data; query
     * errors are mapped to the welcome-page data error code.
     */
    suspend fun fetchWelcomePageData(): WelcomeComposeData {
        return runWithErrorCode(
            errorCodeFactory.getWelcomePageDataErrorCode(),
            ErrorDisplayCodeUtil.Page.WelcomePage
        ) {
            GraphQLApiClient.query(Android_welcomePageApiQuery(NyConfigV2.getShopId()))
        }?.data.let {
            WelcomeComposeData.from(it)
        }
    }

    /**
     * Initializes the domain on the app instance held by QuasaTraAppProvider.
     */
    fun initQuasaTraDomain(domain: String) {
        QuasaTraInitializer.initDomain(
            QuasaTraAppProvider
                .getInstance()
                .getApp(),
            domain
        )
    }

    /**
     * Test seam for the advertising id provider singleton used by fetchAndUpdateAdvertisingId.
     */
    @VisibleForTesting
    internal fun getAdvertisingIdProvider(): AdvertisingIdProvider =
        AdvertisingIdProvider.getInstance()

    /**
     * The init info may be null and is stored as given.
     */
    fun initQuasaTra(info: DCInitInfo?) {
        QuasaTraAppProvider.getInstance().setInitInfo(info)
    }

    /**
     * Returns a new ApiServiceHelper on each call.
     */
    @VisibleForTesting
    internal fun getApiServiceHelper() = ApiServiceHelper()

    /**
     * Only the display type from the setting is stored.
     */
    fun saveDisplayStoreListSetting(displayStoreListSetting: DisplayStoreListSetting) {
        getShopStoreSettingPrefs().setStoreListDisplayType(displayStoreListSetting.getDisplayType())
    }
}
