/*
 * Serializable holder that pairs a language string with a list of Bank entries, both exposed
 * through plain accessors.
 */
package com.obdaNor.builders;

import java.io.Serializable;
import java.util.ArrayList;

public class BankList implements Serializable {

    String language;
    ArrayList<Bank> bankList;

    /**
     * The list is created here so getBankList() returns a usable empty list before any setter
     * runs. The language stays null until it is set.
     */
    public BankList() {
        bankList = new ArrayList<Bank>();
    }

    public ArrayList<Bank> getBankList() {
        return bankList;
    }

    public String getLanguage() {
        return language;
    }

    public void setBankList(ArrayList<Bank> bankList) {
        this.bankList = bankList;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
