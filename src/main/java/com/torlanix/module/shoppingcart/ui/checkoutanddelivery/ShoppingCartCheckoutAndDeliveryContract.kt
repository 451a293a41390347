/*
 * Defines the MVP contract for the checkout-and-delivery page. View collects display callbacks
 * plus a few queries the presenter can ask. Presenter collects the user actions the view forwards
 * to it. The interfaces hold no state or logic of their own.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery

import android.content.DialogInterface

import androidx.annotation.StringRes

import com.torlanix.BaseView
import com.torlanix.base.utils.errorcode.ErrorDisplayCodeUtil
import com.torlanix.core.model.shoppingcart.StatisticsTypeDef
import com.torlanix.core.model.shoppingcart.v4.ShoppingCartData
import com.torlanix.data.model.apiresponse.ReturnCode
import com.torlanix.module.shoppingcart.payment.ThirdPartySDKPayment
import com.torlanix.module.shoppingcart.ui.IAbsShoppingCart
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.overweightdialog.OverweightDialogAction

import java.math.BigDecimal

/**
 * Contract of cart checkout and delivery page.
 *
 * Class naming style:
 * Contract: <Activity/Fragment>Contract
 * View: <Activity/Fragment>Contract.View
 * Presenter: <Activity/Fragment>Contract.Presenter
 */
interface ShoppingCartCheckoutAndDeliveryContract {
    /**
     * Besides show and clear calls, this interface lets the presenter read back from the view
     * through getSelectedShippingArea, getString and isAppSupported.
     */
    interface View : BaseView<Presenter> {
        fun showDisplayMessage(displayMessage: String)
        fun showPayTypeName(typeName: String)
        fun showMessage(message: String)
        fun getSelectedShippingArea(): String
        fun showShippingTypeList(mWrapperList: List<DisplayShippingTypeListWrapper>)
        fun clearDisplay()
        fun showErrorCode(host: ErrorDisplayCodeUtil.Host?, apiCode: String?)
        fun showShoppingCart(shoppingCartData: ShoppingCartData)
        fun setLoadingVisible(isShow: Boolean)
        fun showPayTypeList(mWrapperList: List<DisplayPayTypeWrapper>)
        fun showShippingPayment(selectedAreaName: String, totalPayment: BigDecimal)
        fun showPaymentApp(typeName: String, packageName: String)
        fun showOverweightDialog(action: OverweightDialogAction)
        fun getString(@StringRes resInt: Int): String
        /**
         * The listener passed here receives the dialog's button clicks.
         */
        fun showAlertDialog(message: String, clickListener: DialogInterface.OnClickListener,)
        fun showError(throwable: Throwable?, errorCode: String?)
        /**
         * Preparation is handed to the view, and its outcome comes back through the callback
         * rather than as a return value.
         */
        fun prepareThirdPartyPayment(typeDef: StatisticsTypeDef, cb: ThirdPartySDKPayment.OnReadyPreparePaymentCallBack)
        fun showToast(message: String)
        /**
         * Takes the same four arguments as showCheckoutError, including separate click counters
         * for checkout and shipping.
         */
        fun showCheckoutResult(
            returnCode: ReturnCode,
            statisticsTypeDef: String,
            checkoutClickTimes: Int,
            shippingClickTimes: Int
        )

        /**
         * Query that takes a package name and the lowest version the caller accepts as supported.
         */
        fun isAppSupported(packageName: String, minSupportVersion: Int): Boolean
        fun showWarning(message: String)
        fun showProgress()
        fun showCheckoutError(
            returnCode: ReturnCode,
            statisticsTypeDef: String,
            checkoutClickTimes: Int,
            shippingClickTimes: Int
        )

        fun showShippingWeight(selectedShippingArea: String, totalWeight: BigDecimal)
        fun openUrl(url: String)
    }

    /**
     * setDelegate supplies the IAbsShoppingCart the presenter works with. The other actions pass
     * positions, keys or ids chosen in the view.
     */
    interface Presenter {
        fun setDelegate(delegate: IAbsShoppingCart)
        fun selectItem(position: Int)
        fun checkout()
        fun selectPayTypeByKey(key: String)
        fun selectDeliveryType(deliveryTypeId: Int)
        fun selectPromotion(position: Int, selectedPromotionId: Long)
        fun submitOrder()
        fun onOverweightDialogDismiss()
        fun refresh()
    }
}
