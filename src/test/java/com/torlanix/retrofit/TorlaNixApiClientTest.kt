/*
 * Calls TorlaNixApiClient.getPromotionDetailList2 against the stub server and checks the decoded
 * promotion detail. The second and third arguments page through the sale pages: (0, 50) gives 2001
 * to 2050, and (50, 50) gives the remaining three. An unknown promotion returns API0002 with no
 * list.
 */
package com.torlanix.retrofit

import com.torlanix.stubserver.StubServer
import com.torlanix.testing.awaitOnMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TorlaNixApiClientTest {

    private val server = StubServer()

    @Before
    fun setUp() = server.useForApp(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = server.close()

    @Test
    fun promotionDetailListPagesThroughEachPromotionsSalePages() {
        val first = TorlaNixApiClient.getPromotionDetailList2(1001, 0, 50).awaitOnMain()
        assertEquals("API0001", first.ReturnCode)
        assertEquals("Any 3 items, 10% off", first.Title)
        assertEquals((2001..2050).toList(), first.TargetSalePageList.map { it.SalePageId })

        val second = TorlaNixApiClient.getPromotionDetailList2(1001, 50, 50).awaitOnMain()
        assertEquals(listOf(2051, 2052, 2053), second.TargetSalePageList.map { it.SalePageId })

        // Promotion 1002 has six sale pages, so one page of 50 holds them all.
        val other = TorlaNixApiClient.getPromotionDetailList2(1002, 0, 50).awaitOnMain()
        assertEquals(1002, other.PromotionId)
        assertEquals(listOf("Wool scarf, white", "Knit cap, white"), other.TargetSalePageList.take(2).map { it.Title })
        assertEquals(6, other.TargetSalePageList.size)
    }

    @Test
    fun unknownPromotionGivesTheServersErrorCode() {
        val detail = TorlaNixApiClient.getPromotionDetailList2(9999, 0, 50).awaitOnMain()
        assertEquals("API0002", detail.ReturnCode)
        // On an error the list field is null, not empty.
        assertEquals(null, detail.TargetSalePageList)
    }
}
