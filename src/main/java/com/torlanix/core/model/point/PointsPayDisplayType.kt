/*
 * NyConfigV2.getPointsPayConfig builds PointsPayConfig, choosing a constant by exact stored name.
 */
package com.torlanix.core.model.point

enum class PointsPayDisplayType {
    Default,
    PointAsc,
    PointDesc,
}

data class PointsPayConfig(
    val pointsPayDisplayType: PointsPayDisplayType,
    val isEnableSkuPointsPay: Boolean,
)
