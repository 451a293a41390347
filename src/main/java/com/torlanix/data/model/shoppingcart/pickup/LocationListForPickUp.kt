/*
 * Gson models that mirror the pickup-location response: a return code, then data wrapping the
 * location list.
 */
package com.torlanix.data.model.shoppingcart.pickup

import com.google.gson.annotations.SerializedName

/** The cart API's page of pickup locations. */
class LocationListForPickUpResponse(
    @SerializedName("ReturnCode") val returnCode: String?,
    @SerializedName("Data") val locationListForPickUpData: LocationListForPickUpData?,
)

/**
 * A missing LocationList key leaves this null, not empty.
 */
class LocationListForPickUpData(@SerializedName("LocationList") val locationLists: List<LocationItem>?)

class LocationItem(
    @SerializedName("Name") val name: String?,
    @SerializedName("Address") val address: String?,
)
