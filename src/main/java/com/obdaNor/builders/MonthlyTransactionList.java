/*
 * Holds MonthlyTransaction records in a list that starts empty. The getter returns that live list,
 * and the setter replaces it outright.
 */
package com.obdaNor.builders;

import java.util.ArrayList;

public class MonthlyTransactionList {


    ArrayList<MonthlyTransaction> list = new ArrayList<>();

    public ArrayList<MonthlyTransaction> getList() {
        return list;
    }

    public void setList(ArrayList<MonthlyTransaction> list) {
        this.list = list;
    }
}
