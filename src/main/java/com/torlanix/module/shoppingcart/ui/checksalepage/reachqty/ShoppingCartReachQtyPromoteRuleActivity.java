/*
 * Activity that shows the reach-quantity promote rules. It reads a parcelable PromotionDetail from
 * the intent extras through ShoppingCartReachQtyPromoteRuleArgumentProvider, under a fixed key,
 * and passes it to the content fragment's factory.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty;

import androidx.fragment.app.Fragment;

import com.torlanix.activity.NyBaseContentFragmentActivity;
import com.torlanix.base.utils.navigator.argument.provider.ShoppingCartReachQtyPromoteRuleArgumentProvider;
import com.torlanix.data.model.promotion.PromotionDetail;

public class ShoppingCartReachQtyPromoteRuleActivity extends NyBaseContentFragmentActivity {

    @Override
    public Fragment createContentFragment() {
        return ShoppingCartReachQtyPromoteRuleFragment.newInstance((PromotionDetail)
                new ShoppingCartReachQtyPromoteRuleArgumentProvider(getIntent().getExtras())
                        .getBundle()
                        .getParcelable("com.torlanix.shoppingcart.reachqty.promote.detail"));
    }
}
