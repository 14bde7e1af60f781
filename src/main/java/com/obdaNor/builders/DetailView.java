/*
 * Groups plot records into two separate lists, named for available and sold plots, and both start
 * empty. The getters return the live lists, so callers either fill them in place or replace them
 * through the setters.
 */
package com.obdaNor.builders;

import java.io.Serializable;
import java.util.ArrayList;

public class DetailView implements Serializable {
    ArrayList<DetailViewPlotsData> arrListAvailPlots=new ArrayList<>();
    ArrayList<DetailViewPlotsData> arrListSoldPlots=new ArrayList<>();


    public ArrayList<DetailViewPlotsData> getArrListAvailPlots() {
        return arrListAvailPlots;
    }

    public ArrayList<DetailViewPlotsData> getArrListSoldPlots() {
        return arrListSoldPlots;
    }

    public void setArrListAvailPlots(ArrayList<DetailViewPlotsData> arrListAvailPlots) {
        this.arrListAvailPlots = arrListAvailPlots;
    }

    public void setArrListSoldPlots(ArrayList<DetailViewPlotsData> arrListSoldPlots) {
        this.arrListSoldPlots = arrListSoldPlots;
    }
}
