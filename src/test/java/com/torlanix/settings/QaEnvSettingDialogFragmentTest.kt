/*
 * Checks QaEnvSettingDialogFragment, whose text field holds a QA environment name. Confirming a
 * name rewrites the API and GraphQL hosts of NyConfigV2, stores the tracking server in the
 * ny_config preferences, rebuilds the API clients and shows a toast. The dialog then opens with
 * the saved name. An environment with an entry of its own takes that entry's hosts, including the
 * CDN host, instead of rewriting the defaults.
 */
package com.torlanix.settings

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.torlanix.R
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.retrofit.ApiClientManager
import com.torlanix.retrofit.TorlaNixApiClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class QaEnvSettingDialogFragmentTest {

    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // ApiClientManager is initialised with NyConfigV2, so TorlaNixApiClient.instance exists
        // before the dialog rebuilds it.
        ApiClientManager.init(NyConfigV2, activity.application)
    }

    /**
     * Shows the fragment, runs the looper so the dialog appears, and returns the newest dialog.
     */
    private fun open(): AlertDialog {
        QaEnvSettingDialogFragment().show(activity.supportFragmentManager, "qa")
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun AlertDialog.env() = findViewById<EditText>(R.id.qa_env_edit)!!

    private fun AlertDialog.confirm(env: String) {
        env().setText(env)
        getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun typedEnvRewritesTheDefaultHostsSavesThemAndRebuildsTheClients() {
        val dialog = open()
        // With nothing saved, the field shows qa1 and the message names it.
        assertEquals("qa1", dialog.env().text.toString())
        assertEquals("您現在在qa1", dialog.findViewById<TextView>(R.id.qa_env_message)!!.text.toString())
        // Kept so the test can check below that confirming replaces the service instance.
        val webApiService = TorlaNixApiClient.instance.webApiService

        dialog.confirm("qa5")

        assertEquals("https://api.qa5.example.com/", NyConfigV2.getApiServer())
        assertEquals("https://graphql.qa5.example.com/", NyConfigV2.getGraphQLServer())
        assertEquals("https://dc.qa5.example.com/", activity.getSharedPreferences("ny_config", 0).getString("quasaTraServer", null))
        assertNotSame(webApiService, TorlaNixApiClient.instance.webApiService)
        assertEquals("您已將環境設為qa5/qa5", ShadowToast.getTextOfLatestToast())
        // Reopening the dialog shows the saved name rather than qa1.
        assertEquals("qa5", open().env().text.toString())
    }

    @Test
    fun envWithItsOwnEntryTakesThatEntrysHosts() {
        // qa2 maps to hosts on a different domain from the rewritten defaults used for qa5.
        open().confirm("qa2")

        assertEquals("https://api.qa2.example.net/", NyConfigV2.getApiServer())
        assertEquals("https://cdn.qa2.example.net/", NyConfigV2.getCdnServer())
    }
}
