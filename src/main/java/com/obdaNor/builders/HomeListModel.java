/*
 * Serializable view model for one entry in a home list. It holds display text as strings, a list
 * of image strings and a latitude/longitude pair. Values are stored and returned as given, with no
 * formatting or parsing.
 */
package com.obdaNor.builders;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeListModel implements Serializable {

    private String header;
    private String propertyname;
    /**
     * The amount is held as a String, unlike the double amounts in Entity and Payment, so it keeps
     * whatever text the caller set rather than a number.
     */
    private String amount;
    private String subLine;
    private String bookin;
    private ArrayList<String> arrayImage;
    private String offerMessage;
    /**
     * Both coordinates default to 0.0, so an unset location reads as the point 0,0 rather than as
     * missing.
     */
    private double latitude;
    private double longitude;

    /**
     * The image list is created up front so callers can append to getArrayImage() without a null
     * check. setArrayImage can still replace it, even with null.
     */
    public HomeListModel() {
        arrayImage =new ArrayList<>();
    }

    public String getAmount() {
        return amount;
    }

    public ArrayList<String> getArrayImage() {
        return arrayImage;
    }

    public String getBookin() {
        return bookin;
    }

    public String getHeader() {
        return header;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getOfferMessage() {
        return offerMessage;
    }

    public String getPropertyname() {
        return propertyname;
    }

    public String getSubLine() {
        return subLine;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setArrayImage(ArrayList<String> arrayImage) {
        this.arrayImage = arrayImage;
    }

    public void setBookin(String bookin) {
        this.bookin = bookin;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setOfferMessage(String offerMessage) {
        this.offerMessage = offerMessage;
    }

    public void setPropertyname(String propertyname) {
        this.propertyname = propertyname;
    }

    public void setSubLine(String subLine) {
        this.subLine = subLine;
    }
}
