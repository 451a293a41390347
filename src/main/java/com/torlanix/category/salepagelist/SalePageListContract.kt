/*
 * Declares the view side of a view and presenter pair for the sale page list. The view must accept
 * loading and error states, sort and filter state, and the product list with its recommendation
 * blocks. It must also accept smart tags, category and sub-category rows, sharing and promotions.
 * Presenter declares no members, so this contract does not fix how a presenter drives the view or
 * in what order.
 */
package com.torlanix.category.salepagelist

import com.torlanix.category.SalePageListRecommendProductAWrapper
import com.torlanix.category.SalePageListRecommendProductBWrapper
import com.torlanix.category.SalePageListRecommendProductCWrapper
import com.torlanix.category.navbar.CategoryDisplay
import com.torlanix.category.sub.SubCategoryWrapper
import com.torlanix.core.model.category.OrderByEnum
import com.torlanix.core.model.productcard.ProductCardEntity
import com.torlanix.data.bffmodel.promotion.ShopCategoryPromotion
import com.torlanix.data.model.layout.LayoutTemplateData
import com.torlanix.graphql.api.Android_smartTagDataQuery
import com.torlanix.productcard.data.ProductCardGridViewOption
import com.torlanix.share.NyShare

interface SalePageListContract {
    interface View {
        fun showLoading()
        fun hideLoading()

        fun setGridViewOption(gridViewOption: ProductCardGridViewOption)
        fun showError(error: String)

        fun showCategoryInfo(name: String, title: String, countDownText: String)

        /**
         * mode is nullable, so the view must handle the case where no sort order is given.
         */
        fun updateOrderBy(mode: OrderByEnum?, isCampaignDescendingOrder: Boolean)
        fun showFilterCount(visibility: Boolean, count: Int)
        /**
         * Either price bound may be null, meaning that side of the range is unset.
         */
        fun showFilterSelection(
            orderByText: String,
            sortingText: String,
            minPrice: Double?,
            maxPrice: Double?,
            purchaseMethodText: String
        )

        /**
         * The banner and both recommendation wrappers are nullable, so the list can be shown with
         * products alone.
         */
        fun showProductList(
            topBanner: LayoutTemplateData?,
            products: List<ProductCardEntity>,
            recommendProductsA: SalePageListRecommendProductAWrapper?,
            recommendProductsCWrapper: SalePageListRecommendProductCWrapper?
        )

        fun showRecommendProductA(recommendProductA: SalePageListRecommendProductAWrapper)

        fun showRecommendProductB(products: SalePageListRecommendProductBWrapper)

        fun showProductCards(products: List<ProductCardEntity>)

        fun showRecommendProductC(recommendProducts: SalePageListRecommendProductCWrapper)

        fun showSmartTags(tags: List<Android_smartTagDataQuery.Tag>)

        fun showCategoryDisplay(categories: List<CategoryDisplay>, countDownCurrentCategoryId: Int)

        /**
         * itemsOneRow sets how many sub-categories the view places per row.
         */
        fun showSubCategories(subCategories: List<SubCategoryWrapper>, itemsOneRow: Int)
        fun showShare(nyShare: NyShare)
        fun showPromotions(promotionList: List<ShopCategoryPromotion>)
    }

    interface Presenter

}
