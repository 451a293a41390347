/*
 * Holds a shop id and an integer list in public fields; the constructor stores the list itself,
 * uncopied.
 */
package com.torlanix.data.model.newo2o;

import java.util.List;

public class LocationDetailListRequest {
    public int shopId;
    public List<Integer> locationGuidList;

    public LocationDetailListRequest(int shopId, List<Integer> locationGuidList) {
        this.shopId = shopId;
        this.locationGuidList = locationGuidList;
    }
}
