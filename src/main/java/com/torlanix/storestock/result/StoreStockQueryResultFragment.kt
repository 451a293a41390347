/*
 * Shows the store-stock query results as Compose content, driven by a view model shared with the
 * host activity. Stock loading starts in onCreate, and the screen reads the view model's state
 * values during composition. Tapping a store logs an analytics event and opens the store detail
 * page. Tapping reserve stores the chosen store and its overseas flag in the view model, logs an
 * event and opens the reservation page. That page requires login; when the user is not logged in,
 * login is launched with a redirect key. When login returns with the same key, the reservation is
 * reopened from the values stored earlier in the view model.
 */
package com.torlanix.storestock.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import com.torlanix.analytics.AnalyticsManager
import com.torlanix.base.router.args.StoreStockQueryResultFragmentArg
import com.torlanix.base.router.args.StoreStockReservationFragmentArg
import com.torlanix.base.views.appcompat.ActionBarFragment
import com.torlanix.base.views.dialog.showAlertDialog
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.core.login.LoginStatusHelper
import com.torlanix.data.model.storestock.StoreStockItemData
import com.torlanix.module.base.R
import com.torlanix.nineyirouter.RouteInfo
import com.torlanix.nineyirouter.navigator.FragmentNavigator
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import com.torlanix.nineyirouter.routeargs.routeArgs
import com.torlanix.routeargs.argsgen.storeStockReservation
import com.torlanix.storestock.launcher.StockStoreLauncherContracts
import com.torlanix.storestock.result.view.StoreStockQueryResultScreen
import com.torlanix.theme.setThemedContent
import com.torlanix.utils.ActivityNavUtils

class StoreStockQueryResultFragment : ActionBarFragment() {

    /**
     * Scoped to the activity, so the same view model instance outlives this fragment's view and is
     * shared with anything else in that activity that requests it.
     */
    private val viewModel: StoreStockQueryResultViewModel by activityViewModels {
        StoreStockQueryResultViewModelFactory(StoreStockQueryResultRepo())
    }

    private val args: StoreStockQueryResultFragmentArg by routeArgs()

    /**
     * Registered as a field initializer because AndroidX requires activity-result launchers to be
     * registered before the fragment is created. The store id and overseas flag come from the view
     * model because the click that set them happened before login.
     */
    private val loginLauncher = registerForActivityResult(
        StockStoreLauncherContracts.StartLoginForResult(),
    ) { result ->
        if (result.redirectKey == "store-stock-redirect") {
            openReservation(
                storeId = viewModel.selectedStoreId,
                isOverSea = viewModel.isOverSea,
                cityId = args.cityId,
                productTitle = args.productTitle,
                productSkuDescription = args.productSkuDescription,
                productImageUrl = args.productImageUrl,
                storeReservationDescription = viewModel.storeReservationDescription,
            )
        }
    }

    /**
     * Read once when the fragment is constructed, so later config changes are not seen by this
     * instance.
     */
    private val demandEnabled = NyConfigV2.isSaleDemandEnabled()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every fragment creation, including recreation, so the query is repeated each
        // time with the route's product and city ids.
        viewModel.loadStoreStock(args.productId, args.cityId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        setActionBarTitle(getString(com.torlanix.R.string.store_stock_query_title))
        return ComposeView(requireContext()).apply {
            setThemedContent { composeContent() }
        }
    }

    @Composable
    private fun composeContent() {
        val storeList = viewModel.storeList.value
        val queryMsg = viewModel.queryMessage.value
        // Keyed on the fragment instance so the same lambda object is reused across recompositions
        // rather than a new one being passed to the screen each time.
        val onClickStoreItem =
            remember(this) { { item: StoreStockItemData -> navToStoreDetailPage(item) } }
        val onClickReservation =
            remember(this) { { item: StoreStockItemData, demandItem: Boolean -> onReserveClick(item, demandItem) } }
        val isLoading = viewModel.isLoading.value
        val isRetrying = viewModel.isRetrying.value
        val onClickRetry = remember(viewModel) { viewModel::retry }
        StoreStockQueryResultScreen(
            storeList,
            queryMsg,
            demandEnabled,
            onClickStoreItem,
            onClickReservation,
            isLoading,
            isRetrying,
            onClickRetry,
        )

        // isSystemBusy is read during composition, so a change to it recomposes this function. The
        // dialog is shown once each time the flag becomes set, not on every recomposition.
        if (viewModel.isSystemBusy.value) {
            LaunchedEffect(Unit) { showSystemBusyDialog() }
        }
    }

    /**
     * The neutral button finishes the whole activity, and the positive button only closes the
     * dialog.
     */
    private fun showSystemBusyDialog() {
        showAlertDialog(
            context = requireContext(),
            message = requireContext().getString(com.torlanix.R.string.alert_system_busy),
            positiveClickListener = { _, _ -> },
            neutralClickListener = { _, _ -> activity?.finish() },
            neutralStringRes = requireContext().getString(com.torlanix.R.string.hiddenpage_turn_back_dialog_button),
        )
    }

    private fun navToStoreDetailPage(itemData: StoreStockItemData) {
        // With demand enabled, the event uses the demand content type and the product title as
        // content id; otherwise it uses the stock content type and a null content id.
        val isDemandItem = demandEnabled
        val contentType = when (isDemandItem) {
            true -> getString(R.string.fa_store_reservation_demand)
            false -> getString(R.string.fa_content_type_store_stock)
        }
        val contentId = when (isDemandItem) {
            true -> args.productTitle
            false -> null
        }

        AnalyticsManager.getInstance().logSelectContentEvent(
            contentType,
            args.salePageId.toString(),
            itemData.storeName,
            getString(R.string.fa_sale_page),
            args.productId.toString(),
            contentId,
        )

        ActivityNavUtils.navToStoreDetail(itemData.storeId).start(activity)
    }

    /**
     * The selection is written to the view model first, because openReservation and the login
     * callback both read it from there.
     */
    private fun onReserveClick(itemData: StoreStockItemData, needDemand: Boolean) {
        viewModel.updateSelectedStoreId(itemData.storeId)
        viewModel.updateIsOverSea(needDemand)

        AnalyticsManager.getInstance().logSelectContentEvent(
            getString(R.string.fa_store_reservation),
            args.salePageId.toString(),
            itemData.storeName,
            getString(R.string.fa_sale_page),
            args.productId.toString(),
            args.productTitle,
        )
        openReservation(
            storeId = viewModel.selectedStoreId,
            isOverSea = viewModel.isOverSea,
            cityId = args.cityId,
            productTitle = args.productTitle,
            productSkuDescription = args.productSkuDescription,
            productImageUrl = args.productImageUrl,
            storeReservationDescription = viewModel.storeReservationDescription,
        )
    }

    private fun openReservation(
        storeId: Int,
        isOverSea: Boolean?,
        cityId: Int,
        productTitle: String,
        productSkuDescription: String,
        productImageUrl: String,
        storeReservationDescription: String,
    ) {
        // The key passed here must match the one checked in the loginLauncher callback, or the
        // reservation is never reopened after login.
        if (!LoginStatusHelper.isLoggedIn()) {
            loginLauncher.launch("store-stock-redirect")
        } else {
            // The product and sale page ids always come from this fragment's own route args, while
            // the other values come from the caller. The page is placed in content_frame and added
            // to the back stack, so going back returns to these results.
            NyRouteDestinations.storeStockReservation(
                com.torlanix.R.id.content_frame,
                StoreStockReservationFragmentArg(
                    args.productId,
                    args.salePageId,
                    storeId,
                    cityId,
                    productTitle,
                    productSkuDescription,
                    productImageUrl,
                    storeReservationDescription,
                    isOverSea,
                ),
            ).withInfo { navToReservationRoute(this) }
                .navigate(context)
        }
    }

    private fun navToReservationRoute(info: RouteInfo) {
        info.fragment {
            navToReservationFragment(this)
        }
    }

    private fun navToReservationFragment(navigator: FragmentNavigator) {
        navigator.addToBackStack()
    }
}
