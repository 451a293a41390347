/*
 * Carries a promotion's return code, id, title, rules and target sale pages, and flattens them to
 * a Parcel and back. The Parcel constructor reads fields in the order writeToParcel writes them;
 * an int flag before the list lets a null list come back null instead of empty, so both methods
 * must change together.
 */
package com.torlanix.data.model.promotion;

import android.os.Parcel;
import android.os.Parcelable;

import com.torlanix.data.model.salepage.SalePageShort;

import java.util.ArrayList;
import java.util.List;

/**
 * A promotion with one page of its target sale pages, as the web API returns it.
 */
public class PromotionDetail implements Parcelable {
    public String ReturnCode;
    public int PromotionId;
    public String Title;
    public String Rules;
    public List<SalePageShort> TargetSalePageList;

    public PromotionDetail() {
    }

    protected PromotionDetail(Parcel in) {
        ReturnCode = in.readString();
        PromotionId = in.readInt();
        Title = in.readString();
        Rules = in.readString();
        if (in.readInt() == 1) {
            TargetSalePageList = new ArrayList<>();
            // readList fills the new list, loading SalePageShort entries with that class's loader.
            in.readList(TargetSalePageList, SalePageShort.class.getClassLoader());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ReturnCode);
        dest.writeInt(PromotionId);
        dest.writeString(Title);
        dest.writeString(Rules);
        dest.writeInt(TargetSalePageList == null ? 0 : 1);
        if (TargetSalePageList != null) {
            // writeValue stores each SalePageShort as a Serializable object.
            dest.writeList(TargetSalePageList);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PromotionDetail> CREATOR = new Creator<PromotionDetail>() {
        @Override
        public PromotionDetail createFromParcel(Parcel in) {
            return new PromotionDetail(in);
        }

        @Override
        public PromotionDetail[] newArray(int size) {
            return new PromotionDetail[size];
        }
    };
}
