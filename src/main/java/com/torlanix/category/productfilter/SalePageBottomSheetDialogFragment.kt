/*
 * Shows a product filter as a bottom sheet. It hosts a ProductFilterFragment as a child and builds
 * that fragment's repository from the parent fragment, through SalePageListFilterParent. The close
 * button dismisses the sheet. The clear button resets the filter in the child's view model. The
 * confirm button dismisses the sheet and passes the chosen option back to the parent. When the
 * parent does not implement SalePageListFilterParent, the repository gets an empty
 * SalePageListFilterInfo and confirmed selections go nowhere.
 */
package com.torlanix.category.productfilter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.torlanix.R
import com.torlanix.base.utils.ui.CmsColor
import com.torlanix.base.viewmodel.ChildFragmentViewModelProvider
import com.torlanix.base.views.custom.NyBottomSheetDialogFragment
import com.torlanix.productfilter.ProductFilterFragment
import com.torlanix.productfilter.ProductFilterRepoProvider
import com.torlanix.productfilter.ProductFilterRepository
import com.torlanix.productfilter.ProductFilterViewModel

class SalePageBottomSheetDialogFragment : NyBottomSheetDialogFragment(), ProductFilterRepoProvider {
    /**
     * The predicate picks out the ProductFilterFragment child as the owner of the view model. The
     * property is nullable, so every use goes through ?. and does nothing while no such child
     * exists.
     */
    private val productFilterViewModelDelegate = ChildFragmentViewModelProvider(
        ProductFilterViewModel::class,
        this,
        ::isProductFilterFragment
    )
    val productFilterViewModel: ProductFilterViewModel? by productFilterViewModelDelegate

    /**
     * This is assigned only in onAttach. Calling getProductFilterRepository before attachment
     * throws UninitializedPropertyAccessException.
     */
    lateinit var attachedContext: Context

    override fun onAttach(context: Context) {
        super.onAttach(context)

        attachedContext = context
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.salepage_list_product_filter_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Show product filter fragment
        val productFilterFragment = ProductFilterFragment().apply {
            // The child is capped at three quarters of the screen height. For example, a 2000 px
            // tall display gives a maximum height of 1500 px.
            setMaxHeight((view.context.resources.displayMetrics.heightPixels * 0.75).toInt())
        }

        // replace removes any fragment already in the container, so running this again does not
        // stack a second filter.
        childFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_container,
                productFilterFragment
            )
            .commitAllowingStateLoss()

        setupCloseButton(view)
        setupConfirmButton(view)
        setupClearButton(view)
    }

    override fun getProductFilterRepository(): ProductFilterRepository {
        val filterParent = getFilterParent()
        return if (filterParent != null) {
            // Load-more requests are forwarded to the parent's callback wrapper, which is looked
            // up each time the lambda runs rather than once here.
            SalePageListFilterRepository(
                attachedContext,
                filterParent.getFilterInfo(),
                getMoreFunction = { filterParent.getLoadMoreTagsCallbackWrapper().invoke() }
            )
        } else {
            // Without a filter parent, the repository starts from a default SalePageListFilterInfo
            // and gets no load-more function.
            SalePageListFilterRepository(
                attachedContext,
                SalePageListFilterInfo()
            )
        }
    }

    fun getFilterParent(): SalePageListFilterParent? {
        // requireParentFragment throws IllegalStateException if this sheet has no parent fragment.
        // The safe cast returns null when the parent lacks the interface.
        return requireParentFragment() as? SalePageListFilterParent
    }

    fun setupCloseButton(view: View) {
        view.findViewById<TextView>(R.id.product_filter_close_icon)!!
            .setOnClickListener {
                dismiss()
            }
    }

    fun setupClearButton(view: View) {
        view.findViewById<TextView>(R.id.product_filter_clear_filter_button)!!
            .setOnClickListener {
                productFilterViewModel?.clearFilter()
            }
    }

    private fun setupConfirmButton(view: View) {
        view.findViewById<Button>(R.id.product_filter_confirm_button)!!
            .apply {
                CmsColor.getInstance().applyButtonColor(this)
            }
            .setOnClickListener {
                // Any selection that is null or of another type is dropped silently.
                dismiss()
                productFilterViewModel?.getSelectedFilterOption()?.also { selectedFilterOption ->
                    if (selectedFilterOption is SelectedSalePageListFilterOption) {
                        getFilterParent()?.onFilterSelected(selectedFilterOption)
                    }
                }
            }
    }

    companion object {
        /**
         * This sits in the companion object, so the function reference passed to the delegate does
         * not capture the fragment instance.
         */
        private fun isProductFilterFragment(childFragment: Fragment): Boolean {
            return childFragment is ProductFilterFragment
        }
    }
}
