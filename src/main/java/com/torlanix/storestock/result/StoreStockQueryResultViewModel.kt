/*
 * The screen-facing values are Compose MutableStates, so a change recomposes their readers. retry
 * reuses the skuId and cityId of the last loadStoreStock; before any load, it queries skuId 0.
 * Each load runs in viewModelScope and fetches the description first, then the stores.
 */
package com.torlanix.storestock.result

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.torlanix.data.model.storestock.StoreStockItemData
import com.torlanix.data.model.storestock.StoreStockQueryResult
import kotlinx.coroutines.launch

/**
 * The stores that hold one SKU: with a city, that city's stores; without (cityId 0), every store.
 * A failed query or a return code other than API0001 sets isSystemBusy.
 */
class StoreStockQueryResultViewModel(private val repo: StoreStockQueryResultRepo) : ViewModel() {
    val storeList = mutableStateOf<List<StoreStockItemData>>(emptyList())
    val queryMessage = mutableStateOf<String?>(null)
    val isLoading = mutableStateOf(false)
    val isRetrying = mutableStateOf(false)
    val isSystemBusy = mutableStateOf(false)

    var selectedStoreId = 0
        private set
    var isOverSea: Boolean? = null
        private set
    var storeReservationDescription = ""
        private set

    private var skuId = 0L
    private var cityId = 0

    fun loadStoreStock(skuId: Int, cityId: Int) {
        this.skuId = skuId.toLong()
        this.cityId = cityId
        load(isLoading)
    }

    fun retry() = load(isRetrying)

    fun updateSelectedStoreId(storeId: Int) {
        selectedStoreId = storeId
    }

    fun updateIsOverSea(isOverSea: Boolean) {
        this.isOverSea = isOverSea
    }

    private fun load(progress: MutableState<Boolean>) {
        progress.value = true
        isSystemBusy.value = false
        // The list is cleared before the request so that a reload never shows the previous SKU's
        // stores.
        storeList.value = emptyList()
        viewModelScope.launch {
            try {
                // A null description leaves queryMessage null and the reservation text empty. An
                // exception here skips the store query.
                val description = repo.getStockDescription()
                queryMessage.value = description?.data
                storeReservationDescription = description?.data.orEmpty()
                if (cityId != 0) {
                    storeList.value = repo.queryStoreStockByCity(skuId, cityId).stores()
                } else {
                    storeList.value = repo.queryStoreStock(skuId).stores()
                }
            } catch (e: Exception) {
                isSystemBusy.value = true
            }
            progress.value = false
        }
    }

    /**
     * For example, returnCode "API0002" makes takeIf return null, so checkNotNull throws "store
     * stock query failed: API0002". API0001 with null data throws too.
     */
    private fun StoreStockQueryResult?.stores(): List<StoreStockItemData> =
        checkNotNull(this?.takeIf { it.returnCode == "API0001" }?.data) { "store stock query failed: ${this?.returnCode}" }
}

/**
 * create ignores modelClass and always returns this ViewModel, so the unchecked cast holds only
 * when that class is asked for.
 */
class StoreStockQueryResultViewModelFactory(private val repo: StoreStockQueryResultRepo) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = StoreStockQueryResultViewModel(repo) as T
}
