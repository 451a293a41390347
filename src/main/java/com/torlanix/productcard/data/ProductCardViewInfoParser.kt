/*
 * Turns a ProductCardEntity into the display models for one product card: price text, an optional
 * promotion price, title, images with an optional cover, and ordered meta fields. getSalePageInfo
 * is the entry point. It calls buildContentInfo for the title, images and fields, then picks the
 * price text either from per-SKU points-pay pairs through resolvePriceText or from the
 * product-level price display type. It also asks PricePromotionMapper for a discounted price. The
 * context and the points-pay config are taken at construction and shared by every call, and
 * coming-soon state is worked out separately in both public methods from the same entity fields.
 */
package com.torlanix.productcard.data

import android.content.Context
import com.torlanix.R
import com.torlanix.base.helper.DisplayPriceTextGenerator
import com.torlanix.base.helper.FavoriteHelper
import com.torlanix.base.helper.PriceText
import com.torlanix.base.helper.PriceTextGenerator
import com.torlanix.base.utils.ui.TextViewUtils
import com.torlanix.core.common.points.arrangeForPointAsc
import com.torlanix.core.common.points.arrangeForPointDesc
import com.torlanix.core.common.points.filterDisplayPairs
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.core.model.bffmodel.scalar.MetaFieldModel
import com.torlanix.core.model.point.PointsPayDisplayType
import com.torlanix.core.model.productcard.ProductCardEntity
import com.torlanix.core.model.salepage.PriceDisplayType
import com.torlanix.customfield.producecard.OrderedProductCardFields
import com.torlanix.data.model.displaytag.DisplayTagUtils
import com.torlanix.data.model.productcard.TemplateField
import com.torlanix.data.model.promotionprice.OriginalPrice
import com.torlanix.data.model.promotionprice.PricePromotionMapper
import com.torlanix.productcard.repo.ProductCardConfig
import com.torlanix.utils.ComingSoonInfo
import com.torlanix.utils.getComingSoonText
import com.torlanix.utils.isComingSoon

/**
 * Keeps only the context and two helpers built at construction; everything else each call needs
 * comes from its arguments.
 */
class ProductCardViewInfoParser constructor(private val context: Context) {

    /**
     * Fetched once when the parser is built and reused by every call, both for the SKU points-pay
     * switch and for the display type chosen in resolvePriceText.
     */
    private val pointsPayConfig = NyConfigV2.getPointsPayConfig()

    /**
     * Used only on the SKU points-pay path; the other price paths build a fresh PriceTextGenerator
     * on each call.
     */
    private val displayPriceTextGenerator = DisplayPriceTextGenerator(context)

    // Uses the lowest-priced pair; points are shown only if some pair needs points.
    private fun resolvePriceText(data: ProductCardEntity): PriceText {
        val displayPointsPayPairsList = data.displayPointsPayPairsList
        // Every branch leaves through an explicit return, and every fallback gives the plain price
        // and suggested price text.
        return when (pointsPayConfig.pointsPayDisplayType) {
            PointsPayDisplayType.Default -> {
                if (displayPointsPayPairsList.isEmpty()) {
                    return displayPriceTextGenerator.getPriceText(data.price, data.suggestPrice)
                }

                // Only the Default type has this check: one zero-point pair anywhere in the
                // unfiltered list forces the plain price. For example, pairs (price 300, 0 points)
                // and (price 200, 50 points) give plain price here. Under PointAsc, if
                // filterDisplayPairs keeps both pairs, the same input gives points text with price
                // 200 and 50 points.
                val hasZeroPoint = displayPointsPayPairsList.any {
                    it.pairsPoints == 0
                }
                if (hasZeroPoint) {
                    return displayPriceTextGenerator.getPriceText(data.price, data.suggestPrice)
                }

                val filteredPairs = filterDisplayPairs(displayPointsPayPairsList)

                // minByOrNull keeps the first pair that has the lowest price, so the arrangement
                // only decides between equally cheap pairs; null means filtering left no pairs.
                val pairsWithMinPrice = arrangeForPointAsc(filteredPairs).minByOrNull {
                    it.pairsPrice
                } ?: return displayPriceTextGenerator.getPriceText(data.price, data.suggestPrice)

                val hasNonZeroPoint = filteredPairs.any {
                    it.pairsPoints != 0
                }
                if (!hasNonZeroPoint) {
                    return displayPriceTextGenerator.getPriceText(data.price, data.suggestPrice)
                }

                return displayPriceTextGenerator.getPointsPayPriceText(
                    data.price,
                    data.suggestPrice,
                    pairsWithMinPrice.pairsPrice,
                    pairsWithMinPrice.pairsPoints
                )
            }
            PointsPayDisplayType.PointAsc -> {
                if (displayPointsPayPairsList.isEmpty()) {
                    return displayPriceTextGenerator.getPriceText(data.price, data.suggestPrice)
                }

                val filteredPairs = filterDisplayPairs(displayPointsPayPairsList)

                val pairsWithMinPrice = arrangeForPointAsc(filteredPairs).minByOrNull {
                    it.pairsPrice
                } ?: return displayPriceTextGenerator.getPriceText(data.price, data.suggestPrice)

                val hasNonZeroPoint = filteredPairs.any {
                    it.pairsPoints != 0
                }
                if (!hasNonZeroPoint) {
                    return displayPriceTextGenerator.getPriceText(data.price, data.suggestPrice)
                }

                return displayPriceTextGenerator.getPointsPayPriceText(
                    data.price,
                    data.suggestPrice,
                    pairsWithMinPrice.pairsPrice,
                    pairsWithMinPrice.pairsPoints
                )
            }
            PointsPayDisplayType.PointDesc -> {
                if (displayPointsPayPairsList.isEmpty()) {
                    return displayPriceTextGenerator.getPriceText(data.price, data.suggestPrice)
                }

                val filteredPairs = filterDisplayPairs(displayPointsPayPairsList)

                // Same steps as PointAsc except for the descending arrangement, which can change
                // which of several equally cheapest pairs is picked.
                val pairsWithMinPrice = arrangeForPointDesc(filteredPairs).minByOrNull {
                    it.pairsPrice
                }
                    ?: return displayPriceTextGenerator.getPriceText(data.price, data.suggestPrice)

                val hasNonZeroPoint = filteredPairs.any {
                    it.pairsPoints != 0
                }
                if (!hasNonZeroPoint) {
                    return displayPriceTextGenerator.getPriceText(data.price, data.suggestPrice)
                }

                return displayPriceTextGenerator.getPointsPayPriceText(
                    data.price,
                    data.suggestPrice,
                    pairsWithMinPrice.pairsPrice,
                    pairsWithMinPrice.pairsPoints
                )
            }
        }
    }

    /**
     * Builds a whole card. Restriction, only-in-store and sale page group are copied straight from
     * the entity, while the favourite flag is looked up by salePageId at call time.
     */
    fun getSalePageInfo(
        data: ProductCardEntity,
        memberCollectionIds: List<String>,
        isSuggestPriceShowPrice: Boolean,
        isCompletedAgeDeclaration: Boolean,
        templateFields: List<TemplateField>,
        isLogin: Boolean
    ): ProductCardSalePageInfo {
        val contentInfo = buildContentInfo(data, isCompletedAgeDeclaration, templateFields)

        // Rebuilt from the same entity fields as in buildContentInfo; here it only drives the
        // price style.
        val comingSoonInfo = ComingSoonInfo(
            data.sellingStartDateTime.toLong(),
            data.listingStartDateTime.toLong(),
            data.isShowSellingStartDateTime,
            data.enableIsComingSoon
        )

        val displayPointsPayPairsList = data.displayPointsPayPairsList
        // With SKU points-pay on, the per-SKU pairs decide the text; otherwise the product-level
        // priceDisplayType and its single pairsPrice and pairsPoint are used.
        val priceDisplay = if (pointsPayConfig.isEnableSkuPointsPay) {
            resolvePriceText(data)
        } else {
            if (data.priceDisplayType == PriceDisplayType.PointPay) {
                PriceTextGenerator(context).getPointsPayPriceText(
                    data.price,
                    data.suggestPrice,
                    data.pairsPrice,
                    data.pairsPoint
                )
            } else {
                PriceTextGenerator(context).getPriceText(
                    data.price,
                    data.suggestPrice
                )
            }
        }

        // The current time in milliseconds is read on each call and passed to the mapper along
        // with the login and suggested-price flags.
        val promotionPrice = PricePromotionMapper().mapDiscountPrice(
            OriginalPrice(data.price, data.suggestPrice),
            memberCollectionIds,
            data.pricePromotion,
            System.currentTimeMillis(),
            isSuggestPriceShowPrice,
            isLogin
        )

        // Promotion text is built only when the card is meant to show a plain price: SKU
        // points-pay is on and there are no pairs, or it is off and the type is not PointPay. A
        // SKU card whose pairs exist but fell back to plain price in resolvePriceText, such as one
        // with a zero-point pair under Default, still gets null here.
        val promotionPriceDisplay = if ((pointsPayConfig.isEnableSkuPointsPay && displayPointsPayPairsList.isEmpty()) ||
            (!pointsPayConfig.isEnableSkuPointsPay && data.priceDisplayType != PriceDisplayType.PointPay)
        ) {
            PriceTextGenerator(context).getPriceText(
                promotionPrice.price,
                promotionPrice.suggestPrice
            )
        } else {
            null
        }

        return ProductCardSalePageInfo(
            salePageId = data.salePageId,
            title = contentInfo.title,
            priceInfo = ProductCardPriceInfo(
                currentPrice = priceDisplay.currentPrice,
                pastPrice = priceDisplay.pastPrice,
                priceLayout = if (ProductCardConfig(context).isPriceFirst()) PriceLayout.PriceFirst else PriceLayout.SuggestPriceFirst,
                priceStyle = when {
                    // Coming soon is checked first, so an unreleased item that is also sold out
                    // keeps the normal style.
                    comingSoonInfo.isComingSoon(context) -> PriceStyle.Normal
                    data.isSoldOut -> PriceStyle.SoldOut
                    else -> PriceStyle.Normal
                }
            ),
            promotionPriceInfo = promotionPriceDisplay?.let {
                // Built only when promotion text exists; the label comes from the mapped promotion
                // price rather than from the text generator.
                ProductCardPromotionPriceInfo(
                    currentPrice = promotionPriceDisplay.currentPrice,
                    pastPrice = promotionPriceDisplay.pastPrice,
                    promotionLabel = promotionPrice.promotionLabel
                )
            },
            imageInfo = contentInfo.imageInfo,
            favoriteButtonStatus = FavoriteButtonStatus(FavoriteHelper(context).isFavorite(data.salePageId)),
            salePageGroup = data.salePageGroup,
            isRestricted = data.isRestricted,
            metaFields = contentInfo.orderedFields,
            promotionPrice = promotionPrice,
            isOnlyInStore = data.isOnlyInStore,
        )
    }

    /**
     * Needs no price work and yields at most one image cover.
     */
    fun buildContentInfo(
        data: ProductCardEntity,
        isCompletedAgeDeclaration: Boolean,
        templateFields: List<TemplateField>
    ): ProductCardContentInfo {
        val comingSoonInfo = ComingSoonInfo(
            data.sellingStartDateTime.toLong(),
            data.listingStartDateTime.toLong(),
            data.isShowSellingStartDateTime,
            data.enableIsComingSoon
        )

        // Covers are tried in a fixed order: coming soon, then only-in-store, then sold out. A
        // sold-out item that is still coming soon therefore shows the coming-soon belt.
        val imageCover = if (comingSoonInfo.isComingSoon(context)) {
            // The two texts differ only in the boolean passed to getComingSoonText; the other
            // covers reuse one text for both slots.
            ProductCardImageCover(
                ProductCardImageCoverTextPosition.BOTTOM,
                false,
                CoverTextStyle.Belt,
                getComingSoonText(context, comingSoonInfo.sellingStartTime, comingSoonInfo.listingStartTime, true),
                getComingSoonText(context, comingSoonInfo.sellingStartTime, comingSoonInfo.listingStartTime, false)
            )
        } else if (data.isOnlyInStore && NyConfigV2.isEnableOnlyInStore()) {
            // The entity flag alone is not enough; the global only-in-store switch must also be
            // on.
            val onlyInStoreText = context.getString(R.string.product_card_only_in_store)
            ProductCardImageCover(
                ProductCardImageCoverTextPosition.BOTTOM,
                false,
                CoverTextStyle.Belt,
                onlyInStoreText,
                onlyInStoreText
            )
        } else if (data.isSoldOut) {
            // The text depends on soldOutActionType and is computed twice with the same arguments,
            // once for each slot.
            ProductCardImageCover(
                ProductCardImageCoverTextPosition.BOTTOM,
                false,
                CoverTextStyle.Belt,
                TextViewUtils.getSoldOutText(context, data.soldOutActionType),
                TextViewUtils.getSoldOutText(context, data.soldOutActionType)
            )
        } else {
            null
        }

        val multiplePicUrls = data.multiplePicUrls
        // Falls back to a one-item list holding singlePicUrl, so the image list always has at
        // least one entry.
        val picUrls = if (multiplePicUrls.isEmpty()) listOf(data.singlePicUrl) else multiplePicUrls

        // Only the first image carries the badge.
        val images = picUrls.mapIndexed { index, url ->
            ProductCardImage(
                url,
                if (index == 0) listOf(DisplayTagUtils.getProductBadgeImageUrl(data.displayTags)) else emptyList(),
                data.isRestricted && !isCompletedAgeDeclaration
            )
        }

        // The restriction condition is applied both to each image and to the whole image info. An
        // absent metaFields is replaced with a default MetaFieldModel before the fields are
        // ordered by templateFields.
        return ProductCardContentInfo(
            data.title,
            ProductCardImageInfo(images, data.isRestricted && !isCompletedAgeDeclaration, imageCover),
            OrderedProductCardFields.from(
                templateFields,
                data.metaFields ?: MetaFieldModel(),
                data.title
            )
        )
    }
}
