package com.obdaNor.builders;

import java.io.Serializable;

/**
 * One bank of the net banking list; both id and name are kept as the strings the server sends.
 */
public class Bank implements Serializable {

    String bankId;
    String bankName;

    public String getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
