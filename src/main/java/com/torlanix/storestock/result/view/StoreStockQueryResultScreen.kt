/*
 * Every value and action comes in as a parameter, so the caller owns loading and retry. Rows are
 * built with forEach in one scrolling Column, so every store is composed at once rather than
 * lazily.
 */
package com.torlanix.storestock.result.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.torlanix.R
import com.torlanix.data.model.storestock.StoreStockItemData

/**
 * The store-stock result: the shop's description, then each store with its stock (a tap opens the
 * store, Reserve reserves there); while loading a loading line, and with no store the empty state
 * with a button that queries again.
 */
@Composable
fun StoreStockQueryResultScreen(
    storeList: List<StoreStockItemData>,
    queryMsg: String?,
    demandEnabled: Boolean,
    onClickStoreItem: (StoreStockItemData) -> Unit,
    onClickReservation: (StoreStockItemData, Boolean) -> Unit,
    isLoading: Boolean,
    isRetrying: Boolean,
    onClickRetry: () -> Unit,
) {
    // One scroll state moves the description, the rows and the footer together.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        queryMsg?.let { Text(it, Modifier.padding(16.dp)) }
        // clickable comes before padding, so the padded edges are part of each row's tap area.
        storeList.forEach { store ->
            Row(
                Modifier.fillMaxWidth().clickable { onClickStoreItem(store) }.padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the text column all the width the button leaves, which keeps
                // Reserve at the end of the row.
                Column(Modifier.weight(1f)) {
                    Text(store.storeName, fontWeight = FontWeight.Bold)
                    store.address?.let { Text(it) }
                    Text(stringResource(R.string.store_stock_quantity, store.stockQty))
                }
                // demandEnabled is only passed through to the callback, together with the tapped
                // store.
                Button(onClick = { onClickReservation(store, demandEnabled) }) {
                    Text(stringResource(R.string.store_stock_reserve))
                }
            }
            // A divider follows every row, including the last one.
            HorizontalDivider()
        }
        when {
            // isLoading is checked first, so an empty list during loading shows the loading line,
            // not the empty state. When stores are present and nothing is loading, nothing follows
            // the list.
            isLoading -> Text(stringResource(R.string.store_stock_loading), Modifier.padding(16.dp))
            storeList.isEmpty() -> Column(Modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(stringResource(R.string.store_stock_empty))
                // The button is disabled during a retry to stop repeated taps. isLoading is false
                // then, so the empty state stays up with the loading label on its button.
                Button(onClick = onClickRetry, enabled = !isRetrying) {
                    Text(stringResource(if (isRetrying) R.string.store_stock_loading else R.string.store_stock_query_again))
                }
            }
        }
    }
}
