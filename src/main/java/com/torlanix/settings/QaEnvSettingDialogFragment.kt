/*
 * Lets a user type a qa environment name and points every server address held in NyConfigV2 at
 * that environment. The dialog first shows the current environment, taken from the api server
 * host. On OK, a matching entry is looked up in the server environment list. If there is none, one
 * is built from the "default" entry by substituting the typed name. The result is then saved, the
 * API client is re-initialised and a toast confirms the change. Any failure along that path ends
 * in a short toast instead.
 */
package com.torlanix.settings

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment

import com.torlanix.R
import com.torlanix.base.utils.showLongToast
import com.torlanix.base.utils.showShortToast
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.core.model.config.data.ServerConfig
import com.torlanix.retrofit.ApiClientManager

class QaEnvSettingDialogFragment: DialogFragment() {

    @SuppressLint("SetTextI18n")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // getActivity is null before the fragment is attached, so this fails early instead of
        // building a dialog without a context.
        val activity: Activity = getActivity() ?: throw IllegalStateException("activity can not be null")
        val builder = AlertDialog.Builder(activity)
        val inflater = activity.layoutInflater
        val contentView = inflater.inflate(R.layout.setting_qa_env_dialog, null)

        val qaEnvMessage = contentView.findViewById<TextView>(R.id.qa_env_message)!!
        val qaEnvEdit = contentView.findViewById<EditText>(R.id.qa_env_edit)!!

        // single needs exactly one dot-separated part starting with "qa": parts "api", "qa3", "x"
        // give "qa3", while zero or two such parts throw and leave the field empty.
        val currentQaEnv = try {
            val apiServer = NyConfigV2.getApiServer()
            apiServer.split(".")
                .single { it.startsWith("qa") }
        } catch (ex: Exception) {
            ""
        }
        qaEnvEdit.setText(currentQaEnv)
        qaEnvMessage.text = "您現在在$currentQaEnv"

        builder.setView(contentView)
            .setTitle("您想設定的qa環境為")
            .setPositiveButton(R.string.ok) { _, _ ->
                try {
                    // Exceptions from the lookup, the default fallback or applying the config all
                    // end here.
                    val serverConfig = getServerConfigByEnv(qaEnvEdit.text.toString())
                    applyQaEnv(serverConfig)
                } catch (e: Exception) {
                    context?.showShortToast("no default qan")
                }
            }

        return builder.create()
    }

    /**
     * 依照輸入的 env 取得對應的 domain 設定
     * 如果找不到對應的設定檔的話就使用 buildDefaultQaConfig 建置之
     */
    private fun getServerConfigByEnv(env: String): ServerConfig {
        // single throws when no entry, or more than one entry, has this envName; both cases fall
        // back to building from the default entry.
        return try {
            NyConfigV2.getServerEnvList()
                .single {
                    it.envName == env
                }
                .domain
        } catch (exception: Exception) {
            buildDefaultQaConfig(env)
        }
    }

    /**
     * 以 default 的設定檔為基礎，將其中的 qa{n} 換成輸入的環境
     */
    private fun buildDefaultQaConfig(env: String): ServerConfig {
        // Takes the first entry named "default"; if there is none, the exception passes back to
        // the OK handler.
        return NyConfigV2.getServerEnvList()
            .filter {
                it.envName == "default"
            }
            .let {
                if (it.isNotEmpty()) {
                    it[0]
                } else {
                    throw IllegalStateException("No default environment found")
                }
            }
            .domain
            .let {
                // Every server except the two cpdl ones goes through placeholder substitution;
                // those two are copied from the default entry unchanged.
                ServerConfig(
                    replaceQaPlaceholder(it.apiServer, env),
                    replaceQaPlaceholder(it.appCdnServer, env),
                    replaceQaPlaceholder(it.appServer, env),
                    replaceQaPlaceholder(it.cdnServer, env),
                    replaceQaPlaceholder(it.cmsServer, env),
                    replaceQaPlaceholder(it.graphQLServer, env),
                    replaceQaPlaceholder(it.trackServer, env),
                    replaceQaPlaceholder(it.ftsApiServer, env),
                    replaceQaPlaceholder(it.quasaTraServer, env),
                    it.cpdlServer,
                    it.cpdlDeferrerServer
                )
            }
    }

    /**
     * 將 server 中的 qa{n} 字樣取代成輸入的 qa 環境字樣
     */
    private fun replaceQaPlaceholder(server: String, qaEnv: String): String {
        // Every occurrence is replaced: "api.qa{n}.host" with env "qa5" becomes "api.qa5.host".
        return if (server.contains("qa{n}")) {
            server.replace("qa{n}", qaEnv)
        } else {
            server
        }
    }

    /**
     * 以 serverConfig 的 domain 取代目前的設定
     */
    private fun applyQaEnv(serverConfig: ServerConfig) {
        // Saving must come first so that ApiClientManager.init reads the new addresses.
        saveServerConfig(serverConfig)
        ApiClientManager.init(NyConfigV2, requireContext())

        // The toast shows the first qa part of the api server read back after saving and of the
        // new config's api server; if either has no qa part, no toast appears.
        val currentApiServer = NyConfigV2.getApiServer()
        val currentQaEnv = currentApiServer.split(".")
            .filter {
                it.startsWith("qa")
            }
        val newQaEnv = serverConfig.apiServer.split(".")
            .filter {
                it.startsWith("qa")
            }

        if ((currentQaEnv.isNotEmpty()) && (newQaEnv.isNotEmpty())) {
            context?.showLongToast("您已將環境設為${currentQaEnv[0]}/${newQaEnv[0]}")
        }
    }

    /**
     * Writes the eleven addresses one at a time, so an exception partway through leaves the
     * earlier ones already changed.
     */
    private fun saveServerConfig(server: ServerConfig) {
        NyConfigV2.setApiServer(server.apiServer)
        NyConfigV2.setAppServer(server.appServer)
        NyConfigV2.setCdnServer(server.cdnServer)
        NyConfigV2.setCmsServer(server.cmsServer)
        NyConfigV2.setTrackServer(server.trackServer)
        NyConfigV2.setGraphQLServer(server.graphQLServer)
        NyConfigV2.setAppCdnServer(server.appCdnServer)
        NyConfigV2.setFtsApiServer(server.ftsApiServer)
        NyConfigV2.setQuasaTraServer(server.quasaTraServer)
        NyConfigV2.setCpdlServer(server.cpdlServer)
        NyConfigV2.setCpdlDeferrerServer(server.cpdlDeferrerServer)
    }
}
