package com.quasatra.app.androiduicore.ui.element.leaf.image

/**
 * The query of an image URL: its asset name, the wanted compression and the variants on offer.
 */
data class ParsedUrlInfo(
    val assetName: String,
    val compressType: CompressType,
    val compressOptions: List<ImageVariant>,
)

/**
 * One compressed variant, e.g. "webp_480": its name, type and widest width in px.
 */
data class ImageVariant(
    val name: String,
    val compressType: CompressType,
    val maxWidth: Int,
)

enum class CompressType(val value: String) {
    Webp("webp"),
    Unknown("");

    companion object {
        /**
         * Case-insensitive; null, empty or unknown text gives Unknown.
         */
        fun from(value: String?): CompressType {
            return entries.firstOrNull { it != Unknown && it.value.equals(value, true) } ?: Unknown
        }
    }
}
