package com.torlanix.productfilter

/**
 * Implemented by the parent of a ProductFilterFragment: gives the filter its repository.
 */
interface ProductFilterRepoProvider {
    fun getProductFilterRepository(): ProductFilterRepository
}
