package com.torlanix.start

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.torlanix.base.views.custom.AutoAdvanceInputView
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.core.login.LoginStatusHelper
import com.torlanix.core.model.login.LoginType
import com.torlanix.core.shared.preferences.login.LoginPhoneShareprefs
import com.torlanix.memberzone.PasswordSettingRepository
import com.torlanix.module.login.LoginMainActivityRepo
import com.torlanix.module.login.LoginMainActivityViewModel
import com.torlanix.module.login.R
import com.torlanix.module.login.viewmodels.LoginViewModelFactory
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import com.torlanix.retrofit.TorlaNixApiClient
import com.torlanix.stubserver.StubServer
import com.torlanix.stubserver.sentCode
import com.torlanix.testing.awaitOnMain
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The login host the login main screen would be: its view model holds the login type. */
internal fun loginHost(loginType: LoginType, noPassword: Boolean = false): AppCompatActivity {
    val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    val factory = LoginViewModelFactory(LoginMainActivityRepo(LoginPhoneShareprefs(host)), PasswordSettingRepository())
    ViewModelProvider(host, factory)[LoginMainActivityViewModel::class.java].apply {
        setLoginType(loginType)
        phoneLoginConfig.isNoPassword = noPassword
    }
    return host
}

/** Runs the main looper while the stand-in server answers. */
internal fun settle() = repeat(40) {
    shadowOf(Looper.getMainLooper()).idle()
    Thread.sleep(25)
}

/**
 * F1 as a login reaches it: the previous step has the server send a code, then the
 * verification-code screen opens through the router in the login host.
 */
internal fun openLoginChecksum(host: AppCompatActivity, countryCode: String, phone: String, verifyType: String) {
    TorlaNixApiClient.sendVerifyCode2(NyConfigV2.getShopId(), countryCode, phone, "LoginMember", "").awaitOnMain()
    NyRouteDestinations.loginSmsVerification(countryCode, "", 0, phone, verifyType, false, false, "")
        .withInfo { fragment { setContainerId(android.R.id.content) } }.navigate(host)
    settle()
}

/** F1 from the start command; the steps in `then` run in order. */
internal fun loginChecksum(args: Map<String, String>): Activity {
    val countryCode = args["countryCode"] ?: "886"
    val phone = args["phone"] ?: "912345678"
    StubServer().useForApp(RuntimeEnvironment.getApplication())
    val host = loginHost(LoginType.valueOf(args["loginType"] ?: "OTPLogin"), args["noPassword"] == "true")
    openLoginChecksum(host, countryCode, phone, args["verifyType"] ?: "Login")
    val firstCode = sentCode(countryCode, phone)!!
    val root = host.findViewById<View>(android.R.id.content)!!
    val field = root.findViewById<AutoAdvanceInputView>(R.id.id_et_checksum)!!
    var toast: String? = null
    args["then"]?.split('+')?.forEach { step ->
        when {
            step.startsWith("type:") -> field.setText(
                when (val code = step.removePrefix("type:")) {
                    "sent" -> sentCode(countryCode, phone)!!
                    "first" -> firstCode
                    else -> code
                },
            )
            step == "next" -> root.findViewById<View>(R.id.id_btn_next)!!.performClick()
            step == "wait" -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
            step == "notReceived" -> root.findViewById<View>(R.id.id_tv_no_receive_sms)!!.performClick()
            step == "sms" -> root.findViewById<View>(R.id.resend_sms_btn)!!.performClick()
            step == "dial" -> root.findViewById<View>(R.id.resend_dial_btn)!!.performClick()
            step == "ok" -> (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            else -> error("unknown step $step")
        }
        settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } as? AlertDialog
        val next = root.findViewById<TextView>(R.id.id_btn_next)!!
        val error = (field.getChildAt(1) as TextView).takeIf { it.isShown }?.text
        println(
            "after $step: next button ${if (next.isShown) "shown" else "hidden"}" +
                (error?.let { ", field error: $it" } ?: "") +
                (dialog?.let { ", dialog: " + it.findViewById<TextView>(android.R.id.message)?.text } ?: "") +
                (ShadowToast.getTextOfLatestToast()?.takeIf { it != toast }?.let { toast = it; ", toast: $it" } ?: ""),
        )
    }
    println("logged in: ${LoginStatusHelper.isLoggedIn()}, login closed: ${host.isFinishing}")
    return host
}
