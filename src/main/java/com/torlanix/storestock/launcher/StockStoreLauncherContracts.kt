package com.torlanix.storestock.launcher

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.torlanix.R

object StockStoreLauncherContracts {
    const val EXTRA_REDIRECT_KEY = "redirectKey"

    /** The login's result: the redirect key it was started with, once it finished with RESULT_OK. */
    class LoginResult(val redirectKey: String?)

    /**
     * Starts the login route's screen (R.string.routingLoginMainFragment, named as the
     * Intent's component, as NyRouter does) with a redirect key, which it hands back.
     */
    class StartLoginForResult : ActivityResultContract<String, LoginResult>() {
        override fun createIntent(context: Context, input: String): Intent =
            Intent().setClassName(context, context.getString(R.string.routingLoginMainFragment))
                .putExtra(EXTRA_REDIRECT_KEY, input)

        override fun parseResult(resultCode: Int, intent: Intent?) =
            LoginResult(intent?.getStringExtra(EXTRA_REDIRECT_KEY)?.takeIf { resultCode == Activity.RESULT_OK })
    }
}
