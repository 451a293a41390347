/*
 * Opens the login flow's fragments (verification code, register or password setting, password
 * login) inside a plain AppCompatActivity whose LoginMainActivityViewModel is configured the way
 * the login main screen would be. Each fragment is placed through the router into
 * android.R.id.content. loginScreen is the entry point. It points the app at a fresh StubServer,
 * builds the host and shows the named screen. It then runs the '+'-separated `then` steps, each
 * followed by settling, a one-second clock advance and a printed status line of screen, submit
 * button, field error, dialog text and new toast. find is the depth-first view search the other
 * screen files also use.
 */
package com.torlanix.start

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import com.torlanix.base.views.custom.AutoAdvanceInputView
import com.torlanix.base.views.custom.CustomInputTextLayout
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.core.login.LoginStatusHelper
import com.torlanix.core.model.login.LoginType
import com.torlanix.core.shared.preferences.login.LoginPhoneShareprefs
import com.torlanix.memberzone.PasswordSettingRepository
import com.torlanix.module.login.LoginMainActivityRepo
import com.torlanix.module.login.LoginMainActivityViewModel
import com.torlanix.module.login.password.LoginPasswordFragment
import com.torlanix.module.login.viewmodels.LoginViewModelFactory
import com.torlanix.nineyirouter.RouteMeta
import com.torlanix.nineyirouter.routeargs.argsgen.LoginPasswordFragmentArgs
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

/** The login host the login main screen would be: its view model holds the login type and settings. */
internal fun loginHost(loginType: LoginType, noPassword: Boolean = false, smsLogin: Boolean = false): AppCompatActivity {
    // A bare AppCompatActivity stands in for the login main activity; the view model is registered
    // on it with the login factory, so anything that later asks this activity's ViewModelProvider
    // for LoginMainActivityViewModel receives this configured instance.
    val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    val factory = LoginViewModelFactory(LoginMainActivityRepo(LoginPhoneShareprefs(host)), PasswordSettingRepository())
    ViewModelProvider(host, factory)[LoginMainActivityViewModel::class.java].apply {
        setLoginType(loginType)
        phoneLoginConfig.isNoPassword = noPassword
        phoneLoginConfig.smsLoginEnabled = smsLogin
    }
    return host
}

/** Shows [route] in the login host's container, as one login step hands on to the next. */
internal fun showInLogin(host: AppCompatActivity, route: RouteMeta) {
    // The container is android.R.id.content, so the fragment fills the host's whole content view,
    // and findFragmentById on that id later names the current screen.
    route.withInfo { fragment { setContainerId(android.R.id.content) } }.navigate(host)
    settle()
}

/** Runs the main looper while the stand-in server answers. */
internal fun settle() = repeat(40) {
    shadowOf(Looper.getMainLooper()).idle()
    Thread.sleep(25)
}

/**
 * The verification-code screen as a login reaches it: the previous step has the server send a code, then the
 * screen opens through the router in the login host.
 */
internal fun openLoginChecksum(host: AppCompatActivity, countryCode: String, phone: String, verifyType: String) {
    // The code is requested from the server before the screen opens, so sentCode already holds a
    // code when loginScreen reads it just after.
    TorlaNixApiClient.sendVerifyCode2(NyConfigV2.getShopId(), countryCode, phone, "LoginMember", "").awaitOnMain()
    showInLogin(host, NyRouteDestinations.loginSmsVerification(countryCode, "", 0, phone, verifyType, false, false, ""))
}

/**
 * Route to the password login fragment for the given country code and phone, with the fixed values
 * 1 and "TW" for its remaining arguments.
 */
internal fun loginPasswordRoute(countryCode: String, phone: String) =
    RouteMeta(LoginPasswordFragment::class.java.name, LoginPasswordFragmentArgs(countryCode, phone, 1, "TW"))

/** The login screens from the start command: the screen opens in a login host, then the steps of `then` run. */
internal fun loginScreen(name: String, args: Map<String, String>): Activity {
    // Country code and phone fall back to "886" and "912345678" when not given.
    val countryCode = args["countryCode"] ?: "886"
    val phone = args["phone"] ?: "912345678"
    // Each run attaches a new StubServer, unlike the coupon screens, which share one lazy server.
    StubServer().useForApp(RuntimeEnvironment.getApplication())
    // LoginChecksum defaults to OTPLogin and the other screens to "Torlanix"; valueOf throws
    // IllegalArgumentException for a name that is not a LoginType.
    val loginType = LoginType.valueOf(args["loginType"] ?: if (name == "LoginChecksum") "OTPLogin" else "Torlanix")
    val host = loginHost(loginType, args["noPassword"] == "true", args["smsLogin"] == "true")
    when (name) {
        "LoginChecksum" -> openLoginChecksum(host, countryCode, phone, args["verifyType"] ?: "Login")
        "LoginRegister" -> showInLogin(
            host,
            NyRouteDestinations.toLoginPasswordFragment(countryCode, 1, phone, args["register"] == "false", false, false),
        )
        else -> showInLogin(host, loginPasswordRoute(countryCode, phone))
    }
    // Captured right after the screen opened, so "type:first" still types this code after a
    // resend, while "type:sent" reads the server again at that step.
    val firstCode = sentCode(countryCode, phone)
    // Holds the last toast text printed, so a toast is reported once and not repeated after every
    // later step.
    var toast: String? = null
    args["then"]?.split('+')?.forEach { step ->
        val root = host.findViewById<View>(android.R.id.content)!!
        when {
            // "type:sent" and "type:first" fail at the !! when no code was sent; any other value
            // is typed literally, e.g. "type:1234" types 1234.
            step.startsWith("type:") -> {
                val text = when (val value = step.removePrefix("type:")) {
                    "sent" -> sentCode(countryCode, phone)!!
                    "first" -> firstCode!!
                    else -> value
                }
                // The first code or text input in the tree receives the text; when the tree holds
                // neither, the step types nothing.
                when (val field = find(root) { it is AutoAdvanceInputView || it is CustomInputTextLayout }) {
                    is AutoAdvanceInputView -> field.setText(text)
                    is CustomInputTextLayout -> field.setText(text)
                }
            }
            // Moves the main looper clock 31 seconds ahead, so work delayed by up to that long
            // runs at once.
            step == "wait" -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
            // Requires the latest dialog to be an AlertDialog; the cast throws when no dialog has
            // been shown.
            step == "ok" -> (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // "mfa:CODE" types CODE into the first EditText in the latest dialog, then presses its
            // positive button.
            step.startsWith("mfa:") -> (ShadowDialog.getLatestDialog() as AlertDialog).let { dialog ->
                (find(dialog.window!!.decorView) { it is EditText } as EditText).setText(step.removePrefix("mfa:"))
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
            else -> root.findViewById<View>(host.resources.getIdentifier(taps[step] ?: step, "id", host.packageName))!!.performClick()
        }
        // Settling, advancing the clock one second and settling again lets delayed work run and
        // then lets any server call it starts get answered.
        settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        settle()
        // takeIf isShowing skips a dialog that was already dismissed; as? leaves out dialogs that
        // are not AlertDialogs.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } as? AlertDialog
        val screen = host.supportFragmentManager.findFragmentById(android.R.id.content)?.javaClass?.simpleName
        // The error text is taken as the second child (index 1) of the first AutoAdvanceInputView,
        // and is printed only while it is shown.
        val error = (find(root) { it is AutoAdvanceInputView } as? AutoAdvanceInputView)?.let { it.getChildAt(1) as TextView }
        // A line reads like "after next: screen LoginPasswordFragment, button shown", with error,
        // dialog and toast parts added only when present.
        println(
            "after $step: screen $screen" +
                (host.findViewById<View>(host.resources.getIdentifier(buttons[name], "id", host.packageName))
                    ?.let { ", button ${if (it.isShown) "shown" else "hidden"}" } ?: "") +
                (error?.takeIf { it.isShown }?.let { ", field error: ${it.text}" } ?: "") +
                (dialog?.let { ", dialog: " + listOfNotNull(find(it.window!!.decorView) { v -> v is TextView && v.text.isNotEmpty() } as? TextView).joinToString { v -> v.text } } ?: "") +
                (ShadowToast.getTextOfLatestToast()?.takeIf { it != toast }?.let { toast = it; ", toast: $it" } ?: ""),
        )
    }
    // Printed once after all steps: the login status and whether the host was finished by the
    // flow.
    println("logged in: ${LoginStatusHelper.isLoggedIn()}, login closed: ${host.isFinishing}")
    return host
}

/** Step names for the screens' taps. */
private val taps = mapOf(
    "next" to "id_btn_next", "notReceived" to "id_tv_no_receive_sms", "sms" to "resend_sms_btn", "dial" to "resend_dial_btn",
    "finish" to "id_btn_finish", "login" to "id_btn_input_passwd", "forgot" to "id_tv_forget_passwd", "smsLogin" to "id_tv_login_with_sms",
)

/** Each screen's submit button. */
private val buttons = mapOf("LoginChecksum" to "id_btn_next", "LoginRegister" to "id_btn_finish", "LoginPassword" to "id_btn_input_passwd")

/** The latest dialog's message. */
internal fun dialogMessage() = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

/**
 * Pre-order depth-first search: the view itself is tested first, then each child subtree in order,
 * and null comes back when nothing matches.
 */
internal fun find(view: View, match: (View) -> Boolean): View? = when {
    match(view) -> view
    // firstNotNullOfOrNull stops at the first subtree that yields a match, so later siblings are
    // not searched.
    view is ViewGroup -> view.children.firstNotNullOfOrNull { find(it, match) }
    else -> null
}
