/*
 * Keeps the repository's groups, read once at construction, and the picked options as LiveData
 * seeded from the repository. The fragment reads both, and the final pick goes back out through
 * the repository.
 */
package com.torlanix.productfilter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The filter's options and the options picked so far.
 */
class ProductFilterViewModel(private val repository: ProductFilterRepository) : ViewModel() {
    val groups: List<ProductFilterGroup> = repository.getFilterGroups()

    private val pickedOptions = MutableLiveData(repository.getPickedOptions())
    val picked: LiveData<Set<ProductFilterOption>> = pickedOptions

    /**
     * Uses set arithmetic: {A} plus B gives {A, B}, and then minus A gives {B}. A null value
     * counts as empty.
     */
    fun pick(option: ProductFilterOption, isPicked: Boolean) {
        val now = pickedOptions.value.orEmpty()
        pickedOptions.value = if (isPicked) now + option else now - option
    }

    fun clearFilter() {
        pickedOptions.value = emptySet()
    }

    fun getSelectedFilterOption(): Any = repository.toSelectedFilterOption(pickedOptions.value.orEmpty())

    fun loadMore() = repository.loadMore()
}
