/*
 * Carries one trade record as a mutable JavaBean: ids for broker, client, entity, property and
 * logged-in user, money amounts as doubles, dates as strings, and an EntityType code. Callers fill
 * it through setters and read it back through getters. No method derives one field from another or
 * checks any value. Fields are package-private, so other classes in this package can read or write
 * them directly, skipping the setters.
 */
package com.obdaNor.builders;

import com.obdaNor.builders.Entity.EntityType;

public class Trade {

	/**
	 * Unset numeric fields stay 0 and unset strings stay null, so nothing here tells a missing
	 * amount or id from a real zero.
	 */
	double actualamount;
	long brokerId;
	String brokerName;
	int brokerPercentage;
	String brokernumber;
	long clientId;
	String clientName;
	String clientNumber;
	double discountAmount;
	/**
	 * Start, end and next-pay dates are plain strings, so no format is parsed or enforced and
	 * their order is never checked.
	 */
	String endDate;
	long entityId;
	String entityImage;
	String entityName;
	String entityNumber;
	boolean isComertial;
	long loginUserId;
	String nextPayDate;
	long propertyId;
	double sellingCost;
	double soldCost;
	/**
	 * Square footage is a string, not a number, so any text is accepted and arithmetic needs the
	 * caller to parse it first.
	 */
	String sqFeet;
	String startDate;
	double tokenAmount;
	int totalInstallment;
	/**
	 * Defaults to EntityType.NONE rather than null, though setTypeCode still stores null if given
	 * one.
	 */
	EntityType typeCode = EntityType.NONE;
	
	public double getActualamount() {
		return actualamount;
	}
	public long getBrokerId() {
		return brokerId;
	}
	public String getBrokerName() {
		return brokerName;
	}
	public int getBrokerPercentage() {
		return brokerPercentage;
	}
	public String getBrokernumber() {
		return brokernumber;
	}
	public long getClientId() {
		return clientId;
	}
	public String getClientName() {
		return clientName;
	}
	public String getClientNumber() {
		return clientNumber;
	}
	public double getDiscountAmount() {
		return discountAmount;
	}
	public String getEndDate() {
		return endDate;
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
	public long getLoginUserId() {
		return loginUserId;
	}
	public String getNextPayDate() {
		return nextPayDate;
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
	public String getStartDate() {
		return startDate;
	}
	
	public double getTokenAmount() {
		return tokenAmount;
	}
	public int getTotalInstallment() {
		return totalInstallment;
	}
	public EntityType getTypeCode() {
		return typeCode;
	}
	/**
	 * Under JavaBeans naming, this boolean getter and setComertial expose a property called
	 * comertial, not isComertial.
	 */
	public boolean isComertial() {
		return isComertial;
	}
	/**
	 * Like every setter here, this stores the argument as is, so negative, zero or NaN amounts are
	 * accepted.
	 */
	public void setActualamount(double actualamount) {
		this.actualamount = actualamount;
	}
	public void setBrokerId(long brokerId) {
		this.brokerId = brokerId;
	}
	public void setBrokerName(String brokerName) {
		this.brokerName = brokerName;
	}
	public void setBrokerPercentage(int brokerPercentage) {
		this.brokerPercentage = brokerPercentage;
	}
	
	public void setBrokernumber(String brokernumber) {
		this.brokernumber = brokernumber;
	}
	public void setClientId(long clientId) {
		this.clientId = clientId;
	}
	public void setClientName(String clientName) {
		this.clientName = clientName;
	}
	public void setClientNumber(String clientNumber) {
		this.clientNumber = clientNumber;
	}
	public void setComertial(boolean isComertial) {
		this.isComertial = isComertial;
	}
	public void setDiscountAmount(double discountAmount) {
		this.discountAmount = discountAmount;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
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
	public void setLoginUserId(long loginUserId) {
		this.loginUserId = loginUserId;
	}
	public void setNextPayDate(String nextPayDate) {
		this.nextPayDate = nextPayDate;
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
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	
	public void setTokenAmount(double tokenAmount) {
		this.tokenAmount = tokenAmount;
	}
	public void setTotalInstallment(int totalInstallment) {
		this.totalInstallment = totalInstallment;
	}
	public void setTypeCode(EntityType typeCode) {
		this.typeCode = typeCode;
	}
	
	
}
