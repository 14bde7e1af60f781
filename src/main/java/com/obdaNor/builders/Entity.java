/*
 * Models one sellable unit of a property: its pricing, buyer, broker and instalment data, plus a
 * type and a status taken from two nested enums. All state is held in plain mutable fields with
 * paired accessors, and nothing is computed here. Relations such as a discount against the selling
 * cost, or a token amount against the total, are left to the callers. The two enum fields start at
 * NONE rather than null.
 */
package com.obdaNor.builders;

import java.io.Serializable;

public class Entity implements Serializable {

    /**
     * Kind of unit. NONE is the initial value of typeCode, so a fresh object returns NONE rather
     * than null.
     */
    public enum EntityType {
        AP, LAND, NONE
    }

    /**
     * Status codes for a unit. NONE is the value statusCode holds on a fresh object until
     * setStatusCode is called.
     */
    public enum StatusType {
        AC, HO, BL, DE, DA, AV, SO, NONE
    }

    /**
     * Money values are doubles, so sums can pick up binary rounding; for example, 0.1 + 0.2
     * evaluates to 0.30000000000000004. Any rounding for display is up to the callers.
     */
    double amount;
    long brokerId;
    /**
     * This is a plain int, and the setter accepts any value, including negative values or values
     * above 100.
     */
    int brokerPercentage;
    long buyerId;
    String   buyerName;
    /**
     * Starts as NONE. setStatusCode stores whatever it is given, null included.
     */
    StatusType statusCode = StatusType.NONE;
    long propertyId;
    double discountAmount;
    /**
     * Starts as NONE. setTypeCode replaces it with whatever value it receives.
     */
    EntityType typeCode = EntityType.NONE;
    long entityId;
    String entityImage;
    String entityName;
    /**
     * Area is kept as a string, unlike the double money fields, so it is stored exactly as
     * supplied.
     */
    String sqFeet;
    double sellingCost;
    String entityNumber;
    double soldCost;
    long userId;
    double tokenAmount;
    int totalInstalment;
    /**
     * This string id is kept apart from the numeric entityId, and nothing in this class ties the
     * two together.
     */
    String   uniqueId;
    /**
     * Read through isComertial() and written through setComertial(), following the bean naming for
     * a boolean property.
     */
    boolean isComertial;

    public double getAmount() {
        return amount;
    }

    public long getBrokerId() {
        return brokerId;
    }

    public int getBrokerPercentage() {
        return brokerPercentage;
    }

    public long getBuyerId() {
        return buyerId;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public long getEntityId() {
        return entityId;
    }

    public String getEntityImage() {
        return entityImage;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getEntityNumber() {
        return entityNumber;
    }

    public long getPropertyId() {
        return propertyId;
    }

    public double getSellingCost() {
        return sellingCost;
    }

    public double getSoldCost() {
        return soldCost;
    }

    public String getSqFeet() {
        return sqFeet;
    }

    public StatusType getStatusCode() {
        return statusCode;
    }

    public double getTokenAmount() {
        return tokenAmount;
    }

    public int getTotalInstalment() {
        return totalInstalment;
    }

    public EntityType getTypeCode() {
        return typeCode;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isComertial() {
        return isComertial;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBrokerId(long brokerId) {
        this.brokerId = brokerId;
    }

    public void setBrokerPercentage(int brokerPercentage) {
        this.brokerPercentage = brokerPercentage;
    }

    public void setBuyerId(long buyerId) {
        this.buyerId = buyerId;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public void setComertial(boolean comertial) {
        isComertial = comertial;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public void setEntityImage(String entityImage) {
        this.entityImage = entityImage;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public void setEntityNumber(String entityNumber) {
        this.entityNumber = entityNumber;
    }

    public void setPropertyId(long propertyId) {
        this.propertyId = propertyId;
    }

    public void setSellingCost(double sellingCost) {
        this.sellingCost = sellingCost;
    }

    public void setSoldCost(double soldCost) {
        this.soldCost = soldCost;
    }

    public void setSqFeet(String sqFeet) {
        this.sqFeet = sqFeet;
    }

    public void setStatusCode(StatusType statusCode) {
        this.statusCode = statusCode;
    }

    public void setTokenAmount(double tokenAmount) {
        this.tokenAmount = tokenAmount;
    }

    public void setTotalInstalment(int totalInstalment) {
        this.totalInstalment = totalInstalment;
    }

    public void setTypeCode(EntityType typeCode) {
        this.typeCode = typeCode;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
