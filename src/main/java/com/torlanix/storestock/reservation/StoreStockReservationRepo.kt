/*
 * Wraps the store-reservation API calls and turns their raw responses into values the screen can
 * use. createReservation reports success as a boolean. getCountryCodeList maps the country-code
 * response to display objects. getStoreLocation builds a StoreInfo for one store. No state is kept
 * between calls, so they can be made in any order.
 */
package com.torlanix.storestock.reservation

import com.torlanix.base.api.WebApiClient
import com.torlanix.base.utils.StringUtils
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.data.model.newo2o.LocationListDataList
import com.torlanix.storestock.reservation.model.CountryCodeDisplay

class StoreStockReservationRepo {

    /**
     * Returns true only when the response's returnCode equals "API0001"; any other code yields
     * false, with no detail passed on.
     */
    suspend fun createReservation(
        shopId: Int,
        locationId: Int,
        pickupName: String,
        pickupCountryCode: String,
        pickupCellphone: String,
        salePageId: Int,
        saleProductSKUId: Long,
    ): Boolean {
        val result = WebApiClient.createStoreStockReservation(
            shopId,
            locationId,
            pickupName,
            pickupCountryCode,
            pickupCellphone,
            salePageId,
            saleProductSKUId,
            1,
        )

        return result.returnCode == "API0001"
    }

    /**
     * Builds the telephone string. For example, telPrepend "02" and tel "12345678" give
     * "(02)12345678", tel alone gives "12345678", and a null location gives an empty string.
     */
    private fun formatTelephone(storeDataList: LocationListDataList?): String {
        val telephone = StringBuffer()
        if (storeDataList != null) {
            if (!StringUtils.isNullOrEmpty(storeDataList.telPrepend)) {
                telephone.append("(" + storeDataList.telPrepend + ")")
            }

            if (!StringUtils.isNullOrEmpty(storeDataList.tel)) {
                telephone.append(storeDataList.tel)
            }
        }

        return if (telephone.isNotEmpty()) telephone.toString() else ""
    }

    suspend fun getCountryCodeList(): List<CountryCodeDisplay> {
        val response = WebApiClient.getCountryCodeList(NyConfigV2.getShopId())
        // A null data list becomes an empty list, so callers never receive null.
        return response.data?.map { data ->
            CountryCodeDisplay(
                data.country,
                data.countryCode,
            )
        } ?: emptyList()
    }

    suspend fun getStoreLocation(storeId: Int): StoreInfo {
        val response = WebApiClient.getLocationDetail(storeId)
        // A failed HTTP response, a null body or a null datum all fall back to a no-argument
        // StoreInfo instead of throwing.
        return if (response.isSuccessful) {
            val locationDetailRoot = response.body()

            if (locationDetailRoot?.datum != null) {
                val storeData = response.body()?.datum

                StoreInfo(
                    storeData?.name ?: "",
                    storeData?.address ?: "",
                    formatTelephone(storeData),
                )
            } else {
                StoreInfo()
            }
        } else {
            StoreInfo()
        }
    }
}
