package com.torlanix.data.model.salepage;

public class SalePageShort {
    public int SalePageId;
    public String Title;
}
