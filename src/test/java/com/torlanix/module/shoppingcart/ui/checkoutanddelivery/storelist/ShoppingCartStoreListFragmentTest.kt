/*
 * Opens ShoppingCartStoreListFragment against the stub server and checks what its recycler view
 * holds. The first page holds 50 stores, and scrolling to the end loads the rest. A shopId stored
 * in the ny_config preferences changes the server's answer so that the list stays empty, while the
 * progress bar still goes away.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery.storelist

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torlanix.R
import com.torlanix.stubserver.StubServer
import com.torlanix.testing.idleUntil
import com.torlanix.testing.openInHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ShoppingCartStoreListFragmentTest {

    private val server = StubServer()
    /**
     * Shared by setUp and by the preference write in the second test.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = server.useForApp(app)

    @After
    fun tearDown() = server.close()

    @Test
    fun listsTheStoresOfItsTypeFiftyAtATimeAndLoadsMoreOnScroll() {
        val activity = openInHolder(ShoppingCartStoreListFragment.newInstance(StoreListType.Retail))
        val list = activity.findViewById<RecyclerView>(R.id.shoppingcart_storelist_recyclerview)!!

        // Stores load asynchronously, so the test waits for the first items before asserting.
        idleUntil { list.adapter!!.itemCount > 0 }
        assertEquals("Pickup stores", activity.supportActionBar!!.title)
        assertEquals(50, list.adapter!!.itemCount)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.shoppingcart_storelist_progressbar)!!.visibility)
        assertEquals("Retail store 1", list.getChildAt(0).findViewById<TextView>(R.id.shoppingcart_store_info_name)!!.text)
        assertEquals("11 Oak Ave", list.getChildAt(0).findViewById<TextView>(R.id.shoppingcart_store_info_address)!!.text)

        // Scrolling far past the content reaches the last row, which triggers the next page: the
        // 50 first-page stores plus 6 more give 56.
        list.scrollBy(0, 100_000)
        idleUntil { list.adapter!!.itemCount > 50 }
        assertEquals(56, list.adapter!!.itemCount)
    }

    @Test
    fun anotherReturnCodeShowsAnEmptyList() {
        // Stored before the fragment opens so the request it makes uses shopId 2.
        app.getSharedPreferences("ny_config", Context.MODE_PRIVATE).edit().putInt("shopId", 2).commit()

        val activity = openInHolder(ShoppingCartStoreListFragment.newInstance(StoreListType.All))
        val progressBar = activity.findViewById<View>(R.id.shoppingcart_storelist_progressbar)!!

        // Hiding the progress bar marks the request as finished even though nothing was added.
        idleUntil { progressBar.visibility == View.GONE }
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.shoppingcart_storelist_recyclerview)!!.adapter!!.itemCount)
    }
}
