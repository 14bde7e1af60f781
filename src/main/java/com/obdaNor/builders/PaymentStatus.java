/*
 * Row data for one payment's status: user and entity names, an int named progess, a double amount
 * and a status string. The class has plain accessors and no logic.
 */
package com.obdaNor.builders;

public class PaymentStatus {


    String userName;

    String entityName;

    /**
     * Any int is accepted, and the setter does not clamp it to a range such as 0 to 100.
     */
    int progess;

    double amount;

    String status;

    public double getAmount() {
        return amount;
    }

    public int getProgess() {
        return progess;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getStatus() {
        return status;
    }

    public String getUserName() {
        return userName;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setProgess(int progess) {
        this.progess = progess;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
