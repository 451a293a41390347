/*
 * Declares SalePageV2Info as an empty class with no properties or methods.
 */
package com.torlanix.data.model.salepagev2info

class SalePageV2Info
