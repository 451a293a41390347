/*
 * Exercises the login's OTP checksum screen against StubServer. Entering the code sent to a phone
 * registers or logs in the member, a wrong code shows an inline error, and a code that was
 * replaced reads as expired. SMS and voice resends stop at their limits, each with a dialog. Each
 * test opens the screen for country code 886 and its own phone number through loginHost and
 * openLoginChecksum, and reads the real code from the server with sentCode. The main looper's
 * clock is moved on with idleFor to get past the screen's waits between resends.
 */
package com.torlanix.module.login.checksum

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.torlanix.base.views.custom.AutoAdvanceInputView
import com.torlanix.core.login.LoginStatusHelper
import com.torlanix.core.model.login.LoginType
import com.torlanix.module.login.R
import com.torlanix.start.dialogMessage
import com.torlanix.start.loginHost
import com.torlanix.start.openLoginChecksum
import com.torlanix.start.settle
import com.torlanix.stubserver.StubServer
import com.torlanix.stubserver.findMember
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
class LoginChecksumFragmentTest {

    private val server = StubServer()

    @Before
    fun setUp() {
        server.useForApp(RuntimeEnvironment.getApplication())
        LoginStatusHelper.setLoggedIn(false)
    }

    @After
    fun tearDown() = server.close()

    /**
     * Opens the host for the login type, then the checksum screen for +886 and the given phone.
     */
    private fun open(loginType: LoginType, phone: String) = loginHost(loginType).also { openLoginChecksum(it, "886", phone, "Register") }

    private fun View.field() = findViewById<AutoAdvanceInputView>(R.id.id_et_checksum)!!

    /**
     * Fills in the code, taps Next, settles pending work, then moves the clock on one second so
     * delayed updates run.
     */
    private fun View.enter(code: String) {
        field().setText(code)
        findViewById<View>(R.id.id_btn_next)!!.performClick()
        settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * Clicks the positive button of whichever AlertDialog was shown last, so the order of the
     * calls matters.
     */
    private fun pressDialogOk() =
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick().also { settle() }

    @Test
    fun theSentCodeRegistersTheNewPhoneAndFinishesTheLogin() {
        val host = open(LoginType.OTPRegister, "955000111")
        val root = host.findViewById<View>(android.R.id.content)!!
        assertEquals("The verification code was sent to +886 955000111", root.findViewById<TextView>(R.id.id_tv_phone_num)!!.text.toString())

        // A partial two-digit code keeps Next hidden.
        root.field().setText("12")
        assertFalse(root.findViewById<View>(R.id.id_btn_next)!!.isShown)
        // The server's real code registers the new phone: the member now exists, the app is logged
        // in and the host finishes.
        root.enter(sentCode("886", "955000111")!!)

        assertNotNull(findMember("886", "955000111"))
        assertTrue(LoginStatusHelper.isLoggedIn())
        assertTrue(host.isFinishing)
    }

    @Test
    fun aWrongCodeShowsItsErrorAndAReplacedCodeHasExpired() {
        val host = open(LoginType.OTPLogin, "955000222")
        val root = host.findViewById<View>(android.R.id.content)!!
        val first = sentCode("886", "955000222")!!
        // Picks a code that surely differs from the one sent. The error shows in the input view's
        // second child.
        root.enter(if (first == "0000") "1111" else "0000")
        assertEquals("The verification code is wrong.", (root.field().getChildAt(1) as TextView).text.toString())

        // After 16 seconds the no-SMS link is tapped and a resend is confirmed. This replaces the
        // code, so entering the first one reads as expired and the user stays logged out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        root.findViewById<View>(R.id.id_tv_no_receive_sms)!!.performClick()
        root.findViewById<View>(R.id.resend_sms_btn)!!.performClick()
        pressDialogOk()
        root.enter(first)

        assertEquals("The verification code has expired. Please ask for a new one.", dialogMessage())
        assertFalse(LoginStatusHelper.isLoggedIn())
    }

    @Test
    fun resendsStopAtTheirLimitsWithTheirDialogs() {
        val host = open(LoginType.OTPLogin, "955000333")
        val root = host.findViewById<View>(android.R.id.content)!!
        val sms = root.findViewById<TextView>(R.id.resend_sms_btn)!!
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        root.findViewById<View>(R.id.id_tv_no_receive_sms)!!.performClick()
        // Two SMS resends go through, each disabling the button until 31 seconds pass.
        repeat(2) {
            sms.performClick()
            pressDialogOk()
            assertFalse(sms.isEnabled)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        }
        // The third resend hits the SMS limit, and its dialog offers a voice call instead.
        sms.performClick()
        pressDialogOk()
        assertEquals("No more codes can be sent by SMS today. Get one by voice call instead?", dialogMessage())

        // Accepting the offer places a call. One more voice resend goes through, and the next one
        // shows the voice limit. After that, the status tip says no more codes can be sent today.
        pressDialogOk()
        assertEquals("Answer the call to hear your verification code.", dialogMessage())
        pressDialogOk()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        root.findViewById<View>(R.id.resend_dial_btn)!!.performClick()
        settle()
        pressDialogOk()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        root.findViewById<View>(R.id.resend_dial_btn)!!.performClick()
        settle()
        assertEquals("No more codes can be sent by voice call today.", dialogMessage())
        pressDialogOk()
        assertEquals(
            "No more codes can be sent today. Please try again tomorrow.",
            root.findViewById<TextView>(R.id.current_status_tip)!!.text.toString(),
        )
    }
}
