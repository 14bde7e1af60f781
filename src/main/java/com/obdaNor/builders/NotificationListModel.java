/*
 * Serializable wrapper for a list of NotificationModel entries. The list starts empty,
 * getArrListNotification returns that same list, and the setter swaps in another reference.
 */
package com.obdaNor.builders;

import java.io.Serializable;
import java.util.ArrayList;

public class NotificationListModel implements Serializable {

    ArrayList<NotificationModel> arrListNotification=new ArrayList<>();

    public ArrayList<NotificationModel> getArrListNotification() {
        return arrListNotification;
    }

    public void setArrListNotification(ArrayList<NotificationModel> arrListNotification) {
        this.arrListNotification = arrListNotification;
    }
}
