/*
 * Merges the two GraphQL results for one sale page, the main query and the extra query, into a
 * single immutable model. The secondary constructor is the conversion path. Most scalars are
 * copied as they are. Numeric amounts become BigDecimal. Nullable lists of nullable items are
 * filtered and wrapped in model types. A few flags get a false or empty default so they are never
 * null. The class is a plain class, not a data class, so equals, hashCode and toString are written
 * by hand. Each one names every property, so a new property must be added to all three or they
 * will ignore it.
 */
package com.torlanix.data.bffmodel.salepage

import com.torlanix.core.model.bffmodel.scalar.MetaFieldModel
import com.torlanix.core.model.date.NyTimestamp
import com.torlanix.core.model.displaytag.DisplayTagGroup
import com.torlanix.core.model.displaytag.DisplayTagKey
import com.torlanix.core.model.displaytag.ProductBadgeImageUrl
import com.torlanix.core.model.salepagegroup.SalePageGroup
import com.torlanix.core.model.salepagegroup.SalePageGroupIconStyle
import com.torlanix.data.model.salepagev2info.PromotionPrice
import com.torlanix.data.model.salepagev2info.SkuPromotionPrice
import com.torlanix.data.model.saleschannel.SalesChannel
import com.torlanix.data.model.saleschannel.isOnlyInStore
import com.torlanix.graphql.api.Android_salePageQuery
import com.torlanix.graphql.api.Android_salePage_extraQuery
import java.math.BigDecimal

/**
 * Nullable properties keep the query's "absent" state as null. The non-null ones (isComingSoon,
 * isRestricted, isShowSellingStartDateTime, enableIsComingSoon, isSalePageBundle, isOnlyInStore,
 * metaFields) are filled with defaults by the secondary constructor when built from the queries.
 */
class SalePageMainInfoResponse(
    val id: Int?,
    val shopId: Int?,
    val shopName: String?,
    val shopCategoryId: Int?,
    val categoryName: String?,
    val title: String?,
    val shortDescription: String?,
    val subDescript: String?,
    val suggestPrice: BigDecimal?,
    val price: BigDecimal?,
    val minSuggestPrice: BigDecimal?,
    val minPrice: BigDecimal?,
    val maxSuggestPrice: BigDecimal?,
    val maxPrice: BigDecimal?,
    val sellingStartDateTime: NyTimestamp?,
    val imageList: List<SalePageImage>?,
    val mainImageVideo: MainImageVideo?,
    val hasSKU: Boolean?,
    val statusDef: String?,
    val skuPropertySetList: List<SKUPropertySet>?,
    val saleProductSkuIdList: List<Int>?,
    val pointsPayPairsList: List<PointsPayPair>?,
    val displayPointsPayPairsList: List<DisplayPointsPayPair>?,
    val isShareToBuy: Boolean?,
    val majorList: List<MajorList>?,
    val salePageGiftList: List<SalePageGift>?,
    val payProfileTypeDefList: List<String>?,
    val payProfileTypeList: List<PayProfileType>?,
    val shippingTypeList: List<ShippingType>?,
    val installmentList: List<InstallmentList>?,
    val isShowSoldQty: Boolean?,
    val soldQty: Int?,
    val isShowStockQty: Boolean?,
    val isShowTradesOrderList: Boolean?,
    val tradesOrderListUri: TradesOrderListUri?,
    val isDisplayExcludeECouponDiscount: Boolean?,
    val freeShippingTypeTag: FreeShippingTypeTag?,
    val purchaseExtraAmountThreshold: BigDecimal?,
    val isPurchaseExtra: Boolean?,
    val salePageKindDef: String?,
    val canOverseaShipping: Boolean?,
    val isAPPOnlyPromotion: Boolean?,
    val isEnableBookingPickupDate: Boolean?,
    val prepareDays: Int?,
    val availablePickupStartDateTime: NyTimestamp?,
    val availablePickupEndDateTime: NyTimestamp?,
    val eCoupon: List<ECoupon>?,
    val promotion: List<Promotion>?,
    val locationId: Int?,
    val serviceType: String?,
    val soldOutActionType: String?,
    val displayTags: List<DisplayTagGroup>?,
    val isComingSoon: Boolean,
    val salePageGroup: SalePageGroup?,
    val priceSkuPromotion: List<PromotionPrice>?,
    val isRestricted: Boolean,
    val listingStartDateTime: NyTimestamp?,
    val isShowSellingStartDateTime: Boolean,
    val enableIsComingSoon: Boolean,
    val isSalePageBundle: Boolean,
    val hiddenCodeOrSalePageId: String?,
    val isOnlyInStore: Boolean,
    val metaFields: MetaFieldModel,
) {
    // Identity, pricing, images, SKU, payment, shipping, display tags and group data come from
    // bffMainInfo. Installments, quantities, coupons, promotions, pickup window, SKU promotion
    // prices, listing time, sales channel and metafields come from bffExtraMainInfo. Amounts are
    // converted through toString() into BigDecimal; if the source value is a Double such as 19.9,
    // this yields exactly 19.9 rather than the long binary expansion BigDecimal(double) would
    // give. payProfileTypeDefList is the only list turned into an empty list when absent; the
    // other lists stay null.
    constructor(
        bffMainInfo: Android_salePageQuery.MainInfo,
        bffExtraMainInfo: Android_salePage_extraQuery.MainInfo,
    ) : this(
        id = bffMainInfo.id,
        shopId = bffMainInfo.shopId,
        shopName = bffMainInfo.shopName,
        shopCategoryId = bffMainInfo.shopCategoryId,
        categoryName = bffMainInfo.categoryName,
        title = bffMainInfo.title,
        shortDescription = bffMainInfo.shortDescription,
        subDescript = bffMainInfo.subDescript,
        suggestPrice = bffMainInfo.suggestPrice?.let { BigDecimal(it.toString()) },
        price = bffMainInfo.price?.let { BigDecimal(it.toString()) },
        minSuggestPrice = bffMainInfo.minSuggestPrice?.let { BigDecimal(it.toString()) },
        minPrice = bffMainInfo.minPrice?.let { BigDecimal(it.toString()) },
        maxSuggestPrice = bffMainInfo.maxSuggestPrice?.let { BigDecimal(it.toString()) },
        maxPrice = bffMainInfo.maxPrice?.let { BigDecimal(it.toString()) },
        sellingStartDateTime = bffMainInfo.sellingStartDateTime,
        imageList = bffMainInfo.imageList?.mapNotNull { it?.let { SalePageImage(it) } },
        mainImageVideo = bffMainInfo.mainImageVideo?.let { MainImageVideo(it) },
        hasSKU = bffMainInfo.hasSKU,
        statusDef = bffMainInfo.statusDef,
        skuPropertySetList = bffMainInfo.skuPropertySetList?.mapNotNull { it?.let { SKUPropertySet(it) } },
        saleProductSkuIdList = bffMainInfo.saleProductSKUIdList?.filterNotNull(),
        pointsPayPairsList = bffMainInfo.pointsPayPairsList?.mapNotNull { it?.let { PointsPayPair(it) } },
        displayPointsPayPairsList = bffMainInfo.displayPointsPayPairsList?.mapNotNull { it?.let { DisplayPointsPayPair(it) } },
        isShareToBuy = bffMainInfo.isShareToBuy,
        majorList = bffMainInfo.majorList?.mapNotNull { it?.let { MajorList(it) } },
        salePageGiftList = bffMainInfo.salePageGiftList?.mapNotNull { it?.let { SalePageGift(it) } },
        payProfileTypeDefList = bffMainInfo.payProfileTypeDefList?.filterNotNull().orEmpty(),
        payProfileTypeList = bffMainInfo.payProfileTypeList?.mapNotNull { it?.let { PayProfileType(it) } },
        shippingTypeList = bffMainInfo.shippingTypeList?.mapNotNull { it?.let { ShippingType(it) } },
        installmentList = bffExtraMainInfo.installmentList?.mapNotNull { it?.let { InstallmentList(it) } },
        isShowSoldQty = bffExtraMainInfo.isShowSoldQty,
        soldQty = bffExtraMainInfo.soldQty,
        isShowStockQty = bffExtraMainInfo.isShowStockQty,
        isShowTradesOrderList = bffExtraMainInfo.isShowTradesOrderList,
        tradesOrderListUri = bffExtraMainInfo.tradesOrderListUri?.let { TradesOrderListUri(it) },
        isDisplayExcludeECouponDiscount = bffExtraMainInfo.isDisplayExcludeECouponDiscount,
        freeShippingTypeTag = bffExtraMainInfo.freeShippingTypeTag?.let { FreeShippingTypeTag(it) },
        purchaseExtraAmountThreshold = bffExtraMainInfo.purchaseExtraAmountThresholdV2?.let { BigDecimal(it.toString()) },
        isPurchaseExtra = bffExtraMainInfo.isPurchaseExtra,
        salePageKindDef = bffExtraMainInfo.salePageKindDef,
        canOverseaShipping = bffExtraMainInfo.canOverseaShipping,
        isAPPOnlyPromotion = bffExtraMainInfo.isAPPOnlyPromotion,
        isEnableBookingPickupDate = bffExtraMainInfo.isEnableBookingPickupDate,
        prepareDays = bffExtraMainInfo.prepareDays,
        availablePickupStartDateTime = bffExtraMainInfo.availablePickupStartDateTime,
        availablePickupEndDateTime = bffExtraMainInfo.availablePickupEndDateTime,
        eCoupon = bffExtraMainInfo.eCoupons?.mapNotNull { it?.let { ECoupon(it) } },
        promotion = bffExtraMainInfo.promotions?.mapNotNull { it?.let { Promotion(it) } },
        locationId = bffExtraMainInfo.locationId,
        serviceType = bffExtraMainInfo.serviceType,
        soldOutActionType = bffMainInfo.soldOutActionType,
        displayTags = bffMainInfo.displayTags?.mapNotNull {
            // The lambda never returns null, so mapNotNull drops nothing here. A null group entry
            // becomes a DisplayTagGroup with a null group and an empty key list. A null key
            // becomes a DisplayTagKey whose id and times are null. Because picUrl uses a plain
            // let, a ProductBadgeImageUrl is always created, holding a possibly null ratioOneToOne
            // and an empty second argument. Start and end times go through
            // NyTimestamp.toTorlaNixDate only when present.
            DisplayTagGroup(
                group = it?.group,
                keys = it?.keys?.map { key ->
                    DisplayTagKey(
                        key?.id,
                        key?.startTime?.let { time -> NyTimestamp.toTorlaNixDate(time) },
                        key?.endTime?.let { time -> NyTimestamp.toTorlaNixDate(time) },
                        key?.picUrl.let { picUrl ->
                            ProductBadgeImageUrl(picUrl?.ratioOneToOne, "")
                        }
                    )
                }.orEmpty()
            )
        },
        isComingSoon = bffMainInfo.isComingSoon ?: false,
        salePageGroup = bffMainInfo.salePageGroup?.let {
            // Built only when salePageGroup is present. Missing text becomes an empty string. The
            // icon style raw value, possibly null, is handed to SalePageGroupIconStyle.from. A
            // null item becomes a GroupItem with salePageId 0 and empty title and url. A null
            // groupItems list becomes an empty list.
            SalePageGroup(
                groupTitle = it.groupTitle.orEmpty(),
                groupIconStyle = SalePageGroupIconStyle.from(it.groupIconStyle?.rawValue),
                groupItems = it.groupItems?.map { item ->
                    SalePageGroup.GroupItem(
                        salePageId = item?.salePageId ?: 0,
                        itemTitle = item?.itemTitle.orEmpty(),
                        itemUrl = item?.itemUrl.orEmpty(),
                    )
                }.orEmpty(),
            )
        },
        priceSkuPromotion = bffExtraMainInfo.promotionSkuPrices?.mapNotNull { skuPromotionPrice ->
            skuPromotionPrice?.let {
                // Null promotion entries are dropped. The arguments are positional, so their order
                // must match PromotionPrice's constructor. Null SKU price entries are dropped, and
                // a missing skuPrices list becomes empty. The outer orEmpty means that on this
                // path priceSkuPromotion is never null, even though its declared type allows it.
                PromotionPrice(
                    skuPromotionPrice.skuPrices?.mapNotNull { skuPrice ->
                        skuPrice?.let {
                            // skuId is widened to Long. The price goes through the same
                            // toString-to-BigDecimal conversion as the page-level prices, and each
                            // stays null when absent.
                            SkuPromotionPrice(
                                skuId = skuPrice.skuId?.toLong(),
                                price = skuPrice.price?.let { BigDecimal(it.toString()) }
                            )
                        }
                    }.orEmpty(),
                    skuPromotionPrice.promotionEngineId?.toLong(),
                    skuPromotionPrice.memberCollectionId,
                    skuPromotionPrice.startDateTime?.let { NyTimestamp.toTorlaNixDate(it) },
                    skuPromotionPrice.endDateTime?.let { NyTimestamp.toTorlaNixDate(it) },
                    skuPromotionPrice.label,
                    skuPromotionPrice.isAnonymousShow
                )
            }
        }.orEmpty(),
        isRestricted = bffMainInfo.isRestricted ?: false,
        listingStartDateTime = bffExtraMainInfo.listingStartDateTime,
        isShowSellingStartDateTime = bffExtraMainInfo.isShowSellingStartDateTime ?: false,
        enableIsComingSoon = bffExtraMainInfo.enableIsComingSoon ?: false,
        isSalePageBundle = bffMainInfo.isSalePageBundle ?: false,
        hiddenCodeOrSalePageId = bffMainInfo.hiddenCodeOrSalePageId ?: "",
        isOnlyInStore = SalesChannel(bffExtraMainInfo.salesChannel).isOnlyInStore(),
        metaFields = bffExtraMainInfo.metafields ?: MetaFieldModel()
    )

    // Folds every property in declaration order with the usual multiply-by-31 step. Null
    // contributes 0. Int properties are added as their own value, since an Int's hash is the value
    // itself. Example: id=5 and shopId=null give 5 and then 31*5+0=155 after the first two steps.
    // Int overflow simply wraps around, which is harmless for a hash. The property set matches
    // equals, so equal objects hash equal.
    override fun hashCode(): Int {
        // The seed is the id itself rather than a hash call, with 0 standing for a missing id.
        var result = id ?: 0
        result = 31 * result + (shopId ?: 0)
        result = 31 * result + (shopName?.hashCode() ?: 0)
        result = 31 * result + (shopCategoryId ?: 0)
        result = 31 * result + (categoryName?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (shortDescription?.hashCode() ?: 0)
        result = 31 * result + (subDescript?.hashCode() ?: 0)
        // BigDecimal hashing and equality depend on scale, so 19.9 and 19.90 produce different
        // results here and in equals.
        result = 31 * result + (suggestPrice?.hashCode() ?: 0)
        result = 31 * result + (price?.hashCode() ?: 0)
        result = 31 * result + (minSuggestPrice?.hashCode() ?: 0)
        result = 31 * result + (minPrice?.hashCode() ?: 0)
        result = 31 * result + (maxSuggestPrice?.hashCode() ?: 0)
        result = 31 * result + (maxPrice?.hashCode() ?: 0)
        result = 31 * result + (sellingStartDateTime?.hashCode() ?: 0)
        // A list's hash combines its elements' hashes in order, so this value depends on the
        // element classes' own hashCode.
        result = 31 * result + (imageList?.hashCode() ?: 0)
        result = 31 * result + (mainImageVideo?.hashCode() ?: 0)
        result = 31 * result + (hasSKU?.hashCode() ?: 0)
        result = 31 * result + (statusDef?.hashCode() ?: 0)
        result = 31 * result + (skuPropertySetList?.hashCode() ?: 0)
        result = 31 * result + (saleProductSkuIdList?.hashCode() ?: 0)
        result = 31 * result + (pointsPayPairsList?.hashCode() ?: 0)
        result = 31 * result + (displayPointsPayPairsList?.hashCode() ?: 0)
        result = 31 * result + (isShareToBuy?.hashCode() ?: 0)
        result = 31 * result + (majorList?.hashCode() ?: 0)
        result = 31 * result + (salePageGiftList?.hashCode() ?: 0)
        result = 31 * result + (payProfileTypeDefList?.hashCode() ?: 0)
        result = 31 * result + (payProfileTypeList?.hashCode() ?: 0)
        result = 31 * result + (shippingTypeList?.hashCode() ?: 0)
        result = 31 * result + (installmentList?.hashCode() ?: 0)
        result = 31 * result + (isShowSoldQty?.hashCode() ?: 0)
        // soldQty is added directly, the same way as the other Int properties.
        result = 31 * result + (soldQty ?: 0)
        result = 31 * result + (isShowStockQty?.hashCode() ?: 0)
        result = 31 * result + (isShowTradesOrderList?.hashCode() ?: 0)
        result = 31 * result + (tradesOrderListUri?.hashCode() ?: 0)
        result = 31 * result + (isDisplayExcludeECouponDiscount?.hashCode() ?: 0)
        result = 31 * result + (freeShippingTypeTag?.hashCode() ?: 0)
        result = 31 * result + (purchaseExtraAmountThreshold?.hashCode() ?: 0)
        result = 31 * result + (isPurchaseExtra?.hashCode() ?: 0)
        result = 31 * result + (salePageKindDef?.hashCode() ?: 0)
        result = 31 * result + (canOverseaShipping?.hashCode() ?: 0)
        result = 31 * result + (isAPPOnlyPromotion?.hashCode() ?: 0)
        result = 31 * result + (isEnableBookingPickupDate?.hashCode() ?: 0)
        result = 31 * result + (prepareDays ?: 0)
        result = 31 * result + (availablePickupStartDateTime?.hashCode() ?: 0)
        result = 31 * result + (availablePickupEndDateTime?.hashCode() ?: 0)
        result = 31 * result + (eCoupon?.hashCode() ?: 0)
        result = 31 * result + (promotion?.hashCode() ?: 0)
        result = 31 * result + (locationId ?: 0)
        result = 31 * result + (serviceType?.hashCode() ?: 0)
        result = 31 * result + (soldOutActionType?.hashCode() ?: 0)
        result = 31 * result + (displayTags?.hashCode() ?: 0)
        // Non-null booleans are hashed without a null check.
        result = 31 * result + isComingSoon.hashCode()
        result = 31 * result + (salePageGroup?.hashCode() ?: 0)
        result = 31 * result + (priceSkuPromotion?.hashCode() ?: 0)
        result = 31 * result + isRestricted.hashCode()
        result = 31 * result + (listingStartDateTime?.hashCode() ?: 0)
        result = 31 * result + isShowSellingStartDateTime.hashCode()
        result = 31 * result + enableIsComingSoon.hashCode()
        result = 31 * result + isSalePageBundle.hashCode()
        result = 31 * result + (hiddenCodeOrSalePageId?.hashCode() ?: 0)
        result = 31 * result + isOnlyInStore.hashCode()
        // metaFields is non-null on both construction paths, so no fallback is needed.
        result = 31 * result + metaFields.hashCode()
        return result
    }

    // Returns true at once for the same instance. It returns false for any object that is not a
    // SalePageMainInfoResponse, and otherwise compares property by property, stopping at the first
    // difference. The class is final by Kotlin default, so the type check cannot admit a subclass
    // with extra state.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SalePageMainInfoResponse) return false
        if (id != other.id) return false
        if (shopId != other.shopId) return false
        if (shopName != other.shopName) return false
        if (shopCategoryId != other.shopCategoryId) return false
        if (categoryName != other.categoryName) return false
        if (title != other.title) return false
        if (shortDescription != other.shortDescription) return false
        if (subDescript != other.subDescript) return false
        // BigDecimal equality is scale-sensitive: 10.0 and 10 differ here even though they are
        // numerically equal.
        if (suggestPrice != other.suggestPrice) return false
        if (price != other.price) return false
        if (minSuggestPrice != other.minSuggestPrice) return false
        if (minPrice != other.minPrice) return false
        if (maxSuggestPrice != other.maxSuggestPrice) return false
        if (maxPrice != other.maxPrice) return false
        if (sellingStartDateTime != other.sellingStartDateTime) return false
        // Lists compare by content and order, so two responses built from the same query data are
        // equal only if every element type defines equality by value.
        if (imageList != other.imageList) return false
        if (mainImageVideo != other.mainImageVideo) return false
        if (hasSKU != other.hasSKU) return false
        if (statusDef != other.statusDef) return false
        if (skuPropertySetList != other.skuPropertySetList) return false
        if (saleProductSkuIdList != other.saleProductSkuIdList) return false
        if (pointsPayPairsList != other.pointsPayPairsList) return false
        if (displayPointsPayPairsList != other.displayPointsPayPairsList) return false
        if (isShareToBuy != other.isShareToBuy) return false
        if (majorList != other.majorList) return false
        if (salePageGiftList != other.salePageGiftList) return false
        // After the secondary constructor this is an empty list rather than null when absent.
        // Mixing objects built through that path with ones built directly through the primary
        // constructor can make null and empty compare unequal.
        if (payProfileTypeDefList != other.payProfileTypeDefList) return false
        if (payProfileTypeList != other.payProfileTypeList) return false
        if (shippingTypeList != other.shippingTypeList) return false
        if (installmentList != other.installmentList) return false
        if (isShowSoldQty != other.isShowSoldQty) return false
        if (soldQty != other.soldQty) return false
        if (isShowStockQty != other.isShowStockQty) return false
        if (isShowTradesOrderList != other.isShowTradesOrderList) return false
        if (tradesOrderListUri != other.tradesOrderListUri) return false
        if (isDisplayExcludeECouponDiscount != other.isDisplayExcludeECouponDiscount) return false
        if (freeShippingTypeTag != other.freeShippingTypeTag) return false
        if (purchaseExtraAmountThreshold != other.purchaseExtraAmountThreshold) return false
        if (isPurchaseExtra != other.isPurchaseExtra) return false
        if (salePageKindDef != other.salePageKindDef) return false
        if (canOverseaShipping != other.canOverseaShipping) return false
        if (isAPPOnlyPromotion != other.isAPPOnlyPromotion) return false
        if (isEnableBookingPickupDate != other.isEnableBookingPickupDate) return false
        if (prepareDays != other.prepareDays) return false
        if (availablePickupStartDateTime != other.availablePickupStartDateTime) return false
        if (availablePickupEndDateTime != other.availablePickupEndDateTime) return false
        if (eCoupon != other.eCoupon) return false
        if (promotion != other.promotion) return false
        if (locationId != other.locationId) return false
        if (serviceType != other.serviceType) return false
        if (soldOutActionType != other.soldOutActionType) return false
        if (displayTags != other.displayTags) return false
        // From here on several properties are non-null Booleans, so the != comparison never meets
        // null.
        if (isComingSoon != other.isComingSoon) return false
        if (salePageGroup != other.salePageGroup) return false
        if (priceSkuPromotion != other.priceSkuPromotion) return false
        if (isRestricted != other.isRestricted) return false
        if (listingStartDateTime != other.listingStartDateTime) return false
        if (isShowSellingStartDateTime != other.isShowSellingStartDateTime) return false
        if (enableIsComingSoon != other.enableIsComingSoon) return false
        if (isSalePageBundle != other.isSalePageBundle) return false
        if (hiddenCodeOrSalePageId != other.hiddenCodeOrSalePageId) return false
        if (isOnlyInStore != other.isOnlyInStore) return false
        // metaFields equality depends on MetaFieldModel's own equals. With a default-constructed
        // MetaFieldModel on both sides, the result still depends on that class.
        if (metaFields != other.metaFields) return false
        return true
    }

    // Prints every property in declaration order as name=value. Lists and nested models use their
    // own toString, so the output can grow large for pages with many images, tags or promotions.
    override fun toString(): String {
        return "SalePageMainInfoResponse(id=$id, shopId=$shopId, shopName=$shopName, shopCategoryId=$shopCategoryId, categoryName=$categoryName, title=$title, shortDescription=$shortDescription, subDescript=$subDescript, suggestPrice=$suggestPrice, price=$price, minSuggestPrice=$minSuggestPrice, minPrice=$minPrice, maxSuggestPrice=$maxSuggestPrice, maxPrice=$maxPrice, sellingStartDateTime=$sellingStartDateTime, imageList=$imageList, mainImageVideo=$mainImageVideo, hasSKU=$hasSKU, statusDef=$statusDef, skuPropertySetList=$skuPropertySetList, saleProductSkuIdList=$saleProductSkuIdList, pointsPayPairsList=$pointsPayPairsList, displayPointsPayPairsList=$displayPointsPayPairsList, isShareToBuy=$isShareToBuy, majorList=$majorList, salePageGiftList=$salePageGiftList, payProfileTypeDefList=$payProfileTypeDefList, payProfileTypeList=$payProfileTypeList, shippingTypeList=$shippingTypeList, installmentList=$installmentList, isShowSoldQty=$isShowSoldQty, soldQty=$soldQty, isShowStockQty=$isShowStockQty, isShowTradesOrderList=$isShowTradesOrderList, tradesOrderListUri=$tradesOrderListUri, isDisplayExcludeECouponDiscount=$isDisplayExcludeECouponDiscount, freeShippingTypeTag=$freeShippingTypeTag, purchaseExtraAmountThreshold=$purchaseExtraAmountThreshold, isPurchaseExtra=$isPurchaseExtra, salePageKindDef=$salePageKindDef, canOverseaShipping=$canOverseaShipping, isAPPOnlyPromotion=$isAPPOnlyPromotion, isEnableBookingPickupDate=$isEnableBookingPickupDate, prepareDays=$prepareDays, availablePickupStartDateTime=$availablePickupStartDateTime, availablePickupEndDateTime=$availablePickupEndDateTime, eCoupon=$eCoupon, promotion=$promotion, locationId=$locationId, serviceType=$serviceType, soldOutActionType=$soldOutActionType, displayTags=$displayTags, isComingSoon=$isComingSoon, salePageGroup=$salePageGroup, priceSkuPromotion=$priceSkuPromotion, isRestricted=$isRestricted, listingStartDateTime=$listingStartDateTime, isShowSellingStartDateTime=$isShowSellingStartDateTime, enableIsComingSoon=$enableIsComingSoon, isSalePageBundle=$isSalePageBundle, hiddenCodeOrSalePageId=$hiddenCodeOrSalePageId, isOnlyInStore=$isOnlyInStore, metaFields=$metaFields)"
    }
}
