/*
 * Reach-quantity promotion screen that lists the user's matching cart items, promotion info and
 * the promotion's target sale pages in a two-column grid. onResume calls loadMySalePages. While
 * the adapter is empty, that method fetches the cart and then the first 50 sale pages, and builds
 * the wrapper rows. After that it reacts to the data manager's refresh status, either refetching
 * the cart through loadCartAndRefresh or rebinding the cart the manager already holds. Scrolling
 * pages further sale pages in through loadMore, using the count of sale-page rows as the offset.
 * needsRefresh and the data manager's refresh status are shared with the screens around it through
 * onBackPressed and onFinish.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.torlanix.base.agatha.AppProxyLogger;
import com.torlanix.base.agatha.event.LoggerApiErrorEvent;
import com.torlanix.base.helper.FinishHandler;
import com.torlanix.base.modulecontract.shoppingcart.IShoppingCartDataManager;
import com.torlanix.base.modulecontract.shoppingcart.OnFetchShoppingCartListener;
import com.torlanix.base.repo.sharedprefs.PromoCodePrefs;
import com.torlanix.base.repo.sharedprefs.ShoppingCartPrefs;
import com.torlanix.base.retrofit.CompositeDisposableHelper;
import com.torlanix.base.retrofit.NySubscriber;
import com.torlanix.base.router.args.ProductPageEntryUtils;
import com.torlanix.base.utils.BackPressedHandler;
import com.torlanix.base.utils.ExceptionExt;
import com.torlanix.base.utils.MsgUtils;
import com.torlanix.base.utils.errorcode.ErrorDisplayCodeUtil;
import com.torlanix.base.views.appcompat.NewPauseOnScrollListener;
import com.torlanix.base.views.custom.NewLoadMoreScrollListener;
import com.torlanix.base.views.dialog.DialogUtils;
import com.torlanix.core.common.json.GsonKt;
import com.torlanix.core.global.config.NyConfigV2;
import com.torlanix.core.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.data.ReturnCodeType;
import com.torlanix.data.model.promotion.PromotionDetail;
import com.torlanix.data.model.salepage.SalePageShort;
import com.torlanix.module.shoppingcart.ShoppingCartErrorCodeUtil;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.viewholder.ReachQtyPromotionInfoViewHolder;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.viewholder.ReachQtySalePageViewHolder;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.wrapper.IShoppingCartReachQtyWrapper;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.wrapper.PromotionHeadTitleWrapper;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.wrapper.PromotionInfoWrapper;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.wrapper.PromotionMySalePageBottomWrapper;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.wrapper.PromotionMySalePageWrapper;
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.retrofit.shoppingcart.NyShoppingCartApiClient;
import com.torlanix.utils.ActivityNavUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Publisher;

import retrofit2.HttpException;

@Deprecated
public class ShoppingCartReachQtyFragment extends AbsShoppingCartReachQtyFragment
        implements NewLoadMoreScrollListener.Loadable, BackPressedHandler, FinishHandler {

    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public ShoppingCartReachQtyAdapter adapter;
    /**
     * Single backing list for the adapter and the span lookup; setData receives this same list, so
     * additions and removals here are what the grid shows after notifyDataSetChanged.
     */
    public List<IShoppingCartReachQtyWrapper> wrappers = new ArrayList<>();
    /**
     * Becomes true once a GetShoppingCart status has triggered a cart reload; on back or finish it
     * makes this fragment set the status back to GetShoppingCart.
     */
    public boolean needsRefresh;
    public int promotionId;
    /**
     * Kept apart from the inherited disposables so the onStop override here can clear the
     * sale-page and paging requests itself.
     */
    public CompositeDisposableHelper loadMoreDisposables = new CompositeDisposableHelper();
    /**
     * Holds the cart bound into the PromotionMySalePageWrapper rows; it is assigned separately
     * from the inherited cart field.
     */
    public ShoppingCartV4 shoppingCart;

    public static ShoppingCartReachQtyFragment newInstance(int promotionId) {
        ShoppingCartReachQtyFragment fragment = new ShoppingCartReachQtyFragment();
        Bundle args = new Bundle();
        // The "promotion_id" key must match the one read in onCreateView, which gets the arguments
        // without a null check, so this factory is the required way to create the fragment.
        args.putInt("promotion_id", promotionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setActionBarTitle(getString(com.torlanix.R.string.shoppingcart_select_coupon_combination));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        promotionId = this.getArguments().getInt("promotion_id");
        View view = inflater.inflate(com.torlanix.module.shoppingcart.R.layout.shoppingcart_reachqty, null);
        recyclerView = view.findViewById(com.torlanix.module.shoppingcart.R.id.shoppingcart_reachqty_recyclerview);
        progressBar = view.findViewById(com.torlanix.module.shoppingcart.R.id.shoppingcart_reachqty_progressbar);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Sale-page rows take one of the two columns and every other row takes the full
                // width; for example a head title followed by three items gives rows of 2, 1+1,
                // and 1 column.
                if (wrappers.get(position) instanceof PromotionItemWrapper) {
                    return 1;
                }
                return 2;
            }
        });
        ShoppingCartReachQtyDecoration decoration = new ShoppingCartReachQtyDecoration();
        decoration.setHorizontalSpacing(6);
        decoration.setVerticalSpacing(4);
        decoration.setEdgeSpacing(9);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(decoration);
        adapter = new ShoppingCartReachQtyAdapter();
        adapter.setSalePageClickListener(new ReachQtySalePageViewHolder.SalePageClickListener() {
            @Override
            public void onRefresh() {
                // Once the list is populated, this does not reload everything; it takes the
                // refresh-status branch of loadMySalePages.
                loadMySalePages();
            }

            @Override
            public void onSalePageClick(SalePageShort salePageShort) {
                ProductPageEntryUtils.getProductPageRoute(NyRouteDestinations.INSTANCE, salePageShort.SalePageId, true).navigate(getActivity());
            }

            @Override
            public void onShoppingCartChanged(SalePageShort salePageShort) {
                loadCartAndRefresh();
            }
        });

        adapter.setNoticeClickListener(new ReachQtyPromotionInfoViewHolder.NoticeCllickListener() {
            @Override
            public void onNoticeClick(PromotionDetail promotionDetail) {
                ActivityNavUtils.navigateToPromoteRule(getActivity(), promotionDetail);
            }
        });

        recyclerView.setAdapter(adapter);
        // This fragment is passed as the Loadable whose loadMore supplies further pages as the
        // list scrolls.
        recyclerView.addOnScrollListener(new NewPauseOnScrollListener(new NewLoadMoreScrollListener(this, null)));

        return view;
    }

    public final void addPromotionWrappers(PromotionDetail promotionDetail) {
        // A promotion with a null or empty target list adds nothing, not even the head title, so
        // an empty promotion leaves no orphan header.
        if (promotionDetail.TargetSalePageList != null && promotionDetail.TargetSalePageList.size() > 0) {
            wrappers.add(new PromotionHeadTitleWrapper());
            addSalePageWrappers(promotionDetail);
        }
    }

    public final void addSalePageWrappers(PromotionDetail promotionDetail) {
        if (promotionDetail.TargetSalePageList != null && promotionDetail.TargetSalePageList.size() > 0) {
            // Rows are appended in server order with no duplicate check, so a page fetched twice
            // appears twice.
            for (SalePageShort salePageShort : promotionDetail.TargetSalePageList) {
                wrappers.add(new PromotionItemWrapper(salePageShort));
            }
        }
    }

    public final void loadCartAndRefresh() {
        progressBar.setVisibility(View.VISIBLE);
        fetchShoppingCart(new OnFetchShoppingCartListener() {
            @Override
            public void onFetched(ShoppingCartV4 shoppingCartV4) {
                // A null progressBar means the view was never created, and the whole result is
                // then skipped; only API5001 stores the new cart.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);

                    ReturnCodeType returnType = ReturnCodeType.from(shoppingCartV4.getReturnCode());
                    switch (returnType) {
                        case API5001:
                            shoppingCart = shoppingCartV4;
                            bindCartToWrappers();
                            break;
                        case API5002:
                            showOneButtonDialog(shoppingCartV4.getMessage(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // do nothing
                                }
                            });
                            break;
                        case API5003:
                            showOneButtonDialog(shoppingCartV4.getMessage(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityNavUtils.navigateToHome(getActivity());
                                }
                            });
                            break;
                        // Only the user's own sale-page block and its bottom row are removed;
                        // promotion info and target sale pages stay.
                        case API5004:
                            // drop the cart's sale page rows
                            List<IShoppingCartReachQtyWrapper> removedList = new ArrayList<>();
                            for (IShoppingCartReachQtyWrapper wrapper : wrappers) {
                                if (wrapper instanceof PromotionMySalePageWrapper) {
                                    removedList.add(wrapper);
                                } else if (wrapper instanceof PromotionMySalePageBottomWrapper) {
                                    removedList.add(wrapper);
                                }
                            }

                            wrappers.removeAll(removedList);
                            adapter.notifyDataSetChanged();
                            break;
                        case API5009:
                            showTwoButtonDialog(shoppingCartV4.getMessage(),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The first button retries by calling this method
                                            // again, which shows the progress bar and refetches
                                            // the cart.
                                            loadCartAndRefresh();
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ActivityNavUtils.navigateToHome(getActivity());
                                        }
                                    });
                            break;
                        // Any other return code leaves the rows and shoppingCart unchanged.
                        default:
                            // do nothing
                            break;

                    }
                }
            }
        }, (host, errorCode, exception) -> {
            // On failure the progress bar is left in its current state and only the error toast
            // and log run.
            showApiError(host, errorCode, exception);
        });
    }

    public final void showApiError(ErrorDisplayCodeUtil.Host host, String errorCode, Throwable exception) {
        // The call from loadCartAndRefresh always supplies the ApiServer host and "101", so this
        // guard only affects other callers.
        if (host == null || errorCode == null) {
            return;
        }

        String errorMessage = ShoppingCartErrorCodeUtil.getErrorMessage(host, errorCode);
        showToast(errorMessage);
        // The toast is shown before logging, so a failure inside logApiError cannot suppress it.
        logApiError(exception, errorMessage);
    }

    public final void bindCartToWrappers() {
        for (IShoppingCartReachQtyWrapper wrapper : wrappers) {
            // Only PromotionMySalePageWrapper rows depend on the cart; head, info and sale-page
            // item rows are left as they are.
            if (wrapper instanceof PromotionMySalePageWrapper) {
                PromotionMySalePageWrapper mySalePageWrapper = (PromotionMySalePageWrapper) wrapper;
                mySalePageWrapper.setShoppingCart(shoppingCart);
            }

            adapter.notifyDataSetChanged();
        }
    }

    public final void loadMySalePages() {
        // An empty adapter means the first load has not produced rows yet; when a promotion
        // returns no sale pages, nothing is added, so the next resume or refresh retries this full
        // load.
        if (adapter.getItemCount() == 0) {
            progressBar.setVisibility(View.VISIBLE);
            PromoCodePrefs promoCodePrefs = new PromoCodePrefs(requireContext());
            loadMoreDisposables.add(NyShoppingCartApiClient.getShoppingCart(
                    NyConfigV2.INSTANCE.getShopId(), NyConfigV2.INSTANCE.getCountryCode(),
                    ShoppingCartPrefs.Companion.getInstance(getContext()).getCartId(),
                    promoCodePrefs.getPromoCode(), promoCodePrefs.getPromoCodeId(), NyConfigV2.INSTANCE.getLanguageCode()
            ).flatMap(new Function<String, Publisher<PromotionDetail>>() {
                @Override
                public Publisher<PromotionDetail> apply(@NonNull String result) throws Exception {
                    JsonParser parser = new JsonParser();
                    JsonElement cartJson = parser.parse(result);
                    // shoppingCart is set inside flatMap, before the promotion request, so the
                    // PromotionMySalePageWrapper built in onNext sees the fresh cart.
                    shoppingCart = GsonKt.getGson().fromJson(cartJson, ShoppingCartV4.class);
                    // The first page starts at offset 0 with 50 items; loadMore continues from the
                    // number of sale-page rows loaded.
                    return TorlaNixApiClient.getPromotionDetailList2(promotionId, 0, 50);
                }
            }).subscribeWith(new NySubscriber<PromotionDetail>() {
                @Override
                public void onNext(PromotionDetail promotionDetail) {
                    if (progressBar == null) {
                        return;
                    }

                    progressBar.setVisibility(View.GONE);

                    if (promotionDetail == null || promotionDetail.TargetSalePageList == null ||
                            promotionDetail.TargetSalePageList.size() == 0) {
                        return;
                    }

                    // Row order is the user's matching cart block and its bottom row (only when
                    // the wrapper yields a sale-page list), then promotion info, then head title
                    // and sale pages.
                    PromotionMySalePageWrapper promotionMySalePageWrapper = new PromotionMySalePageWrapper(promotionId, shoppingCart);
                    if (promotionMySalePageWrapper.getSalePageList() != null) {
                        wrappers.add(promotionMySalePageWrapper);
                        wrappers.add(new PromotionMySalePageBottomWrapper());
                    }

                    wrappers.add(new PromotionInfoWrapper(promotionDetail));
                    addPromotionWrappers(promotionDetail);

                    adapter.setData(wrappers);
                    adapter.notifyDataSetChanged();
                }
            }));
        } else {
            // GetShoppingCart triggers one network reload and switches the status to FromJson, so
            // the next refresh rebinds the data manager's cart instead of fetching again; other
            // statuses do nothing.
            switch (this.dataManager.getRefreshStatus()) {
                case GetShoppingCart:
                    // Set before the reload so that leaving the screen hands the GetShoppingCart
                    // status back to the data manager for the next screen.
                    needsRefresh = true;
                    this.dataManager.setRefreshStatus(IShoppingCartDataManager.ShoppingCartRefreshStatus.FromJson);
                    loadCartAndRefresh();
                    break;
                case FromJson:
                    shoppingCart = this.dataManager.getShoppingCart();
                    bindCartToWrappers();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume: the first time it builds the list, and afterwards it only applies
        // the data manager's refresh status.
        loadMySalePages();
    }

    @Override
    public void onStop() {
        super.onStop();

        // super.onStop clears the inherited cart subscription first; this then drops any pending
        // first-load or paging request.
        loadMoreDisposables.clear();
    }

    public final void showTwoButtonDialog(String msg, DialogInterface.OnClickListener leftClickListener, DialogInterface.OnClickListener rightClickListener) {
        // The left button is labeled OK and the right one "go home"; loadCartAndRefresh passes
        // retry and home navigation as these listeners.
        DialogUtils.showDialog(getActivity(), null, msg,
                this.getString(com.torlanix.R.string.ok), leftClickListener,
                this.getString(com.torlanix.module.shoppingcart.R.string.shoppingcart_go_home), rightClickListener, false, null);
    }

    private void showOneButtonDialog(String msg, DialogInterface.OnClickListener clickListener) {
        // Only an OK button is shown; the caller's listener decides whether anything follows the
        // dismissal.
        DialogUtils.showDialog(getActivity(), null, msg,
                getString(com.torlanix.R.string.ok), clickListener, null,
                null, false, null);
    }

    private void showToast(String errorMessage) {
        MsgUtils.showToast(getContext(), errorMessage);
    }

    @Override
    public boolean onBackPressed() {
        // The status is only set back to GetShoppingCart after this screen has itself consumed
        // one, so merely viewing the screen leaves the data manager alone.
        if (needsRefresh) {
            dataManager.setRefreshStatus(IShoppingCartDataManager.ShoppingCartRefreshStatus.GetShoppingCart);
        }

        // Always returns false, whether or not the status was changed.
        return false;
    }

    @Override
    public void loadMore() {
        // The offset is the number of sale pages loaded so far; header rows are not counted.
        int loaded = 0;
        // For example, a head title, an info row and 50 sale pages give an offset of 50 for the
        // next page of 50.
        for (IShoppingCartReachQtyWrapper wrapper : wrappers) {
            if (wrapper instanceof PromotionItemWrapper) {
                loaded++;
            }
        }
        loadMoreDisposables.add(TorlaNixApiClient.getPromotionDetailList2(promotionId, loaded, 50).subscribeWith(new NySubscriber<PromotionDetail>() {
            @Override
            public void onNext(PromotionDetail promotionDetail) {
                if (progressBar == null) {
                    return;
                }

                // An empty page adds nothing and needs no notify; a later scroll asks again from
                // the same offset.
                if (promotionDetail == null || promotionDetail.TargetSalePageList == null ||
                        promotionDetail.TargetSalePageList.size() == 0) {
                    return;
                }

                addSalePageWrappers(promotionDetail);
                adapter.notifyDataSetChanged();
            }
        }));
    }

    @Override
    public void onFinish() {
        // Mirrors onBackPressed so that finishing the screen by other means also hands back the
        // refresh status.
        if (needsRefresh) {
            dataManager.setRefreshStatus(IShoppingCartDataManager.ShoppingCartRefreshStatus.GetShoppingCart);
        }
    }

    public void logApiError(Throwable exception, String info) {
        try {
            // Only HTTP errors are sent to the logger; other exceptions are dropped, and any
            // failure while logging, including requireContext on a detached fragment, is
            // swallowed.
            if (exception instanceof HttpException) {
                LoggerApiErrorEvent apiErrorEvent = ExceptionExt.toApiErrorEvent((HttpException) exception, info);
                AppProxyLogger.getInstance(requireContext()).logApiError(
                        apiErrorEvent.getUrl(),
                        apiErrorEvent.getMethod(),
                        apiErrorEvent.getStatusCode(),
                        apiErrorEvent.getResponse(),
                        apiErrorEvent.getErrorMessage()
                );
            }
        } catch (Exception ignored) {
            // do nothing
        }
    }
}
