/*
 * Holds PaymentStatus rows in a list that starts empty; the getter returns that live list.
 */
package com.obdaNor.builders;

import java.util.ArrayList;

public class PaymentStatusList {

    ArrayList<PaymentStatus> list = new ArrayList<>();

    public ArrayList<PaymentStatus> getList() {
        return list;
    }

    public void setList(ArrayList<PaymentStatus> list) {
        this.list = list;
    }
}
