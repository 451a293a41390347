/*
 * Holds two optional sale-page flags read by Gson from keys matching the property names.
 */
package com.torlanix.data.model.salepage

import com.google.gson.annotations.SerializedName

data class SalePageSetting(
    @SerializedName("isEnableNewGallery")
    val isEnableNewGallery: Boolean?,
    @SerializedName("isSalePageVideoAutoDisplay")
    val isSalePageVideoAutoDisplay: Boolean?,
)
