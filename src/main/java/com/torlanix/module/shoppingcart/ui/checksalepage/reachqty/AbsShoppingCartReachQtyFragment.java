/*
 * Base fragment for the reach-quantity screen that fetches the current shopping cart for its
 * subclass. fetchShoppingCart builds the cart request from the shop, country and language settings
 * plus the stored cart id and promo code. It passes the raw JSON to the injected data manager,
 * parses it into the public cart field, and then notifies the listener. The data manager is
 * injected in onAttach, so fetchShoppingCart can only run after attach; its subscription goes into
 * disposables, which onStop clears.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.torlanix.base.modulecontract.shoppingcart.IShoppingCartDataManager;
import com.torlanix.base.modulecontract.shoppingcart.OnApiUnexpectedErrorListener;
import com.torlanix.base.modulecontract.shoppingcart.OnFetchShoppingCartListener;
import com.torlanix.base.repo.sharedprefs.PromoCodePrefs;
import com.torlanix.base.repo.sharedprefs.ShoppingCartPrefs;
import com.torlanix.base.retrofit.CompositeDisposableHelper;
import com.torlanix.base.retrofit.NySubscriber;
import com.torlanix.base.utils.errorcode.ErrorDisplayCodeUtil;
import com.torlanix.base.views.appcompat.ActionBarFragment;
import com.torlanix.core.common.json.GsonKt;
import com.torlanix.core.global.config.NyConfigV2;
import com.torlanix.core.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.module.shoppingcart.dragger.ComponentProvider;
import com.torlanix.retrofit.shoppingcart.NyShoppingCartApiClient;

import javax.inject.Inject;

@Deprecated
public class AbsShoppingCartReachQtyFragment extends ActionBarFragment {

    public CompositeDisposableHelper disposables = new CompositeDisposableHelper();

    public ShoppingCartV4 cart;

    @Inject
    public IShoppingCartDataManager dataManager;

    public void fetchShoppingCart(final OnFetchShoppingCartListener listener, final OnApiUnexpectedErrorListener errorListener) {
        PromoCodePrefs promoCodePrefs = new PromoCodePrefs(requireContext());
        disposables.add(NyShoppingCartApiClient.getShoppingCart(
                NyConfigV2.INSTANCE.getShopId(), NyConfigV2.INSTANCE.getCountryCode(),
                ShoppingCartPrefs.Companion.getInstance(getContext()).getCartId(),
                promoCodePrefs.getPromoCode(), promoCodePrefs.getPromoCodeId(), NyConfigV2.INSTANCE.getLanguageCode()
        ).subscribeWith(new NySubscriber<String>() {
            @Override
            public void onNext(String json) {
                // The raw response is stored in the data manager before parsing, so it is saved
                // even when the listener is null.
                dataManager.setShoppingCartJson(json);
                JsonParser parser = new JsonParser();
                JsonElement cartJson = parser.parse(json);
                // cart is assigned before the listener runs, so a listener can read either its
                // argument or this field.
                cart = GsonKt.getGson().fromJson(cartJson, ShoppingCartV4.class);

                if (listener != null) {
                    listener.onFetched(cart);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Every failure is reported with the ApiServer host and code "101"; unlike
                // listener, errorListener is used without a null check, so callers must pass one.
                errorListener.onError(ErrorDisplayCodeUtil.Host.ApiServer, "101", e);
            }
        }));
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so dataManager is already set when later lifecycle
        // methods such as onResume use it.
        ComponentProvider.getComponent().inject(this);
        super.onAttach(context);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Clearing here drops the cart subscription when the fragment stops; the subclass keeps
        // its other requests in a separate helper.
        this.disposables.clear();
    }
}
