/*
 * Fills the login fragments' fields by hand. The shop id comes from NyConfigV2 and the version
 * name from the package manager. ComponentProvider holds one LoginComponent, and both of its
 * getters return that same instance.
 */
package com.torlanix.module.login.dagger

import androidx.fragment.app.Fragment
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.module.login.checksum.LoginChecksumFragment
import com.torlanix.module.login.fragments.LoginRegisterFragment
import com.torlanix.module.login.password.LoginPasswordFragment

/** The login module's injector: the shop id from the configuration and the app's version name. */
class LoginComponent {
    fun inject(fragment: LoginChecksumFragment) {
        fragment.shopId = NyConfigV2.getShopId()
        fragment.mVersionName = versionName(fragment)
    }

    fun inject(fragment: LoginRegisterFragment) {
        fragment.shopId = NyConfigV2.getShopId()
        fragment.mVersionName = versionName(fragment)
    }

    /**
     * The password fragment gets only the shop id, never a version name.
     */
    fun inject(fragment: LoginPasswordFragment) {
        fragment.shopId = NyConfigV2.getShopId()
    }

    /**
     * requireContext throws when the fragment is not attached, so inject must run after attach. A
     * null versionName in the package info becomes an empty string.
     */
    private fun versionName(fragment: Fragment): String = fragment.requireContext().let {
        it.packageManager.getPackageInfo(it.packageName, 0).versionName.orEmpty()
    }
}

object ComponentProvider {
    private val component = LoginComponent()

    @JvmStatic
    fun getComponent(): LoginComponent = component

    @JvmStatic
    fun getAppComponent(): LoginComponent = component
}
