/*
 * Builds the compiled selection tree for a query that reads one sale page through Query.salePage.
 * The tree covers its main info, sub info, hot list, layout templates, regular-order settings,
 * related categories and brands, listing extras and add-on products. Kotlin runs the init block
 * once, on first use of the object. It builds leaf fields first, groups them into private lists,
 * and passes each list to its parent field's selections call, working upward until __root holds
 * the single salePage field. Six operation variables feed salePage and three more feed its
 * layoutTemplate field, each bound by name through CompiledVariable.
 */
package com.torlanix.graphql.api.selections

import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledFragment
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledVariable
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull
import com.torlanix.graphql.api.fragment.selections.DisplayTagSelections
import com.torlanix.graphql.api.fragment.selections.PromotionPriceSelections
import com.torlanix.graphql.api.type.AddOnsProduct
import com.torlanix.graphql.api.type.CategoryLevel
import com.torlanix.graphql.api.type.DisplayPointsPayPair
import com.torlanix.graphql.api.type.DisplayTagGroup
import com.torlanix.graphql.api.type.ECoupon
import com.torlanix.graphql.api.type.FreeShippingTypeTag
import com.torlanix.graphql.api.type.GraphQLBoolean
import com.torlanix.graphql.api.type.GraphQLFloat
import com.torlanix.graphql.api.type.GraphQLInt
import com.torlanix.graphql.api.type.GraphQLString
import com.torlanix.graphql.api.type.InstallmentShopInstallmentList
import com.torlanix.graphql.api.type.LayoutTemplateData
import com.torlanix.graphql.api.type.Metafields
import com.torlanix.graphql.api.type.MoreInfoVideo
import com.torlanix.graphql.api.type.PriceDisplayType
import com.torlanix.graphql.api.type.PromotionListResult
import com.torlanix.graphql.api.type.PromotionPrice
import com.torlanix.graphql.api.type.PromotionSkuPrice
import com.torlanix.graphql.api.type.PromotionTargetMemberTier
import com.torlanix.graphql.api.type.Query
import com.torlanix.graphql.api.type.RegularSalePageSetting
import com.torlanix.graphql.api.type.RelatedCategory
import com.torlanix.graphql.api.type.RelatedProductBrandTag
import com.torlanix.graphql.api.type.SalePageAdditionInfo
import com.torlanix.graphql.api.type.SalePageAdditionalPromotionInfo
import com.torlanix.graphql.api.type.SalePageHotList
import com.torlanix.graphql.api.type.SalePageListingAddOnsInfo
import com.torlanix.graphql.api.type.SalePageListingAdditionalInfo
import com.torlanix.graphql.api.type.SalePageMainInfoData
import com.torlanix.graphql.api.type.SalePageModule
import com.torlanix.graphql.api.type.SalePageMoreInfo
import com.torlanix.graphql.api.type.SalePageNotKeyProperty
import com.torlanix.graphql.api.type.SalePageRelatedCategory
import com.torlanix.graphql.api.type.SalePageRelatedProductBrand
import com.torlanix.graphql.api.type.SalePageShort
import com.torlanix.graphql.api.type.SkuPrice1
import com.torlanix.graphql.api.type.SpecChartData
import com.torlanix.graphql.api.type.TimeStamp
import com.torlanix.graphql.api.type.TradesOrderListUri

/**
 * A compiled selection tree for an operation or a fragment.
 */
object Android_salePage_extraQuerySelections {
  /**
   * Selections for each element of mainInfo.installmentList. There are ten fields, all leaves, and
   * bankList is the only one that is itself a list.
   */
  private val __installmentList: List<CompiledSelection>

  /**
   * Holds only the path field. It still has to be a list because tradesOrderListUri is an object
   * type, and GraphQL cannot fetch an object field without naming subfields.
   */
  private val __tradesOrderListUri: List<CompiledSelection>

  /**
   * Member-tier fields nested under each promotion, two field levels below mainInfo.
   */
  private val __promotionTargetMemberTierList: List<CompiledSelection>

  /**
   * Selections for each entry of mainInfo.promotions. One entry, promotionTargetMemberTierList,
   * carries its own sub-list, so a change to __promotionTargetMemberTierList also reshapes every
   * promotion.
   */
  private val __promotions: List<CompiledSelection>

  /**
   * Coupon fields for each entry of mainInfo.eCoupons. The identifier is selected as id here,
   * while promotions select promotionId.
   */
  private val __eCoupons: List<CompiledSelection>

  private val __freeShippingTypeTag: List<CompiledSelection>

  /**
   * Price pairs for each SKU, read under each promotionSkuPrices entry, not directly under
   * mainInfo.
   */
  private val __skuPrices: List<CompiledSelection>

  private val __promotionSkuPrices: List<CompiledSelection>

  /**
   * The 27 mainInfo fields. This is the largest list in the tree and the one most of the leaf
   * lists above it feed into.
   */
  private val __mainInfo: List<CompiledSelection>

  private val __moreInfo: List<CompiledSelection>

  private val __moreInfoVideo: List<CompiledSelection>

  private val __notKeyPropertyList: List<CompiledSelection>

  /**
   * The three children of subInfo: moreInfo, moreInfoVideo and notKeyPropertyList.
   */
  private val __subInfo: List<CompiledSelection>

  private val __displayPointsPayPairsList: List<CompiledSelection>

  /**
   * Pairs a non-null __typename with an inline fragment on DisplayTagGroup. The fragment's fields
   * come from DisplayTagSelections.__root instead of being listed here.
   */
  private val __displayTags: List<CompiledSelection>

  /**
   * Same shape as __displayTags: a non-null __typename plus an inline fragment on PromotionPrice
   * whose fields come from PromotionPriceSelections.__root.
   */
  private val __promotionPrices: List<CompiledSelection>

  /**
   * Fields for each SalePageShort item inside hotList.data. Three of these fields nest further.
   */
  private val __data: List<CompiledSelection>

  private val __hotList: List<CompiledSelection>

  private val __layoutTemplate: List<CompiledSelection>

  private val __regularSalePageSetting: List<CompiledSelection>

  /**
   * Category levels under majorShopCategory. __categoryHierarchy1 has identical fields but is a
   * separate list, so an edit here changes only the major category's hierarchy.
   */
  private val __categoryHierarchy: List<CompiledSelection>

  private val __majorShopCategory: List<CompiledSelection>

  /**
   * Category levels under each mirrorShopCategoryList entry. Its contents match
   * __categoryHierarchy, but the two lists are separate objects and must be kept in step by hand
   * if both should change.
   */
  private val __categoryHierarchy1: List<CompiledSelection>

  private val __mirrorShopCategoryList: List<CompiledSelection>

  private val __salePageRelatedCategory: List<CompiledSelection>

  private val __productBrandTags: List<CompiledSelection>

  private val __salePageRelatedProductBrand: List<CompiledSelection>

  private val __specChartData: List<CompiledSelection>

  private val __promotionInfoList: List<CompiledSelection>

  private val __salePageListingAdditionalInfo: List<CompiledSelection>

  private val __addOnsProducts: List<CompiledSelection>

  private val __salePageListingAddOnsInfo: List<CompiledSelection>

  /**
   * The nine child fields of salePage. The root field passes this list to its selections call.
   */
  private val __salePage: List<CompiledSelection>

  /**
   * The only public member: a one-element list holding the salePage field with its arguments and
   * the whole nested tree below it. Code outside this object reaches any of the private lists only
   * by descending from here.
   */
  public val __root: List<CompiledSelection>

  /**
   * Each private val above is assigned exactly once in this block. A list must be assigned before
   * any builder reads it, otherwise Kotlin reports the val as uninitialized at compile time. So
   * each child list is built before the parent field that passes it to selections, and moving a
   * parent block above a child it uses breaks the build.
   */
  init {
    // Each builder here names a field and its GraphQL type only, and a field built without
    // selections is a leaf. Within each group the builders are declared in the reverse of their
    // order in the listOf call that follows. Only the listOf order is kept in the tree; the order
    // of the local vals has no effect.
    val __installmentList__interestDisplayName = CompiledField.Builder(
      name = "interestDisplayName",
      type = GraphQLString.type
    ).build()

    // eachInstallmentPriceDecimal and eachInstallmentPrice, just below, are both requested as
    // Float and appear as two separate leaves.
    val __installmentList__eachInstallmentPriceDecimal = CompiledField.Builder(
      name = "eachInstallmentPriceDecimal",
      type = GraphQLFloat.type
    ).build()

    val __installmentList__eachInstallmentPrice = CompiledField.Builder(
      name = "eachInstallmentPrice",
      type = GraphQLFloat.type
    ).build()

    val __installmentList__installmentAmountLimit = CompiledField.Builder(
      name = "installmentAmountLimit",
      type = GraphQLInt.type
    ).build()

    val __installmentList__installmentDef = CompiledField.Builder(
      name = "installmentDef",
      type = GraphQLInt.type
    ).build()

    val __installmentList__installmentId = CompiledField.Builder(
      name = "installmentId",
      type = GraphQLInt.type
    ).build()

    val __installmentList__installmentRate = CompiledField.Builder(
      name = "installmentRate",
      type = GraphQLFloat.type
    ).build()

    val __installmentList__displayName = CompiledField.Builder(
      name = "displayName",
      type = GraphQLString.type
    ).build()

    // .list() wraps the string type in a list type without notNull, so both the list and its
    // elements may be null in a response. The only non-null types in this whole tree are the two
    // __typename fields further down.
    val __installmentList__bankList = CompiledField.Builder(
      name = "bankList",
      type = GraphQLString.type.list()
    ).build()

    val __installmentList__hasInterest = CompiledField.Builder(
      name = "hasInterest",
      type = GraphQLBoolean.type
    ).build()

    // The ten installment fields in query order, hasInterest first and interestDisplayName last.
    // This list becomes the selections of mainInfo.installmentList.
    __installmentList = listOf(
      __installmentList__hasInterest,
      __installmentList__bankList,
      __installmentList__displayName,
      __installmentList__installmentRate,
      __installmentList__installmentId,
      __installmentList__installmentDef,
      __installmentList__installmentAmountLimit,
      __installmentList__eachInstallmentPrice,
      __installmentList__eachInstallmentPriceDecimal,
      __installmentList__interestDisplayName
    )

    val __tradesOrderListUri__path = CompiledField.Builder(
      name = "path",
      type = GraphQLString.type
    ).build()

    __tradesOrderListUri = listOf(
      __tradesOrderListUri__path
    )

    // isPromotionEngine is selected both here, on each member tier, and on the promotion itself,
    // as two separate leaves at different depths.
    val __promotionTargetMemberTierList__isPromotionEngine = CompiledField.Builder(
      name = "isPromotionEngine",
      type = GraphQLBoolean.type
    ).build()

    val __promotionTargetMemberTierList__crmShopMemberCardName = CompiledField.Builder(
      name = "crmShopMemberCardName",
      type = GraphQLString.type
    ).build()

    val __promotionTargetMemberTierList__promotionTargetMemberTierId = CompiledField.Builder(
      name = "promotionTargetMemberTierId",
      type = GraphQLInt.type
    ).build()

    // Three tier fields. This list is assigned here so that the promotionTargetMemberTierList
    // field below can read it.
    __promotionTargetMemberTierList = listOf(
      __promotionTargetMemberTierList__promotionTargetMemberTierId,
      __promotionTargetMemberTierList__crmShopMemberCardName,
      __promotionTargetMemberTierList__isPromotionEngine
    )

    val __promotions__displaySetting = CompiledField.Builder(
      name = "displaySetting",
      type = GraphQLString.type
    ).build()

    val __promotions__promotionEngineTargetMemberType = CompiledField.Builder(
      name = "promotionEngineTargetMemberType",
      type = GraphQLString.type
    ).build()

    val __promotions__promotionEngineMemberCollectionId = CompiledField.Builder(
      name = "promotionEngineMemberCollectionId",
      type = GraphQLString.type
    ).build()

    // A field whose type is an object or a list of objects gets its children through selections,
    // here the tier list just assigned. Every nested field in this tree follows this pattern, and
    // for a list type the same selections apply to each element.
    val __promotions__promotionTargetMemberTierList = CompiledField.Builder(
      name = "promotionTargetMemberTierList",
      type = PromotionTargetMemberTier.type.list()
    ).selections(__promotionTargetMemberTierList).build()

    val __promotions__salePagePromotionLabel = CompiledField.Builder(
      name = "salePagePromotionLabel",
      type = GraphQLString.type
    ).build()

    // TimeStamp is passed without selections, so the tree treats it as a leaf value, like the
    // String, Int, Float and Boolean fields around it.
    val __promotions__endDateTime = CompiledField.Builder(
      name = "endDateTime",
      type = TimeStamp.type
    ).build()

    val __promotions__startDateTime = CompiledField.Builder(
      name = "startDateTime",
      type = TimeStamp.type
    ).build()

    val __promotions__discountTypeDef = CompiledField.Builder(
      name = "discountTypeDef",
      type = GraphQLString.type
    ).build()

    val __promotions__targetRegionTypeDef = CompiledField.Builder(
      name = "targetRegionTypeDef",
      type = GraphQLString.type
    ).build()

    val __promotions__typeDef = CompiledField.Builder(
      name = "typeDef",
      type = GraphQLString.type
    ).build()

    val __promotions__isPromotionEngine = CompiledField.Builder(
      name = "isPromotionEngine",
      type = GraphQLBoolean.type
    ).build()

    val __promotions__name = CompiledField.Builder(
      name = "name",
      type = GraphQLString.type
    ).build()

    val __promotions__promotionId = CompiledField.Builder(
      name = "promotionId",
      type = GraphQLInt.type
    ).build()

    // Thirteen promotion fields in query order, starting with promotionId and ending with
    // displaySetting. The tenth entry is the only one that nests.
    __promotions = listOf(
      __promotions__promotionId,
      __promotions__name,
      __promotions__isPromotionEngine,
      __promotions__typeDef,
      __promotions__targetRegionTypeDef,
      __promotions__discountTypeDef,
      __promotions__startDateTime,
      __promotions__endDateTime,
      __promotions__salePagePromotionLabel,
      __promotions__promotionTargetMemberTierList,
      __promotions__promotionEngineMemberCollectionId,
      __promotions__promotionEngineTargetMemberType,
      __promotions__displaySetting
    )

    val __eCoupons__isOfferBySystem = CompiledField.Builder(
      name = "isOfferBySystem",
      type = GraphQLBoolean.type
    ).build()

    val __eCoupons__discountTypeDef = CompiledField.Builder(
      name = "discountTypeDef",
      type = GraphQLString.type
    ).build()

    val __eCoupons__name = CompiledField.Builder(
      name = "name",
      type = GraphQLString.type
    ).build()

    val __eCoupons__id = CompiledField.Builder(
      name = "id",
      type = GraphQLInt.type
    ).build()

    val __eCoupons__endDateTime = CompiledField.Builder(
      name = "endDateTime",
      type = TimeStamp.type
    ).build()

    val __eCoupons__startDateTime = CompiledField.Builder(
      name = "startDateTime",
      type = TimeStamp.type
    ).build()

    val __eCoupons__typeDef = CompiledField.Builder(
      name = "typeDef",
      type = GraphQLString.type
    ).build()

    val __eCoupons__eCouponWording = CompiledField.Builder(
      name = "eCouponWording",
      type = GraphQLString.type
    ).build()

    // Eight coupon leaves in query order, eCouponWording first. No entry nests, and none of their
    // types is non-null.
    __eCoupons = listOf(
      __eCoupons__eCouponWording,
      __eCoupons__typeDef,
      __eCoupons__startDateTime,
      __eCoupons__endDateTime,
      __eCoupons__id,
      __eCoupons__name,
      __eCoupons__discountTypeDef,
      __eCoupons__isOfferBySystem
    )

    val __freeShippingTypeTag__bestFreeShippingTypeTag = CompiledField.Builder(
      name = "bestFreeShippingTypeTag",
      type = GraphQLString.type
    ).build()

    val __freeShippingTypeTag__hasFreeShippingTypeTag = CompiledField.Builder(
      name = "hasFreeShippingTypeTag",
      type = GraphQLBoolean.type
    ).build()

    // Two leaves: a Boolean saying whether a tag exists and a String for the best tag. The tree
    // sets no rule linking the two values.
    __freeShippingTypeTag = listOf(
      __freeShippingTypeTag__hasFreeShippingTypeTag,
      __freeShippingTypeTag__bestFreeShippingTypeTag
    )

    val __skuPrices__skuId = CompiledField.Builder(
      name = "skuId",
      type = GraphQLInt.type
    ).build()

    val __skuPrices__price = CompiledField.Builder(
      name = "price",
      type = GraphQLFloat.type
    ).build()

    // price comes before skuId in the tree even though skuId is declared first above.
    __skuPrices = listOf(
      __skuPrices__price,
      __skuPrices__skuId
    )

    val __promotionSkuPrices__isAnonymousShow = CompiledField.Builder(
      name = "isAnonymousShow",
      type = GraphQLBoolean.type
    ).build()

    val __promotionSkuPrices__startDateTime = CompiledField.Builder(
      name = "startDateTime",
      type = TimeStamp.type
    ).build()

    // SkuPrice1 is the schema type of these entries. Because the field is a list, the two
    // selections in __skuPrices apply to every element returned.
    val __promotionSkuPrices__skuPrices = CompiledField.Builder(
      name = "skuPrices",
      type = SkuPrice1.type.list()
    ).selections(__skuPrices).build()

    val __promotionSkuPrices__promotionEngineId = CompiledField.Builder(
      name = "promotionEngineId",
      type = GraphQLInt.type
    ).build()

    val __promotionSkuPrices__memberCollectionId = CompiledField.Builder(
      name = "memberCollectionId",
      type = GraphQLString.type
    ).build()

    val __promotionSkuPrices__label = CompiledField.Builder(
      name = "label",
      type = GraphQLString.type
    ).build()

    val __promotionSkuPrices__endDateTime = CompiledField.Builder(
      name = "endDateTime",
      type = TimeStamp.type
    ).build()

    // Seven fields for each promotional SKU price entry, with skuPrices the only nested one. The
    // path salePage, mainInfo, promotionSkuPrices, skuPrices, price reaches five fields deep from
    // the root list.
    __promotionSkuPrices = listOf(
      __promotionSkuPrices__endDateTime,
      __promotionSkuPrices__label,
      __promotionSkuPrices__memberCollectionId,
      __promotionSkuPrices__promotionEngineId,
      __promotionSkuPrices__skuPrices,
      __promotionSkuPrices__startDateTime,
      __promotionSkuPrices__isAnonymousShow
    )

    // metafields is given no selections, so it is fetched as a single value, not as an object with
    // named subfields.
    val __mainInfo__metafields = CompiledField.Builder(
      name = "metafields",
      type = Metafields.type
    ).build()

    // salesChannel is a nullable list of nullable strings, the same wrapping as bankList and
    // contentList.
    val __mainInfo__salesChannel = CompiledField.Builder(
      name = "salesChannel",
      type = GraphQLString.type.list()
    ).build()

    val __mainInfo__enableIsComingSoon = CompiledField.Builder(
      name = "enableIsComingSoon",
      type = GraphQLBoolean.type
    ).build()

    val __mainInfo__isShowSellingStartDateTime = CompiledField.Builder(
      name = "isShowSellingStartDateTime",
      type = GraphQLBoolean.type
    ).build()

    val __mainInfo__listingStartDateTime = CompiledField.Builder(
      name = "listingStartDateTime",
      type = TimeStamp.type
    ).build()

    // Reuses the list built for promotionSkuPrices above. That list was assigned earlier in the
    // block, which is what lets this line read it.
    val __mainInfo__promotionSkuPrices = CompiledField.Builder(
      name = "promotionSkuPrices",
      type = PromotionSkuPrice.type.list()
    ).selections(__promotionSkuPrices).build()

    val __mainInfo__serviceType = CompiledField.Builder(
      name = "serviceType",
      type = GraphQLString.type
    ).build()

    val __mainInfo__locationId = CompiledField.Builder(
      name = "locationId",
      type = GraphQLInt.type
    ).build()

    val __mainInfo__availablePickupEndDateTime = CompiledField.Builder(
      name = "availablePickupEndDateTime",
      type = TimeStamp.type
    ).build()

    val __mainInfo__availablePickupStartDateTime = CompiledField.Builder(
      name = "availablePickupStartDateTime",
      type = TimeStamp.type
    ).build()

    val __mainInfo__prepareDays = CompiledField.Builder(
      name = "prepareDays",
      type = GraphQLInt.type
    ).build()

    val __mainInfo__isEnableBookingPickupDate = CompiledField.Builder(
      name = "isEnableBookingPickupDate",
      type = GraphQLBoolean.type
    ).build()

    val __mainInfo__isAPPOnlyPromotion = CompiledField.Builder(
      name = "isAPPOnlyPromotion",
      type = GraphQLBoolean.type
    ).build()

    val __mainInfo__canOverseaShipping = CompiledField.Builder(
      name = "canOverseaShipping",
      type = GraphQLBoolean.type
    ).build()

    val __mainInfo__salePageKindDef = CompiledField.Builder(
      name = "salePageKindDef",
      type = GraphQLString.type
    ).build()

    val __mainInfo__isPurchaseExtra = CompiledField.Builder(
      name = "isPurchaseExtra",
      type = GraphQLBoolean.type
    ).build()

    val __mainInfo__purchaseExtraAmountThresholdV2 = CompiledField.Builder(
      name = "purchaseExtraAmountThresholdV2",
      type = GraphQLFloat.type
    ).build()

    // freeShippingTypeTag is a single object, not a list, so its two selections apply to one value
    // at most.
    val __mainInfo__freeShippingTypeTag = CompiledField.Builder(
      name = "freeShippingTypeTag",
      type = FreeShippingTypeTag.type
    ).selections(__freeShippingTypeTag).build()

    // eCoupons and promotions, just below, are both lists of objects. Each element receives the
    // full coupon or promotion selection list.
    val __mainInfo__eCoupons = CompiledField.Builder(
      name = "eCoupons",
      type = ECoupon.type.list()
    ).selections(__eCoupons).build()

    val __mainInfo__promotions = CompiledField.Builder(
      name = "promotions",
      type = PromotionListResult.type.list()
    ).selections(__promotions).build()

    val __mainInfo__isDisplayExcludeECouponDiscount = CompiledField.Builder(
      name = "isDisplayExcludeECouponDiscount",
      type = GraphQLBoolean.type
    ).build()

    val __mainInfo__tradesOrderListUri = CompiledField.Builder(
      name = "tradesOrderListUri",
      type = TradesOrderListUri.type
    ).selections(__tradesOrderListUri).build()

    val __mainInfo__isShowTradesOrderList = CompiledField.Builder(
      name = "isShowTradesOrderList",
      type = GraphQLBoolean.type
    ).build()

    val __mainInfo__isShowStockQty = CompiledField.Builder(
      name = "isShowStockQty",
      type = GraphQLBoolean.type
    ).build()

    val __mainInfo__soldQty = CompiledField.Builder(
      name = "soldQty",
      type = GraphQLInt.type
    ).build()

    val __mainInfo__isShowSoldQty = CompiledField.Builder(
      name = "isShowSoldQty",
      type = GraphQLBoolean.type
    ).build()

    // installmentList is declared last among the mainInfo builders but comes first in the list
    // below.
    val __mainInfo__installmentList = CompiledField.Builder(
      name = "installmentList",
      type = InstallmentShopInstallmentList.type.list()
    ).selections(__installmentList).build()

    // The 27 mainInfo fields in query order. Six of them nest: installmentList,
    // tradesOrderListUri, promotions, eCoupons, freeShippingTypeTag and promotionSkuPrices. The
    // other 21 are leaves.
    __mainInfo = listOf(
      __mainInfo__installmentList,
      __mainInfo__isShowSoldQty,
      __mainInfo__soldQty,
      __mainInfo__isShowStockQty,
      __mainInfo__isShowTradesOrderList,
      __mainInfo__tradesOrderListUri,
      __mainInfo__isDisplayExcludeECouponDiscount,
      __mainInfo__promotions,
      __mainInfo__eCoupons,
      __mainInfo__freeShippingTypeTag,
      __mainInfo__purchaseExtraAmountThresholdV2,
      __mainInfo__isPurchaseExtra,
      __mainInfo__salePageKindDef,
      __mainInfo__canOverseaShipping,
      __mainInfo__isAPPOnlyPromotion,
      __mainInfo__isEnableBookingPickupDate,
      __mainInfo__prepareDays,
      __mainInfo__availablePickupStartDateTime,
      __mainInfo__availablePickupEndDateTime,
      __mainInfo__locationId,
      __mainInfo__serviceType,
      __mainInfo__promotionSkuPrices,
      __mainInfo__listingStartDateTime,
      __mainInfo__isShowSellingStartDateTime,
      __mainInfo__enableIsComingSoon,
      __mainInfo__salesChannel,
      __mainInfo__metafields
    )

    val __moreInfo__saleProductDescContent = CompiledField.Builder(
      name = "saleProductDescContent",
      type = GraphQLString.type
    ).build()

    val __moreInfo__saleProductTitle = CompiledField.Builder(
      name = "saleProductTitle",
      type = GraphQLString.type
    ).build()

    val __moreInfo__saleProductId = CompiledField.Builder(
      name = "saleProductId",
      type = GraphQLInt.type
    ).build()

    // salePageId is typed String here, while the hot-list items, add-on products and related
    // category select salePageId as Int. Fields sharing this name come back with different types
    // depending on where they sit.
    val __moreInfo__salePageId = CompiledField.Builder(
      name = "salePageId",
      type = GraphQLString.type
    ).build()

    // Four moreInfo leaves, with the page and product identifiers before the title and
    // description.
    __moreInfo = listOf(
      __moreInfo__salePageId,
      __moreInfo__saleProductId,
      __moreInfo__saleProductTitle,
      __moreInfo__saleProductDescContent
    )

    val __moreInfoVideo__videoUrl = CompiledField.Builder(
      name = "videoUrl",
      type = GraphQLString.type
    ).build()

    // A single videoUrl leaf. It is wrapped in a list only because moreInfoVideo is an object type
    // that needs a selection set.
    __moreInfoVideo = listOf(
      __moreInfoVideo__videoUrl
    )

    val __notKeyPropertyList__contentList = CompiledField.Builder(
      name = "contentList",
      type = GraphQLString.type.list()
    ).build()

    val __notKeyPropertyList__title = CompiledField.Builder(
      name = "title",
      type = GraphQLString.type
    ).build()

    // Each non-key property carries a title and a list of strings as its content.
    __notKeyPropertyList = listOf(
      __notKeyPropertyList__title,
      __notKeyPropertyList__contentList
    )

    val __subInfo__notKeyPropertyList = CompiledField.Builder(
      name = "notKeyPropertyList",
      type = SalePageNotKeyProperty.type.list()
    ).selections(__notKeyPropertyList).build()

    val __subInfo__moreInfoVideo = CompiledField.Builder(
      name = "moreInfoVideo",
      type = MoreInfoVideo.type
    ).selections(__moreInfoVideo).build()

    val __subInfo__moreInfo = CompiledField.Builder(
      name = "moreInfo",
      type = SalePageMoreInfo.type
    ).selections(__moreInfo).build()

    // The three subInfo children in query order. Each is built just above from its own list, and
    // only notKeyPropertyList is a list type.
    __subInfo = listOf(
      __subInfo__moreInfo,
      __subInfo__moreInfoVideo,
      __subInfo__notKeyPropertyList
    )

    val __displayPointsPayPairsList__pointsPayIsPeriod = CompiledField.Builder(
      name = "pointsPayIsPeriod",
      type = GraphQLBoolean.type
    ).build()

    val __displayPointsPayPairsList__pointsPayExpireDateTime = CompiledField.Builder(
      name = "pointsPayExpireDateTime",
      type = TimeStamp.type
    ).build()

    val __displayPointsPayPairsList__pointsPayValidDateTime = CompiledField.Builder(
      name = "pointsPayValidDateTime",
      type = TimeStamp.type
    ).build()

    val __displayPointsPayPairsList__skuId = CompiledField.Builder(
      name = "skuId",
      type = GraphQLInt.type
    ).build()

    val __displayPointsPayPairsList__pairsPoints = CompiledField.Builder(
      name = "pairsPoints",
      type = GraphQLInt.type
    ).build()

    val __displayPointsPayPairsList__pairsPrice = CompiledField.Builder(
      name = "pairsPrice",
      type = GraphQLFloat.type
    ).build()

    val __displayPointsPayPairsList__pointsPayId = CompiledField.Builder(
      name = "pointsPayId",
      type = GraphQLInt.type
    ).build()

    // Seven points-pay fields for each pair in displayPointsPayPairsList. Validity and expiry
    // timestamps sit next to a Boolean period flag.
    __displayPointsPayPairsList = listOf(
      __displayPointsPayPairsList__pointsPayId,
      __displayPointsPayPairsList__pairsPrice,
      __displayPointsPayPairsList__pairsPoints,
      __displayPointsPayPairsList__skuId,
      __displayPointsPayPairsList__pointsPayValidDateTime,
      __displayPointsPayPairsList__pointsPayExpireDateTime,
      __displayPointsPayPairsList__pointsPayIsPeriod
    )

    // An inline fragment on DisplayTagGroup. Its possibleTypes holds only DisplayTagGroup, so its
    // fields are applied only when a returned object's __typename matches that name. The fields
    // themselves come from DisplayTagSelections.__root, which must be assigned before this line
    // runs.
    val __displayTags__DisplayTagGroup = CompiledFragment.Builder(
      typeCondition = "DisplayTagGroup",
      possibleTypes = listOf("DisplayTagGroup")
    ).selections(
      selections = DisplayTagSelections.__root
    ).build()

    // __typename is requested as a non-null String and listed before the fragment. It is the value
    // the fragment's type condition is checked against for each tag.
    val __displayTags____typename = CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build()

    __displayTags = listOf(
      __displayTags____typename,
      __displayTags__DisplayTagGroup
    )

    // Same construction as the display-tag fragment, but for PromotionPrice, taking its fields
    // from PromotionPriceSelections.__root.
    val __promotionPrices__PromotionPrice = CompiledFragment.Builder(
      typeCondition = "PromotionPrice",
      possibleTypes = listOf("PromotionPrice")
    ).selections(
      selections = PromotionPriceSelections.__root
    ).build()

    val __promotionPrices____typename = CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build()

    __promotionPrices = listOf(
      __promotionPrices____typename,
      __promotionPrices__PromotionPrice
    )

    // promotionPrices, displayTags and displayPointsPayPairsList are the three nested fields of a
    // hot-list item. The first two go through fragments, the third through a plain selection list.
    val __data__promotionPrices = CompiledField.Builder(
      name = "promotionPrices",
      type = PromotionPrice.type.list()
    ).selections(__promotionPrices).build()

    val __data__displayTags = CompiledField.Builder(
      name = "displayTags",
      type = DisplayTagGroup.type.list()
    ).selections(__displayTags).build()

    val __data__displayPointsPayPairsList = CompiledField.Builder(
      name = "displayPointsPayPairsList",
      type = DisplayPointsPayPair.type.list()
    ).selections(__displayPointsPayPairsList).build()

    // pairsPoints and pairsPrice are selected directly on each item as well as inside every
    // displayPointsPayPairsList entry.
    val __data__pairsPoints = CompiledField.Builder(
      name = "pairsPoints",
      type = GraphQLInt.type
    ).build()

    val __data__pairsPrice = CompiledField.Builder(
      name = "pairsPrice",
      type = GraphQLFloat.type
    ).build()

    // priceDisplayType uses the PriceDisplayType type without selections, so it is read as a leaf
    // value.
    val __data__priceDisplayType = CompiledField.Builder(
      name = "priceDisplayType",
      type = PriceDisplayType.type
    ).build()

    val __data__suggestPrice = CompiledField.Builder(
      name = "suggestPrice",
      type = GraphQLFloat.type
    ).build()

    val __data__price = CompiledField.Builder(
      name = "price",
      type = GraphQLFloat.type
    ).build()

    val __data__picUrl = CompiledField.Builder(
      name = "picUrl",
      type = GraphQLString.type
    ).build()

    val __data__title = CompiledField.Builder(
      name = "title",
      type = GraphQLString.type
    ).build()

    val __data__salePageId = CompiledField.Builder(
      name = "salePageId",
      type = GraphQLInt.type
    ).build()

    // Eleven fields for each hot-list item in query order, from salePageId through
    // promotionPrices. The last three are the nested ones.
    __data = listOf(
      __data__salePageId,
      __data__title,
      __data__picUrl,
      __data__price,
      __data__suggestPrice,
      __data__priceDisplayType,
      __data__pairsPrice,
      __data__pairsPoints,
      __data__displayPointsPayPairsList,
      __data__displayTags,
      __data__promotionPrices
    )

    // count is an Int read next to data. Nothing in the tree ties it to the number of elements
    // actually returned in data.
    val __hotList__count = CompiledField.Builder(
      name = "count",
      type = GraphQLInt.type
    ).build()

    // data is a list of SalePageShort, and each element receives all eleven selections from
    // __data.
    val __hotList__data = CompiledField.Builder(
      name = "data",
      type = SalePageShort.type.list()
    ).selections(__data).build()

    // data comes before count in the tree, although count is declared first.
    __hotList = listOf(
      __hotList__data,
      __hotList__count
    )

    val __layoutTemplate__title = CompiledField.Builder(
      name = "title",
      type = GraphQLString.type
    ).build()

    // Only the title of each layout template is selected. Which templates come back depends on the
    // three arguments attached where layoutTemplate is built below.
    __layoutTemplate = listOf(
      __layoutTemplate__title
    )

    val __regularSalePageSetting__salePageOption = CompiledField.Builder(
      name = "salePageOption",
      type = GraphQLInt.type
    ).build()

    val __regularSalePageSetting__regularOrderProvider = CompiledField.Builder(
      name = "regularOrderProvider",
      type = GraphQLString.type
    ).build()

    val __regularSalePageSetting__fixDeliverCount = CompiledField.Builder(
      name = "fixDeliverCount",
      type = GraphQLInt.type
    ).build()

    val __regularSalePageSetting__maxDeliverCount = CompiledField.Builder(
      name = "maxDeliverCount",
      type = GraphQLInt.type
    ).build()

    // deliverPeriodList is a list of Int leaves. The other four regular-order fields are single
    // scalars.
    val __regularSalePageSetting__deliverPeriodList = CompiledField.Builder(
      name = "deliverPeriodList",
      type = GraphQLInt.type.list()
    ).build()

    // Five regular-order fields in query order, starting with the delivery period list and ending
    // with salePageOption.
    __regularSalePageSetting = listOf(
      __regularSalePageSetting__deliverPeriodList,
      __regularSalePageSetting__maxDeliverCount,
      __regularSalePageSetting__fixDeliverCount,
      __regularSalePageSetting__regularOrderProvider,
      __regularSalePageSetting__salePageOption
    )

    val __categoryHierarchy__level = CompiledField.Builder(
      name = "level",
      type = GraphQLInt.type
    ).build()

    val __categoryHierarchy__name = CompiledField.Builder(
      name = "name",
      type = GraphQLString.type
    ).build()

    val __categoryHierarchy__id = CompiledField.Builder(
      name = "id",
      type = GraphQLInt.type
    ).build()

    // Each category level carries id, name and level. The same three fields appear again in
    // __categoryHierarchy1.
    __categoryHierarchy = listOf(
      __categoryHierarchy__id,
      __categoryHierarchy__name,
      __categoryHierarchy__level
    )

    // majorShopCategory's hierarchy reads the first of the two identical level lists.
    val __majorShopCategory__categoryHierarchy = CompiledField.Builder(
      name = "categoryHierarchy",
      type = CategoryLevel.type.list()
    ).selections(__categoryHierarchy).build()

    val __majorShopCategory__categoryName = CompiledField.Builder(
      name = "categoryName",
      type = GraphQLString.type
    ).build()

    val __majorShopCategory__categoryId = CompiledField.Builder(
      name = "categoryId",
      type = GraphQLInt.type
    ).build()

    // Major category fields: id and name as leaves, plus the nested hierarchy.
    __majorShopCategory = listOf(
      __majorShopCategory__categoryId,
      __majorShopCategory__categoryName,
      __majorShopCategory__categoryHierarchy
    )

    val __categoryHierarchy1__level = CompiledField.Builder(
      name = "level",
      type = GraphQLInt.type
    ).build()

    val __categoryHierarchy1__name = CompiledField.Builder(
      name = "name",
      type = GraphQLString.type
    ).build()

    val __categoryHierarchy1__id = CompiledField.Builder(
      name = "id",
      type = GraphQLInt.type
    ).build()

    __categoryHierarchy1 = listOf(
      __categoryHierarchy1__id,
      __categoryHierarchy1__name,
      __categoryHierarchy1__level
    )

    // Each mirror category entry reads __categoryHierarchy1, not __categoryHierarchy, though both
    // select the same fields.
    val __mirrorShopCategoryList__categoryHierarchy = CompiledField.Builder(
      name = "categoryHierarchy",
      type = CategoryLevel.type.list()
    ).selections(__categoryHierarchy1).build()

    val __mirrorShopCategoryList__categoryName = CompiledField.Builder(
      name = "categoryName",
      type = GraphQLString.type
    ).build()

    val __mirrorShopCategoryList__categoryId = CompiledField.Builder(
      name = "categoryId",
      type = GraphQLInt.type
    ).build()

    __mirrorShopCategoryList = listOf(
      __mirrorShopCategoryList__categoryId,
      __mirrorShopCategoryList__categoryName,
      __mirrorShopCategoryList__categoryHierarchy
    )

    // mirrorShopCategoryList is a list of RelatedCategory while majorShopCategory, below, is a
    // single RelatedCategory. They share a type but use separate selection lists.
    val __salePageRelatedCategory__mirrorShopCategoryList = CompiledField.Builder(
      name = "mirrorShopCategoryList",
      type = RelatedCategory.type.list()
    ).selections(__mirrorShopCategoryList).build()

    val __salePageRelatedCategory__majorShopCategory = CompiledField.Builder(
      name = "majorShopCategory",
      type = RelatedCategory.type
    ).selections(__majorShopCategory).build()

    val __salePageRelatedCategory__salePageId = CompiledField.Builder(
      name = "salePageId",
      type = GraphQLInt.type
    ).build()

    // salePageId comes first as an Int leaf, followed by the single major category and the list of
    // mirror categories.
    __salePageRelatedCategory = listOf(
      __salePageRelatedCategory__salePageId,
      __salePageRelatedCategory__majorShopCategory,
      __salePageRelatedCategory__mirrorShopCategoryList
    )

    val __productBrandTags__name = CompiledField.Builder(
      name = "name",
      type = GraphQLString.type
    ).build()

    val __productBrandTags__tagKey = CompiledField.Builder(
      name = "tagKey",
      type = GraphQLString.type
    ).build()

    // tagKey is placed before name in the tree, the reverse of their declaration order.
    __productBrandTags = listOf(
      __productBrandTags__tagKey,
      __productBrandTags__name
    )

    val __salePageRelatedProductBrand__productBrandTags = CompiledField.Builder(
      name = "productBrandTags",
      type = RelatedProductBrandTag.type.list()
    ).selections(__productBrandTags).build()

    // The brand wrapper selects only its list of brand tags.
    __salePageRelatedProductBrand = listOf(
      __salePageRelatedProductBrand__productBrandTags
    )

    val __specChartData__specChartVersion = CompiledField.Builder(
      name = "specChartVersion",
      type = GraphQLString.type
    ).build()

    val __specChartData__specChartId = CompiledField.Builder(
      name = "specChartId",
      type = GraphQLInt.type
    ).build()

    val __specChartData__title = CompiledField.Builder(
      name = "title",
      type = GraphQLString.type
    ).build()

    // Spec chart fields: title, numeric id and a version string, all leaves.
    __specChartData = listOf(
      __specChartData__title,
      __specChartData__specChartId,
      __specChartData__specChartVersion
    )

    val __promotionInfoList__memberCollectionId = CompiledField.Builder(
      name = "memberCollectionId",
      type = GraphQLString.type
    ).build()

    val __promotionInfoList__label = CompiledField.Builder(
      name = "label",
      type = GraphQLString.type
    ).build()

    val __promotionInfoList__promotionType = CompiledField.Builder(
      name = "promotionType",
      type = GraphQLString.type
    ).build()

    val __promotionInfoList__id = CompiledField.Builder(
      name = "id",
      type = GraphQLInt.type
    ).build()

    // Four fields for each additional promotion entry. label and memberCollectionId also appear on
    // promotionSkuPrices entries, but as separate leaves there.
    __promotionInfoList = listOf(
      __promotionInfoList__id,
      __promotionInfoList__promotionType,
      __promotionInfoList__label,
      __promotionInfoList__memberCollectionId
    )

    // promotionInfoList is a list, while specChartData, below, is a single object. Both are
    // children of salePageListingAdditionalInfo.
    val __salePageListingAdditionalInfo__promotionInfoList = CompiledField.Builder(
      name = "promotionInfoList",
      type = SalePageAdditionalPromotionInfo.type.list()
    ).selections(__promotionInfoList).build()

    val __salePageListingAdditionalInfo__specChartData = CompiledField.Builder(
      name = "specChartData",
      type = SpecChartData.type
    ).selections(__specChartData).build()

    val __salePageListingAdditionalInfo__isLoyaltyPointExcluded = CompiledField.Builder(
      name = "isLoyaltyPointExcluded",
      type = GraphQLBoolean.type
    ).build()

    // The loyalty-point flag comes first, then the spec chart, then the promotion info list.
    __salePageListingAdditionalInfo = listOf(
      __salePageListingAdditionalInfo__isLoyaltyPointExcluded,
      __salePageListingAdditionalInfo__specChartData,
      __salePageListingAdditionalInfo__promotionInfoList
    )

    val __addOnsProducts__soldOutActionType = CompiledField.Builder(
      name = "soldOutActionType",
      type = GraphQLString.type
    ).build()

    val __addOnsProducts__isSoldOut = CompiledField.Builder(
      name = "isSoldOut",
      type = GraphQLBoolean.type
    ).build()

    val __addOnsProducts__isShowOriginPrice = CompiledField.Builder(
      name = "isShowOriginPrice",
      type = GraphQLBoolean.type
    ).build()

    val __addOnsProducts__minAddOnsPrice = CompiledField.Builder(
      name = "minAddOnsPrice",
      type = GraphQLFloat.type
    ).build()

    val __addOnsProducts__price = CompiledField.Builder(
      name = "price",
      type = GraphQLFloat.type
    ).build()

    val __addOnsProducts__suggestPrice = CompiledField.Builder(
      name = "suggestPrice",
      type = GraphQLFloat.type
    ).build()

    val __addOnsProducts__picUrl = CompiledField.Builder(
      name = "picUrl",
      type = GraphQLString.type
    ).build()

    val __addOnsProducts__title = CompiledField.Builder(
      name = "title",
      type = GraphQLString.type
    ).build()

    val __addOnsProducts__salePageId = CompiledField.Builder(
      name = "salePageId",
      type = GraphQLInt.type
    ).build()

    // Nine fields for each add-on product: identity and image first, then three price values, then
    // the display and sold-out flags.
    __addOnsProducts = listOf(
      __addOnsProducts__salePageId,
      __addOnsProducts__title,
      __addOnsProducts__picUrl,
      __addOnsProducts__suggestPrice,
      __addOnsProducts__price,
      __addOnsProducts__minAddOnsPrice,
      __addOnsProducts__isShowOriginPrice,
      __addOnsProducts__isSoldOut,
      __addOnsProducts__soldOutActionType
    )

    val __salePageListingAddOnsInfo__totalCount = CompiledField.Builder(
      name = "totalCount",
      type = GraphQLInt.type
    ).build()

    // addOnsProducts is a list, so each product receives all nine selections from
    // __addOnsProducts. totalCount, beside it, is a separate Int.
    val __salePageListingAddOnsInfo__addOnsProducts = CompiledField.Builder(
      name = "addOnsProducts",
      type = AddOnsProduct.type.list()
    ).selections(__addOnsProducts).build()

    // addOnsProducts comes before totalCount in the tree.
    __salePageListingAddOnsInfo = listOf(
      __salePageListingAddOnsInfo__addOnsProducts,
      __salePageListingAddOnsInfo__totalCount
    )

    val __salePage__salePageListingAddOnsInfo = CompiledField.Builder(
      name = "salePageListingAddOnsInfo",
      type = SalePageListingAddOnsInfo.type
    ).selections(__salePageListingAddOnsInfo).build()

    val __salePage__salePageListingAdditionalInfo = CompiledField.Builder(
      name = "salePageListingAdditionalInfo",
      type = SalePageListingAdditionalInfo.type
    ).selections(__salePageListingAdditionalInfo).build()

    val __salePage__salePageRelatedProductBrand = CompiledField.Builder(
      name = "salePageRelatedProductBrand",
      type = SalePageRelatedProductBrand.type
    ).selections(__salePageRelatedProductBrand).build()

    val __salePage__salePageRelatedCategory = CompiledField.Builder(
      name = "salePageRelatedCategory",
      type = SalePageRelatedCategory.type
    ).selections(__salePageRelatedCategory).build()

    val __salePage__regularSalePageSetting = CompiledField.Builder(
      name = "regularSalePageSetting",
      type = RegularSalePageSetting.type
    ).selections(__regularSalePageSetting).build()

    // layoutTemplate is the only field below salePage that takes arguments. Each CompiledArgument
    // pairs an argument definition held on SalePageModule with a CompiledVariable whose string is
    // an operation variable name. The value is taken from the variables supplied when the query
    // runs, not fixed here, so these strings must match the variable names the operation declares.
    val __salePage__layoutTemplate = CompiledField.Builder(
      name = "layoutTemplate",
      type = LayoutTemplateData.type.list()
    ).arguments(listOf(
      CompiledArgument.Builder(SalePageModule.__layoutTemplate_layoutCode)
        .value(CompiledVariable("layoutCode")).build(),
      CompiledArgument.Builder(SalePageModule.__layoutTemplate_targetType)
        .value(CompiledVariable("targetType")).build(),
      CompiledArgument.Builder(SalePageModule.__layoutTemplate_templateCode)
        .value(CompiledVariable("templateCode")).build()
    )).selections(__layoutTemplate).build()

    // hotList is a single SalePageHotList object holding the data list and count.
    val __salePage__hotList = CompiledField.Builder(
      name = "hotList",
      type = SalePageHotList.type
    ).selections(__hotList).build()

    val __salePage__subInfo = CompiledField.Builder(
      name = "subInfo",
      type = SalePageAdditionInfo.type
    ).selections(__subInfo).build()

    // mainInfo is built last among the salePage children because it reads __mainInfo, but it is
    // listed first below.
    val __salePage__mainInfo = CompiledField.Builder(
      name = "mainInfo",
      type = SalePageMainInfoData.type
    ).selections(__mainInfo).build()

    // The nine salePage children in query order: mainInfo, subInfo, hotList, layoutTemplate,
    // regularSalePageSetting, related category, related brand, additional info and add-ons.
    __salePage = listOf(
      __salePage__mainInfo,
      __salePage__subInfo,
      __salePage__hotList,
      __salePage__layoutTemplate,
      __salePage__regularSalePageSetting,
      __salePage__salePageRelatedCategory,
      __salePage__salePageRelatedProductBrand,
      __salePage__salePageListingAdditionalInfo,
      __salePage__salePageListingAddOnsInfo
    )

    // The root field is Query.salePage with six arguments: orderBy, salePageId, shopId, source,
    // sourcePage and supportVersion. Each is bound to the operation variable of the same name, so
    // none of their values is fixed in this tree. Its type is SalePageModule, the type whose
    // argument definitions the layoutTemplate field also uses.
    val __root__salePage = CompiledField.Builder(
      name = "salePage",
      type = SalePageModule.type
    ).arguments(listOf(
      CompiledArgument.Builder(Query.__salePage_orderBy)
        .value(CompiledVariable("orderBy")).build(),
      CompiledArgument.Builder(Query.__salePage_salePageId)
        .value(CompiledVariable("salePageId")).build(),
      CompiledArgument.Builder(Query.__salePage_shopId)
        .value(CompiledVariable("shopId")).build(),
      CompiledArgument.Builder(Query.__salePage_source)
        .value(CompiledVariable("source")).build(),
      CompiledArgument.Builder(Query.__salePage_sourcePage)
        .value(CompiledVariable("sourcePage")).build(),
      CompiledArgument.Builder(Query.__salePage_supportVersion)
        .value(CompiledVariable("supportVersion")).build()
    )).selections(__salePage).build()

    // __root holds just this one field. Any reader of the tree starts at salePage and reaches
    // every other list only by descending through nested selections.
    __root = listOf(
      __root__salePage
    )
  }
}
