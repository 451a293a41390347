package com.torlanix.web

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.LinearLayout
import com.torlanix.R
import com.torlanix.base.router.args.WebActivityArgs
import com.torlanix.base.views.appcompat.ActionBarFragment
import com.torlanix.nineyirouter.routeargs.RouteArgsLazy
import com.torlanix.nineyirouter.routeargs.routeArgs

/** What a web page loads: a url, or a path on the app's web host (string web_host). */
class WebConfig(val url: String) {
    fun resolve(host: String): String = if (Uri.parse(url).scheme != null) url else host.trimEnd('/') + url
}

/**
 * A web page in a WebView with back / forward / reload controls under it. It loads webConfig; when
 * none is set, it is the page of the route's WebActivityArgs, with their query args added.
 */
open class WebViewWithControlsFragment : ActionBarFragment() {
    @JvmField
    var webConfig: WebConfig? = null

    /** The action bar title, set again when the page comes back. */
    @JvmField
    var title: String = ""

    private val routeArgs: RouteArgsLazy<WebActivityArgs> = routeArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (webConfig == null) {
            val args = routeArgs.value
            val query = args.needAddDefaultArgs ?: Bundle()
            webConfig = WebConfig(
                query.keySet().fold(Uri.parse(args.url).buildUpon()) { uri, key ->
                    uri.appendQueryParameter(key, query.getString(key))
                }.build().toString(),
            )
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val webView = WebView(context).apply {
            settings.javaScriptEnabled = true
            webViewClient = WebViewClient()
            loadUrl(webConfig!!.resolve(getString(R.string.web_host)))
        }
        val controls = LinearLayout(context).apply {
            listOf(
                R.string.web_control_back to { if (webView.canGoBack()) webView.goBack() },
                R.string.web_control_forward to { if (webView.canGoForward()) webView.goForward() },
                R.string.web_control_reload to { webView.reload() },
            ).forEach { (label, action) ->
                addView(Button(context).apply { setText(label); setOnClickListener { action() } }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(webView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(controls, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun onResume() {
        super.onResume()
        if (title.isNotEmpty()) setActionBarTitle(title)
    }
}
