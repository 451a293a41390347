/*
 * Empty class: no constructor parameters, properties or functions.
 */
package com.torlanix.data.model.promotion.v2

class PromoteSalePage
