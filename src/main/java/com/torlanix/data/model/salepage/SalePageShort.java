/*
 * Serializable so PromotionDetail can put it in a Parcel list through writeValue.
 */
package com.torlanix.data.model.salepage;

import java.io.Serializable;

public class SalePageShort implements Serializable {
    public int SalePageId;
    public String Title;
}
