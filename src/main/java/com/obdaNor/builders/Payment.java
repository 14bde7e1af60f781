/*
 * Records one payment against an entity. It holds numeric ids for the record, user, broker and
 * entity, a double amount, and text for status, date and other details. It also keeps two
 * transaction reference strings, a trade id and an error message. It only holds state, and nothing
 * here checks that status, amount and error message agree.
 */
package com.obdaNor.builders;

import java.io.Serializable;

public class Payment implements Serializable {

    /**
     * id is a long key, separate from the String paymentId and from hashPaymentId. Each one is set
     * on its own.
     */
    private long id;
    private long userId;
    private long brokerId;
    private long entityId;
    private String paymentId;

    /**
     * This amount is a double, unlike the string amounts in OnlineTransaction, so a value such as
     * "2500.50" must be parsed to 2500.5 before setAmount is called.
     */
    private double amount;

    private String date;

    /**
     * Status and other details are free text, and no set of allowed status values is enforced.
     */
    private String status,otherDetails;

    /**
     * This is a long while paymentId is a String, so moving a value between them needs a
     * conversion.
     */
    private long hashPaymentId;

    private String atomBankTransactionId;

    private String atomMerchantTransactionId;

    private String text;

    /**
     * Like every long here, the trade id defaults to 0 until it is set.
     */
    private long tradeId;

    /**
     * Stays null unless setErrorMsg is called.
     */
    private  String errorMsg;


    public double getAmount() {
        return amount;
    }

    public long getBrokerId() {
        return brokerId;
    }

    public long getHashPaymentId() {
        return hashPaymentId;
    }

    public long getId() {
        return id;
    }

    public long getEntityId() {
        return entityId;
    }

    public long getUserId() {
        return userId;
    }

    public String getAtomBankTransactionId() {
        return atomBankTransactionId;
    }

    public String getAtomMerchantTransactionId() {
        return atomMerchantTransactionId;
    }

    public String getDate() {
        return date;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getOtherDetails() {
        return otherDetails;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public long getTradeId() {
        return tradeId;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBrokerId(long brokerId) {
        this.brokerId = brokerId;
    }

    public void setHashPaymentId(long hashPaymentId) {
        this.hashPaymentId = hashPaymentId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setAtomBankTransactionId(String atomBankTransactionId) {
        this.atomBankTransactionId = atomBankTransactionId;
    }

    public void setAtomMerchantTransactionId(String atomMerchantTransactionId) {
        this.atomMerchantTransactionId = atomMerchantTransactionId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setOtherDetails(String otherDetails) {
        this.otherDetails = otherDetails;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTradeId(long tradeId) {
        this.tradeId = tradeId;
    }
}
