/*
 * Shows order-by choices as radio buttons in a bottom sheet, reports the tapped choice to a
 * listener and then closes. The constructor values are put into the arguments bundle in init and
 * read back through getters. onCreateContentView inflates the layout and finds the radio group,
 * and onViewCreated then wires the close button and fills the group. setOrderType and
 * setItemClickListener are kept in plain fields, not in the arguments, so they must be set on each
 * instance before its view is built.
 */
package com.torlanix.search.result.orderv2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.os.bundleOf

import com.torlanix.R
import com.torlanix.base.views.custom.NyBottomSheetDialogFragment
import com.torlanix.category.getOrderByStringRes
import com.torlanix.category.OrderListItemClickListener
import com.torlanix.core.model.category.IOrderByEnum
import com.torlanix.core.model.category.OrderByEnum
import com.torlanix.search.SearchOrderByListGenerator

/**
 * The value of from picks the option list: 0, 2 and 3 show OrderByEnum, 1 shows the search list,
 * and any other value leaves the sheet empty. Both are kept in the arguments, so a sheet that the
 * fragment manager recreates (through the no-argument constructor) keeps its options.
 */
class OrderBottomSheetDialogFragment(from: Int = 0, isCuratorable: Boolean = false) : NyBottomSheetDialogFragment() {

    /**
     * Both getters go through requireArguments on every read, so they see restored arguments as
     * well as the ones set in init.
     */
    private val from get() = requireArguments().getInt(ARG_FROM)
    private val isCuratorable get() = requireArguments().getBoolean(ARG_CURATORABLE)

    private lateinit var rootView: View
    private lateinit var radioGroup: RadioGroup
    /**
     * Read only in populateOptions to pick the preselected button, so setting it after the view
     * exists has no visible effect.
     */
    private var orderType: String? = null
    private var itemClickListener: OrderListItemClickListener? = null

    init {
        arguments = bundleOf(ARG_FROM to from, ARG_CURATORABLE to isCuratorable)
    }

    companion object {
        private const val ARG_FROM = "from"
        private const val ARG_CURATORABLE = "isCuratorable"
    }

    /**
     * populateOptions relies on radioGroup, which onCreateContentView has already assigned by this
     * point.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupCloseButton(view)
        populateOptions()
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.search_product_order_layout, container, false)
        // Overrides the inflated params so the sheet content fills the width and only takes the
        // height it needs.
        rootView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        radioGroup = rootView.findViewById<RadioGroup>(R.id.search_product_order_radio_group)!!
        return rootView
    }

    fun setOrderType(type: String) {
        orderType = type
    }

    fun setItemClickListener(listener: OrderListItemClickListener) {
        itemClickListener = listener
    }

    private fun populateOptions() {
        when (from) {
            0, 2, 3 -> {
                // Buttons are added in enum declaration order; for example, with isCuratorable
                // false every entry except Curator is added.
                for (orderByEnum in OrderByEnum.values()) {
                    // The curator option is only offered when curation is available
                    if (OrderByEnum.Curator.orderType != orderByEnum.orderType || isCuratorable) {
                        val radioButton = createOrderButton(orderByEnum)
                        radioGroup.addView(radioButton)
                    }
                }
            }
            1 -> {
                for (searchOrderByEnum in SearchOrderByListGenerator().getOrderByList()) {
                    val radioButton = createOrderButton(searchOrderByEnum)
                    radioGroup.addView(radioButton)
                }
            }
        }

        // Checks at most one button, the first whose data orderType equals orderType; if none
        // match, nothing is checked. The cast holds for the buttons added above, since
        // createOrderButton builds OrderRadioButton instances.
        for (i in 0 until radioGroup.childCount) {
            val button = radioGroup.getChildAt(i) as OrderRadioButton
            val data = button.data
            if (data?.orderType == orderType) {
                button.isChecked = true
                break
            }
        }
    }

    private fun setupCloseButton(view: View) {
        val button: TextView = view.findViewById<TextView>(R.id.product_order_close_icon)!!
        button.setOnClickListener { onCloseClick() }
    }

    /**
     * With no listener set, the tap only closes the sheet.
     */
    fun onRadioButtonClick(view: View) {
        itemClickListener?.onItemClick((view as OrderRadioButton).data)
        dismiss()
    }

    /**
     * Uses requireContext, so it throws if the fragment is not attached; the label comes from the
     * string resource that getOrderByStringRes maps the option to.
     */
    fun createOrderButton(data: IOrderByEnum): RadioButton {
        val radioButton = OrderRadioButton(requireContext())
        radioButton.data = data
        val text = getString(getOrderByStringRes(data))
        radioButton.setButtonText(text)
        radioButton.setOnClickListener { view -> onRadioButtonClick(view) }
        return radioButton
    }

    private fun onCloseClick() {
        dismiss()
    }
}
