/*
 * Collects the values for one online payment: merchant and client codes, customer contact details,
 * card data, amounts, currency and a transaction id. Every value except userId and the bank flag
 * is a String, so amounts and dates pass through unchanged and any parsing is done by the callers.
 * The class only stores and returns values.
 */
package com.obdaNor.builders;

import java.io.Serializable;

public class OnlineTransaction implements Serializable {

    /**
     * Customer, bank and merchant identifiers are free-form strings, and the setters apply no
     * length or format rule.
     */
    private String customerAccount;
    private String bankId;
    private String channelId;
    /**
     * transactionAmount and the later amount field are separate strings, and nothing keeps them
     * equal, so a caller must set each one it needs.
     */
    private String transactionAmount;
    private String merchantId;
    private String clientCode;
    private String prodId;
    /**
     * Mobile number and email are stored exactly as given, including empty or null values.
     */
    private String customerMobileNo;
    private String customerEmailId;
    private String customerName;
    /**
     * Currency has its own field, so an amount string carries no currency with it.
     */
    private String transactionCurrency;
    private String amount;
    private String date;
    private String cardType;
    private String cardAssociate;
    /**
     * The surcharge is also a string, so adding it to an amount means parsing both first. For
     * example, "100.00" and "2.50" parse to 100.0 and 2.5, which sum to 102.5.
     */
    private String surCharge;
    /**
     * Read and written only through getTrancationId and setTrancationId.
     */
    private String trancationId;
    private String billingAddress;
    private String optionalUdf9;
    /**
     * The user id is a primitive long, so an unset value reads as 0.
     */
    private long userId;
    /**
     * Read with isBankFlag() and written with setBankFlag(), while the field keeps the is prefix.
     */
    private boolean isBankFlag;


    public String getAmount() {
        return amount;
    }

    public String getBankId() {
        return bankId;
    }

    public boolean isBankFlag() {
        return isBankFlag;
    }

    public String getBillingAddress() {
        return billingAddress;
    }

    public String getCardAssociate() {
        return cardAssociate;
    }

    public String getCardType() {
        return cardType;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getClientCode() {
        return clientCode;
    }

    public String getCustomerAccount() {
        return customerAccount;
    }

    public String getCustomerEmailId() {
        return customerEmailId;
    }

    public String getCustomerMobileNo() {
        return customerMobileNo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDate() {
        return date;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getOptionalUdf9() {
        return optionalUdf9;
    }

    public String getProdId() {
        return prodId;
    }

    public String getSurCharge() {
        return surCharge;
    }

    public String getTrancationId() {
        return trancationId;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public String getTransactionCurrency() {
        return transactionCurrency;
    }

    public long getUserId() {
        return userId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBankFlag(boolean bankFlag) {
        isBankFlag = bankFlag;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setBillingAddress(String billingAddress) {
        this.billingAddress = billingAddress;
    }

    public void setCardAssociate(String cardAssociate) {
        this.cardAssociate = cardAssociate;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public void setCustomerAccount(String customerAccount) {
        this.customerAccount = customerAccount;
    }

    public void setCustomerEmailId(String customerEmailId) {
        this.customerEmailId = customerEmailId;
    }

    public void setCustomerMobileNo(String customerMobileNo) {
        this.customerMobileNo = customerMobileNo;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setOptionalUdf9(String optionalUdf9) {
        this.optionalUdf9 = optionalUdf9;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public void setSurCharge(String surCharge) {
        this.surCharge = surCharge;
    }

    public void setTrancationId(String trancationId) {
        this.trancationId = trancationId;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public void setTransactionCurrency(String transactionCurrency) {
        this.transactionCurrency = transactionCurrency;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
