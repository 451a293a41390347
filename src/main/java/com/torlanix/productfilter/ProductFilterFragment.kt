/*
 * Builds the filter list in code: a bold title for each group and a check box for each option,
 * inside a scroll view capped at maxHeight. Box taps go to the view model's pick, and its picked
 * set sets the state of every box. Reaching the bottom asks for more options.
 */
package com.torlanix.productfilter

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

/**
 * The filter screen: a check box per option of each group of the repository its parent (a
 * ProductFilterRepoProvider) gives. The parent reads the pick from this fragment's view model.
 */
class ProductFilterFragment : Fragment() {
    /**
     * MEASURED_SIZE_MASK is the largest measured size, so the cap does not bind until setMaxHeight
     * runs.
     */
    private var maxHeight = View.MEASURED_SIZE_MASK
    private val viewModel: ProductFilterViewModel by viewModels()
    private val checkBoxes = mutableMapOf<ProductFilterOption, CheckBox>()

    /**
     * The factory runs when viewModel is first read in onCreateView. The cast throws if the parent
     * fragment is not a ProductFilterRepoProvider, and requireParentFragment throws if there is no
     * parent.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelFactory {
            initializer {
                ProductFilterViewModel((requireParentFragment() as ProductFilterRepoProvider).getProductFilterRepository())
            }
        }

    fun setMaxHeight(height: Int) {
        maxHeight = height
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // A recreated view drops the boxes of the old one. An option equal to an earlier one
        // replaces that option's box in the map.
        checkBoxes.clear()
        for (group in viewModel.groups) {
            list.addView(TextView(context).apply { text = group.title; setTypeface(typeface, Typeface.BOLD) })
            for (option in group.options) {
                list.addView(CheckBox(context).apply {
                    text = option.label
                    // A CheckBox toggles before its click listener runs, so isChecked already
                    // holds the new state.
                    setOnClickListener { viewModel.pick(option, isChecked) }
                    checkBoxes[option] = this
                })
            }
        }
        return object : ScrollView(context) {
            override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST))
            }
        }.apply {
            addView(list)
            setOnScrollChangeListener { v, _, _, _, _ -> if (!v.canScrollVertically(1)) viewModel.loadMore() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.picked.observe(viewLifecycleOwner) { picked ->
            checkBoxes.forEach { (option, box) -> box.isChecked = option in picked }
        }
    }
}
