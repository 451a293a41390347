/*
 * Rewrites an image URL to point at a pre-compressed variant sized for the current window.
 * getParsedUrl uses parseUrl to read the compressType and compress query parameters, picks one
 * variant, then uses modifyUrl to swap in its name. Each failure path falls back to the original
 * URL.
 */
package com.quasatra.app.androiduicore.ui.element.leaf.image

import android.net.Uri

class ImageUrlCompressQueryParser {
    private fun modifyUrl(originalUrl: String, newLastPathSegment: String): String {
        return try {
            val oldUri = Uri.parse(originalUrl)
            // All query parameters are removed, so the rewritten URL no longer carries assetName,
            // compressType or compress.
            val builder = oldUri.buildUpon().clearQuery()
            val oldPathSegments = oldUri.pathSegments

            if (oldPathSegments.isNotEmpty()) {
                val newPathSegments = oldPathSegments.toMutableList()
                newPathSegments[newPathSegments.lastIndex] = newLastPathSegment

                val finalPath = buildString {
                    // Restores the leading slash that joinToString would drop, so an absolute path
                    // such as /img/pic.png becomes /img/a_720 rather than img/a_720.
                    if (oldUri.path?.startsWith("/") == true && newPathSegments.isNotEmpty()) {
                        append("/")
                    }
                    append(newPathSegments.joinToString("/"))
                }
                builder.path(finalPath)
                builder.build().toString()
            } else {
                originalUrl
            }
        } catch (_: Exception) {
            originalUrl
        }
    }

    private fun parseUrl(url: String): ParsedUrlInfo {
        return try {
            val uri = Uri.parse(url)
            val assetName = uri.getQueryParameter("assetName").orEmpty()
            val compressTypeValue = uri.getQueryParameter("compressType")
            val optionsStr = uri.getQueryParameter("compress").orEmpty()

            val rawOptions = if (optionsStr.isNotEmpty()) optionsStr.split(',') else emptyList()

            // Each entry must fully match letters, an underscore and digits, e.g. "a_720" gives
            // type "a" and width 720; other entries, and digit runs too large for Int, are
            // dropped.
            val options = rawOptions.mapNotNull { option ->
                val pattern = "([a-zA-Z]+)_(\\d+)".toRegex()
                val matchResult = pattern.matchEntire(option)
                matchResult?.let {
                    val (typeStr, widthStr) = it.destructured
                    val width = widthStr.toIntOrNull() ?: return@mapNotNull null
                    ImageVariant(
                        name = option,
                        compressType = CompressType.from(typeStr),
                        maxWidth = width
                    )
                }
            }
            ParsedUrlInfo(
                assetName = assetName,
                compressType = CompressType.from(compressTypeValue),
                compressOptions = options
            )
        } catch (_: Throwable) {
            ParsedUrlInfo("", CompressType.Unknown, emptyList())
        }
    }

    fun getParsedUrl(windowWidthPx: Int, originalUrl: String): String {
        val parsedInfo = parseUrl(originalUrl)

        // For candidates of the URL's type at widths 360, 720 and 1080, an 800px window picks 1080
        // as the smallest that covers it, and a 1200px window falls back to 1080 as the widest; an
        // Unknown type leaves no candidates.
        val newAssetName = parsedInfo.compressOptions
            .filter { option ->
                parsedInfo.compressType != CompressType.Unknown &&
                    option.compressType == parsedInfo.compressType
            }
            .sortedBy { it.maxWidth }
            .let { sortedOptions ->
                sortedOptions.firstOrNull { it.maxWidth >= windowWidthPx } ?: sortedOptions.lastOrNull()
            }?.name

        return if (newAssetName != null) {
            "${modifyUrl(originalUrl, newAssetName)}.webp"
        } else {
            originalUrl
        }
    }
}
