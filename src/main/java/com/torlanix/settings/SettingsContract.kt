/*
 * Declares the contract between the settings screen and its presenter. The View side exposes
 * loading, message and dialog calls, navigation to each settings page and a toggle for the
 * employee section; Presenter declares no members.
 */
package com.torlanix.settings

import com.torlanix.settings.models.ISettingItem

interface SettingsContract {

    interface Presenter

    interface View {
        fun showLoading()
        fun hideLoading()
        fun showSettingItems(itemList: List<ISettingItem>)
        fun showMessage(message: String?)
        fun showLoginPrompt()
        fun showLogoutDialog()
        fun showClearCacheDialog()

        fun showProgress()

        fun showEditProfile()
        fun showLanguageOptions()
        fun showNotificationSettings()
        fun showAccountInfo()
        fun showVersionInfo()
        fun showAboutPage()
        fun showPrivacyPolicy()

        fun showServerSettings()

        fun setEmployeeSectionVisible(isShowEmployee: Boolean)
    }
}
