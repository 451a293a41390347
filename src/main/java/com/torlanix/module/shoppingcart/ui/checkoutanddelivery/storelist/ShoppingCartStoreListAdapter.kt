/*
 * Shows pickup stores in a RecyclerView. setItems replaces the adapter's own list of rows and
 * addItems appends to it. onBindViewHolder hands each row to a ShoppingCartStoreInfoViewHolder,
 * which writes the location's name and address.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery.storelist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torlanix.module.shoppingcart.R
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.storelist.wrapper.IShoppingCartStoreListWrapper
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.storelist.wrapper.ShoppingCartStoreInfoWrapper

/** The pickup store rows; the caller redraws after setItems or addItems. */
class ShoppingCartStoreListAdapter : RecyclerView.Adapter<ShoppingCartStoreInfoViewHolder>() {
    private val items = mutableListOf<IShoppingCartStoreListWrapper>()

    /**
     * The elements are copied into the adapter's own list, so later changes to the caller's list
     * are not seen here.
     */
    fun setItems(list: MutableList<IShoppingCartStoreListWrapper>) {
        items.clear()
        items.addAll(list)
    }

    fun addItems(list: MutableList<IShoppingCartStoreListWrapper>) {
        items.addAll(list)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ShoppingCartStoreInfoViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.shoppingcart_store_info_item, parent, false)
    )

    /**
     * Every row is cast to ShoppingCartStoreInfoWrapper, so any other
     * IShoppingCartStoreListWrapper in the list throws ClassCastException here.
     */
    override fun onBindViewHolder(holder: ShoppingCartStoreInfoViewHolder, position: Int) =
        holder.bind(items[position] as ShoppingCartStoreInfoWrapper)
}

/** Shows a store's name and address. */
class ShoppingCartStoreInfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The !! makes a layout that lacks either id fail when the holder is created, not later at
     * bind.
     */
    private val name: TextView = view.findViewById<TextView>(R.id.shoppingcart_store_info_name)!!
    private val address: TextView = view.findViewById<TextView>(R.id.shoppingcart_store_info_address)!!

    fun bind(wrapper: ShoppingCartStoreInfoWrapper) {
        name.text = wrapper.locationItem.name
        address.text = wrapper.locationItem.address
    }
}
