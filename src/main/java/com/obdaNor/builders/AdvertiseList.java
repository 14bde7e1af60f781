/*
 * Serializable holder for Advertise records. The list starts empty, and the getter hands back that
 * same list, so callers change it in place.
 */
package com.obdaNor.builders;

import java.io.Serializable;
import java.util.ArrayList;

public class AdvertiseList implements Serializable {

    ArrayList<Advertise> advList =new ArrayList<>();

    public ArrayList<Advertise> getAdvList() {
        return advList;
    }

    public void setAdvList(ArrayList<Advertise> advList) {
        this.advList = advList;
    }
}
