/*
 * Declares the contract between the check-sale-page screen and its presenter, kept internal to
 * this module. View lists what the presenter can ask of the screen: progress and dialog display,
 * cart and sold-out list rendering, per-item notifications, footers and navigation. Presenter
 * holds the current ShoppingCartV4 and restores state from a Bundle. It also takes the screen's
 * user actions: item clicks, moves, swipes, removals, delivery choices and checkout. Both sides
 * declare attachView and detachView for binding the screen's lifecycle.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.widget.Toast
import com.torlanix.base.modulecontract.shoppingcart.BaseShoppingCartSalePageWrapper
import com.torlanix.base.modulecontract.shoppingcart.IShoppingCartWrapper
import com.torlanix.core.model.shoppingcart.v4.SalePageList
import com.torlanix.core.model.shoppingcart.v4.SelectedDeliveryPeriod
import com.torlanix.core.model.shoppingcart.v4.SelectedMaxDeliveryCount
import com.torlanix.core.model.shoppingcart.v4.ShoppingCartV4
import com.torlanix.module.shoppingcart.ui.checksalepage.data.ButtonActionType
import com.torlanix.module.shoppingcart.ui.checksalepage.data.NextStepAlertWrapper
import com.torlanix.module.shoppingcart.ui.checksalepage.loyaltypoint.LoyaltyPointFooterDataWrapper
import com.torlanix.module.shoppingcart.ui.checksalepage.shippingfooter.ShippingFooterController
import java.math.BigDecimal

internal interface ShoppingCartCheckSalePageContract {

    interface View {
        fun attachView()
        fun detachView()

        /**
         * The callback receives a Boolean and two BigDecimal values whenever the loyalty-point
         * footer data changes.
         */
        fun setLoyaltyPointFooter(data: LoyaltyPointFooterDataWrapper, onDataChanged: (Boolean, BigDecimal, BigDecimal) -> Unit)
        fun showLoading()
        fun hideProgress()
        fun dismissProgress()
        fun showLoadingDialog()
        fun dismissDialog()
        fun showErrorDialog(errorCode: String?)
        /**
         * The listener may be null, so the alert can be shown without a click handler.
         */
        fun showAlert(listener: DialogInterface.OnClickListener?)
        fun showNextStepAlert(wrapper: NextStepAlertWrapper)
        /**
         * Takes a positive and a neutral handler but no negative one.
         */
        fun showThreeButtonDialog(message: String, positiveClick: DialogInterface.OnClickListener, neutralClick: DialogInterface.OnClickListener)
        fun showMessage(message: String)
        fun showError(throwable: Throwable?, errorCode: String?)
        fun popupPromotionDialog(promotionCount: Int, onContinue: () -> Unit)
        /**
         * The listener defaults to null, so callers may pass only the message.
         */
        fun showConfirmMessageDialogue(message: String, listener: DialogInterface.OnClickListener?= null)
        fun showEmptyCart()
        fun hideEmptyView()
        fun clearSelection()
        fun updateFooter()
        fun close()
        fun closeWithCheckoutSucceed()
        fun setMinPriceLimit(priceLimit: BigDecimal)
        fun showShoppingCart(shoppingCartV4: ShoppingCartV4?)
        fun updateShoppingCart(shoppingCartV4: ShoppingCartV4)
        fun getContext(): Context?
        fun notifyItemSwiped(wrapper: BaseShoppingCartSalePageWrapper, viewType: Int, swipePosition: Int)
        /**
         * The screen supplies its shipping footer controller as a property instead of through a
         * method call.
         */
        val footer: ShippingFooterController
        fun openUrl(redirectUrl: String)
        fun showShoppingCartList(shoppingCartDataList: ArrayList<IShoppingCartWrapper>)
        /**
         * Changes and removals of an optional type both carry the type's definition string, its id
         * and the row's view type.
         */
        fun notifyOptionalTypeChanged(wrapper: BaseShoppingCartSalePageWrapper, optionalTypeDef: String, optionalTypeId: Int, viewType: Int)
        fun notifyOptionalTypeRemoved(wrapper: BaseShoppingCartSalePageWrapper, optionalTypeDef: String, optionalTypeId: Int, viewType: Int)
        fun showSoldOutList(soldOutList: List<SalePageList>)
        /**
         * originalQty travels with the wrapper so the sale page is shown with the quantity the
         * item had before.
         */
        fun showSalePage(wrapper: BaseShoppingCartSalePageWrapper, originalQty: Int)
        /**
         * Duration defaults to Toast.LENGTH_SHORT and can be set to any Toast duration constant.
         */
        fun showToast(message: String, duration: Int = Toast.LENGTH_SHORT)
        fun showUnreachPurchaseExtraAmount(unReachPurchaseExtraAmount: BigDecimal)
        fun showPriceLimit(priceLimit: BigDecimal)
    }

    interface Presenter {
        /**
         * Nullable, so callers must handle the case where no cart object is held.
         */
        val shoppingCart: ShoppingCartV4?
        fun attachView()
        /**
         * The Bundle may be null, so implementations must accept a call with no saved state.
         */
        fun restoreState(bundle: Bundle?)
        fun detachView()

        fun onButtonAction(action: ButtonActionType, redirectPath: String?)
        fun onItemMoved(wrapper: BaseShoppingCartSalePageWrapper, viewType: Int)
        fun handleItemClick(wrapper: BaseShoppingCartSalePageWrapper, viewType: Int)
        /**
         * Accepts any number of view-type ints, including none, and returns one combined count.
         */
        fun countItemsOfTypes(vararg types: Int): Int
        fun removeSalePageWrapper(wrapper: BaseShoppingCartSalePageWrapper)
        fun removeItem(wrapper: BaseShoppingCartSalePageWrapper)
        /**
         * Defaults to false, so a plain call refreshes the list without showing the progress bar.
         */
        fun fetchShoppingCartSaleList(shouldShowProgressBar: Boolean = false)
        fun onItemSelected(wrapper: BaseShoppingCartSalePageWrapper)
        fun onCheckoutClick()
        fun onCartChanged()
        fun setDeliveryPeriod(selectedDeliveryPeriod: SelectedDeliveryPeriod)
        fun setMaxDeliveryCount(selectedMaxDeliveryCount: SelectedMaxDeliveryCount)
        fun onRemoveSalePage(salePageId: Int)
        fun onSalePageClick(wrapper: BaseShoppingCartSalePageWrapper, viewType: Int)
        fun refreshCart()
        /**
         * Replaces the cart entry at the given index with the supplied wrapper, so the index must
         * refer to an existing position.
         */
        fun updateCartItem(index: Int, wrapper: IShoppingCartWrapper)
    }
}
