package com.torlanix.start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.os.BundleCompat
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.torlanix.base.router.args.StoreStockQueryResultFragmentArg
import com.torlanix.base.router.args.StoreStockReservationFragmentArg
import com.torlanix.core.login.LoginStatusHelper
import com.torlanix.nineyirouter.RouteMeta
import com.torlanix.nineyirouter.routeargs.ROUTE_ARGS
import com.torlanix.storestock.launcher.StockStoreLauncherContracts.EXTRA_REDIRECT_KEY
import com.torlanix.storestock.result.StoreStockQueryResultFragment
import com.torlanix.storestock.result.StoreStockQueryResultViewModel
import com.torlanix.stubserver.StubServer
import com.torlanix.testing.idleUntil
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The store-stock result route for a product (its SKU id) and city (0: every city). */
internal fun storeStockRoute(productId: Int, cityId: Int = 0) = RouteMeta(
    StoreStockQueryResultFragment::class.java.name,
    StoreStockQueryResultFragmentArg(12345, cityId, productId, "Cotton tee", "White / M", "http://localhost/tee.png"),
)

/** Runs the main looper until the screen's query is done. */
internal fun awaitStoreStock(activity: Activity): StoreStockQueryResultViewModel {
    val viewModel = ViewModelProvider(activity as FragmentActivity)[StoreStockQueryResultViewModel::class.java]
    shadowOf(Looper.getMainLooper()).idle()
    idleUntil { !viewModel.isLoading.value && !viewModel.isRetrying.value }
    return viewModel
}

/** Taps the row of the store named [storeName], or its Reserve button. */
internal fun tapStore(activity: Activity, storeName: String, reserve: Boolean = false) {
    val row = semanticsRoot(activity.window.decorView).find { SemanticsActions.OnClick in it.config && it.find { node -> node.hasText(storeName) } != null }!!
    val target = if (reserve) row.children.firstNotNullOf { it.find { node -> SemanticsActions.OnClick in node.config } } else row
    target.config[SemanticsActions.OnClick].action!!.invoke()
    shadowOf(Looper.getMainLooper()).idle()
}

/** What the login does when a member logs in: RESULT_OK, handing back the redirect key it got. */
internal fun finishLogin(activity: Activity, login: Intent) {
    LoginStatusHelper.setLoggedIn(true)
    shadowOf(activity).receiveResult(login, Activity.RESULT_OK, Intent(login))
    shadowOf(Looper.getMainLooper()).idle()
}

/** An Intent's target and route args (or its redirect key). */
internal fun describe(intent: Intent): String {
    val extras = intent.extras!!
    val text = when (val args = BundleCompat.getParcelable(extras, ROUTE_ARGS, Parcelable::class.java)) {
        is StoreStockReservationFragmentArg -> with(args) {
            "store $storeId, product $productId, sale page $salePageId, city $cityId, $productTitle, overseas $isOverSea"
        }
        null -> "redirectKey ${extras.getString(EXTRA_REDIRECT_KEY)}"
        else -> args.toString()
    }
    return "${intent.component?.className} $text"
}

internal fun showsText(activity: Activity, text: String) = semanticsRoot(activity.window.decorView).find { it.hasText(text) } != null

/** The semantics tree of the first Compose view under [view]. */
internal fun semanticsRoot(view: View) = (composeRoot(view) as RootForTest).semanticsOwner.unmergedRootSemanticsNode

private fun composeRoot(view: View): View? =
    view.takeIf { it is RootForTest } ?: (view as? ViewGroup)?.children?.firstNotNullOfOrNull { composeRoot(it) }

/** The first node of this subtree (itself included, depth first) that [match]es. */
internal fun SemanticsNode.find(match: (SemanticsNode) -> Boolean): SemanticsNode? =
    if (match(this)) this else children.firstNotNullOfOrNull { it.find(match) }

private fun SemanticsNode.hasText(text: String) =
    config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true

/**
 * StoreStock: the screen opened through the router on the stand-in server (server=off: none), its
 * query done; then tap=store or tap=reserve on the store named store= (default the first);
 * login=ok answers a started login.
 */
internal fun storeStock(args: Map<String, String>, routed: (RouteMeta) -> Activity): Activity = StubServer().use { server ->
    server.useForApp(RuntimeEnvironment.getApplication())
    if (args["server"] == "off") server.close()
    LoginStatusHelper.setLoggedIn(args["loggedIn"] == "true")
    val activity = routed(storeStockRoute(args["productId"]?.toInt() ?: 3001, args["cityId"]?.toInt() ?: 0))
    val viewModel = awaitStoreStock(activity)
    println("stores: ${viewModel.storeList.value.size}, system busy: ${viewModel.isSystemBusy.value}")
    val store = args["store"] ?: viewModel.storeList.value.firstOrNull()?.storeName
    when (args["tap"]) {
        "store" -> tapStore(activity, store!!)
        "reserve" -> tapStore(activity, store!!, reserve = true)
    }
    val login = shadowOf(activity).nextStartedActivityForResult?.intent
    if (login != null && args["login"] == "ok") finishLogin(activity, login)
    generateSequence { shadowOf(activity).nextStartedActivity }.toList().asReversed().forEach { println("started: ${describe(it)}") }
    activity
}
