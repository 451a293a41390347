package com.torlanix.data.model.promotion;

import com.torlanix.data.model.salepage.SalePageShort;

import java.util.List;

/**
 * A promotion with one page of its target sale pages, as the web API returns it.
 */
public class PromotionDetail {
    public String ReturnCode;
    public int PromotionId;
    public String Title;
    public List<SalePageShort> TargetSalePageList;
}
