package com.torlanix.module.login.dagger

import androidx.fragment.app.Fragment
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.module.login.checksum.LoginChecksumFragment

/** The login module's injector: the shop id from the configuration and the app's version name. */
class LoginComponent {
    fun inject(fragment: LoginChecksumFragment) {
        fragment.shopId = NyConfigV2.getShopId()
        fragment.mVersionName = versionName(fragment)
    }

    private fun versionName(fragment: Fragment): String = fragment.requireContext().let {
        it.packageManager.getPackageInfo(it.packageName, 0).versionName.orEmpty()
    }
}

object ComponentProvider {
    private val component = LoginComponent()

    @JvmStatic
    fun getComponent(): LoginComponent = component
}
