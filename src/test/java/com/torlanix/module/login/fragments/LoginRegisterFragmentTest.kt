/*
 * Robolectric tests of the password-setting screen in the login flow, run against a StubServer
 * that each test installs for the app. Each test opens the screen through submit, types a password
 * and taps finish. It then checks the error dialog, the member the stub server keeps for the
 * phone, and the login flag. setUp points the app at the server and clears the login flag before
 * each test, and tearDown closes the server.
 */
package com.torlanix.module.login.fragments

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.torlanix.base.views.custom.CustomInputTextLayout
import com.torlanix.core.login.LoginStatusHelper
import com.torlanix.core.model.login.LoginType
import com.torlanix.module.login.R
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import com.torlanix.start.dialogMessage
import com.torlanix.start.loginHost
import com.torlanix.start.settle
import com.torlanix.start.showInLogin
import com.torlanix.stubserver.StubServer
import com.torlanix.stubserver.findMember
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
class LoginRegisterFragmentTest {

    /**
     * JUnit 4 builds a new test-class instance for each test, so each test gets its own StubServer
     * object.
     */
    private val server = StubServer()

    @Before
    fun setUp() {
        server.useForApp(RuntimeEnvironment.getApplication())
        // Start each test logged out, so the isLoggedIn assertions show only what that test's
        // submit did.
        LoginStatusHelper.setLoggedIn(false)
    }

    @After
    fun tearDown() = server.close()

    /**
     * Opens the password route for country "886" with the given phone and isRegisteredMember flag,
     * types the password and taps finish. settle() runs pending work, and idleFor(1 s) moves the
     * main looper clock so work posted with a delay after the click also runs before the test
     * asserts. Returns the host.
     */
    private fun submit(phone: String, isRegisteredMember: Boolean, password: String) =
        loginHost(LoginType.Torlanix).also { host ->
            showInLogin(host, NyRouteDestinations.toLoginPasswordFragment("886", 1, phone, isRegisteredMember, false, false))
            host.findViewById<CustomInputTextLayout>(R.id.id_et_passwd)!!.setText(password)
            host.findViewById<View>(R.id.id_btn_finish)!!.performClick()
            settle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }

    @Test
    fun aPasswordBreakingTheRuleIsRefusedAndAGoodOneRegisters() {
        // "abc" has 3 characters, below the 6 to 20 rule the screen shows, so the error dialog
        // appears and no member is created for 966000111.
        val host = submit("966000111", false, "abc")
        assertEquals("・6 to 20 characters", host.findViewById<TextView>(com.torlanix.R.id.passwd_length_rule)!!.text.toString())
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("The password is too short or too long.", dialogMessage())
        assertNull(findMember("886", "966000111"))

        // Dismiss the dialog first, so a later dialogMessage cannot read this one. "abc12345" has
        // 8 characters, within 6 to 20, so the stub server registers the member with it and the
        // host finishes.
        dialog.dismiss()
        host.findViewById<CustomInputTextLayout>(R.id.id_et_passwd)!!.setText("abc12345")
        host.findViewById<View>(R.id.id_btn_finish)!!.performClick()
        settle()

        assertEquals("abc12345", findMember("886", "966000111")!!.password)
        assertTrue(LoginStatusHelper.isLoggedIn())
        assertTrue(host.isFinishing)
    }

    @Test
    fun aResetSetsTheMembersNewPasswordAndAnUnknownPhoneIsRefused() {
        // With isRegisteredMember true the submit works as a reset: the existing member 944555666
        // gets "renewed9" as its password.
        val host = submit("944555666", true, "renewed9")
        assertEquals("renewed9", findMember("886", "944555666")!!.password)
        assertTrue(host.isFinishing)

        // Clear the flag the first reset set, so the assertFalse below shows that the unknown
        // phone 966000999 did not log in.
        LoginStatusHelper.setLoggedIn(false)
        submit("966000999", true, "renewed9")
        assertEquals("This phone number is not registered.", dialogMessage())
        assertFalse(LoginStatusHelper.isLoggedIn())
    }
}
