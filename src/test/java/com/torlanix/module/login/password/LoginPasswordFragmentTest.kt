/*
 * Robolectric tests of the password-login screen against a StubServer installed for each test.
 * Each test opens a login host with SMS login enabled, at the password route for country 886 and a
 * phone. It drives the screen with tap and login, which click and then run the main looper, and
 * checks the login flag, the dialogs, and whether the code screen (LoginChecksumFragment) took the
 * content area. The phone used decides how the stub server answers: a known member, an unknown
 * phone, repeated wrong passwords, or the captcha or multi-factor path of forgot-password.
 */
package com.torlanix.module.login.password

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.torlanix.base.views.custom.CustomInputTextLayout
import com.torlanix.core.login.LoginStatusHelper
import com.torlanix.core.model.login.LoginType
import com.torlanix.module.login.R
import com.torlanix.module.login.checksum.LoginChecksumFragment
import com.torlanix.start.dialogMessage
import com.torlanix.start.find
import com.torlanix.start.loginHost
import com.torlanix.start.loginPasswordRoute
import com.torlanix.start.settle
import com.torlanix.start.showInLogin
import com.torlanix.stubserver.StubServer
import com.torlanix.stubserver.sentCode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginPasswordFragmentTest {

    private val server = StubServer()

    @Before
    fun setUp() {
        server.useForApp(RuntimeEnvironment.getApplication())
        LoginStatusHelper.setLoggedIn(false)
    }

    @After
    fun tearDown() = server.close()

    private fun open(phone: String) = loginHost(LoginType.Torlanix, smsLogin = true).also { showInLogin(it, loginPasswordRoute("886", phone)) }

    /**
     * Clicks the view, then settles, moves the main looper clock by 1 s so delayed posts run, and
     * settles again for the work those posts start.
     */
    private fun AppCompatActivity.tap(id: Int) {
        findViewById<View>(id)!!.performClick()
        settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        settle()
    }

    private fun AppCompatActivity.login(password: String) {
        findViewById<CustomInputTextLayout>(R.id.id_et_passwd)!!.setText(password)
        tap(R.id.id_btn_input_passwd)
    }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun AppCompatActivity.checksumScreen() =
        supportFragmentManager.findFragmentById(android.R.id.content) as? LoginChecksumFragment

    @Test
    fun theRightPasswordLogsIn() {
        val host = open("912345678")
        assertEquals("+886 912345678", host.findViewById<TextView>(R.id.id_tv_phone_num)!!.text.toString())
        // Five characters ("secre") leave the login button hidden. The 8-character "secret12"
        // typed next lets login tap it.
        host.findViewById<CustomInputTextLayout>(R.id.id_et_passwd)!!.setText("secre")
        assertFalse(host.findViewById<View>(R.id.id_btn_input_passwd)!!.isShown)

        host.login("secret12")

        assertTrue(LoginStatusHelper.isLoggedIn())
        assertTrue(host.isFinishing)
    }

    @Test
    fun anUnknownAccountOrAFailedRequestHidesTheLoading() {
        val host = open("900000000")
        // A plain View stands in as the fragment's loading view, so its visibility can be read
        // after each request.
        val loading = View(host)
        (host.supportFragmentManager.findFragmentById(android.R.id.content) as LoginPasswordFragment).loadingHelper.loadingView = loading
        host.login("secret12")
        assertEquals(View.GONE, loading.visibility)

        // Closing the server makes the second request fail. The loading view must still end GONE,
        // and the user stays logged out.
        server.close()
        host.login("secret12")
        assertEquals(View.GONE, loading.visibility)
        assertFalse(LoginStatusHelper.isLoggedIn())
    }

    @Test
    fun theFifthWrongPasswordShowsTheOverLimitDialog() {
        val host = open("977000111")
        // Each of the first four wrong passwords gives the plain wrong-password dialog. It is
        // dismissed so the next dialogMessage reads the new dialog. The fifth gives the over-limit
        // dialog, which names the phone as "+886 977000111".
        repeat(4) {
            host.login("wrong12")
            assertEquals("The password is wrong.", dialogMessage())
            latestDialog().dismiss()
        }
        host.login("wrong12")
        assertEquals(
            "The password of +886 977000111 was wrong too many times. Log in again another way?",
            dialogMessage(),
        )
        assertFalse(LoginStatusHelper.isLoggedIn())
    }

    @Test
    fun forgotPasswordGoesThroughTheCaptchaOrTheMultiFactorCheckToTheCode() {
        // For 922333444, forgot-password goes straight to the code screen, and the stub server has
        // a code recorded as sent to that phone.
        val captcha = open("922333444")
        captcha.tap(R.id.id_tv_forget_passwd)
        assertNotNull(captcha.checksumScreen())
        assertNotNull(sentCode("886", "922333444"))

        // For 933444555, forgot-password first shows a dialog with an input field. An answer the
        // server does not hold gives the mismatch dialog, and no code screen opens.
        val checked = open("933444555")
        checked.tap(R.id.id_tv_forget_passwd)
        (find(latestDialog().window!!.decorView) { it is EditText } as EditText).setText("someone@example.com")
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals("The answers do not match our records.", dialogMessage())
        assertEquals(null, checked.checksumScreen())
    }

    @Test
    fun logInWithSmsOpensTheCodeScreenForLogin() {
        val host = open("912345678")
        host.tap(R.id.id_tv_login_with_sms)
        // verifyType "Login" marks the code screen as opened for logging in.
        assertEquals("Login", host.checksumScreen()!!.routeArgs.verifyType)
    }
}
