/*
 * Gathers into one Serializable bean the ids, amounts, installment counts, date strings and
 * display strings tied to one owned entity of a property. Each field has only a plain getter and
 * setter, and no method computes, checks or links values. A caller filling it must keep related
 * fields consistent itself. Two fields hold nested types of Entity, and one boolean uses the
 * is-prefixed getter form.
 */
package com.obdaNor.builders;

import java.io.Serializable;

@SuppressWarnings("serial")
public class PropertyOwnedDetail implements Serializable 
{
	/**
	 * id, propertyId, entityId, clientId and brokerId are separate longs defaulting to 0, so a 0
	 * cannot tell id 0 apart from never set.
	 */
	long id;
	long propertyId;
	long entityId;
	long clientId;
	long brokerId;
	/**
	 * No initializer, so getEntityStatusCode returns null until setEntityStatusCode runs. typeCode
	 * on the next line starts at NONE instead.
	 */
	Entity.StatusType entityStatusCode;
	Entity.EntityType typeCode = Entity.EntityType.NONE;
	
	String entityName;
	/**
	 * purchaseAmount, receivedPayment and remainingPayment are stored as given. With purchase 1000
	 * and received 400, remainingPayment stays 0 unless a caller sets 600 itself.
	 */
	double purchaseAmount;
	double receivedPayment;
	double remainingPayment;
	/**
	 * startDate, endDate, dateOfRegistration and nextPayDate are Strings, so no format or ordering
	 * between them is parsed or checked here.
	 */
	String startDate;
	double discountAmount;
	String endDate;
	/**
	 * totalInstallment and remainingInstallment are independent ints. remainingInstallment is
	 * neither decremented nor bounded by totalInstallment in this class.
	 */
	int totalInstallment;
	int remainingInstallment;
	String dateOfRegistration;
	double actualamount;
	double soldCost;
	double sellingCost;
	/**
	 * An int, so only whole numbers can be stored, and nothing here applies it to soldCost or
	 * sellingCost.
	 */
	int brokerPercentage;
	String nextPayDate;
	String assignedBrokerName;
	String brokerNumber;
	/**
	 * tokenAmount and discountAmount are separate doubles and are not subtracted from
	 * purchaseAmount here.
	 */
	double tokenAmount;
	String ownerName;
	String ownerNumber;
	String entityNumber;
	/**
	 * sqFeet is a String while sqFeetCost is a double, and nothing multiplies them into
	 * actualamount or any other amount.
	 */
	String sqFeet;
	double sqFeetCost;
	String picture;
	String fileBaseUrl;
	/**
	 * The field is named isComertial, but its accessors are isComertial() and setComertial().
	 * JavaBeans introspection reads these as a boolean property called comertial.
	 */
	boolean isComertial;
	String entityImage;
	String propertyName;
	String addressname;

	
	public double getActualamount() {
		return actualamount;
	}
	public String getAddressname() {
		return addressname;
	}
	public String getAssignedBrokerName() {
		return assignedBrokerName;
	}
	public long getBrokerId() {
		return brokerId;
	}
	public String getBrokerNumber() {
		return brokerNumber;
	}
	public int getBrokerPercentage() {
		return brokerPercentage;
	}
	public long getClientId() {
		return clientId;
	}
	public String getDateOfRegistration() {
		return dateOfRegistration;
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
	public Entity.StatusType getEntityStatusCode() {
		return entityStatusCode;
	}
	public String getFileBaseUrl() {
		return fileBaseUrl;
	}
	public long getId() {
		return id;
	}
	public String getNextPayDate() {
		return nextPayDate;
	}
	public String getOwnerName() {
		return ownerName;
	}
	public String getOwnerNumber() {
		return ownerNumber;
	}
	public String getPicture() {
		return picture;
	}
	public long getPropertyId() {
		return propertyId;
	}
	public String getPropertyName() {
		return propertyName;
	}
	public double getPurchaseAmount() {
		return purchaseAmount;
	}
	public double getReceivedPayment() {
		return receivedPayment;
	}
	public int getRemainingInstallment() {
		return remainingInstallment;
	}
	public double getRemainingPayment() {
		return remainingPayment;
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
	public double getSqFeetCost() {
		return sqFeetCost;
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
	public Entity.EntityType getTypeCode() {
		return typeCode;
	}
	public boolean isComertial() {
		return isComertial;
	}
	public void setActualamount(double actualamount) {
		this.actualamount = actualamount;
	}
	public void setAddressname(String addressname) {
		this.addressname = addressname;
	}
	public void setAssignedBrokerName(String assignedBrokerName) {
		this.assignedBrokerName = assignedBrokerName;
	}
	public void setBrokerId(long brokerId) {
		this.brokerId = brokerId;
	}
	public void setBrokerNumber(String brokerNumber) {
		this.brokerNumber = brokerNumber;
	}
	public void setBrokerPercentage(int brokerPercentage) {
		this.brokerPercentage = brokerPercentage;
	}
	public void setClientId(long clientId) {
		this.clientId = clientId;
	}
	public void setComertial(boolean isComertial) {
		this.isComertial = isComertial;
	}
	public void setDateOfRegistration(String dateOfRegistration) {
		this.dateOfRegistration = dateOfRegistration;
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
	public void setEntityStatusCode(Entity.StatusType entityStatusCode) {
		this.entityStatusCode = entityStatusCode;
	}
	public void setFileBaseUrl(String fileBaseUrl) {
		this.fileBaseUrl = fileBaseUrl;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setNextPayDate(String nextPayDate) {
		this.nextPayDate = nextPayDate;
	}
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	public void setOwnerNumber(String ownerNumber) {
		this.ownerNumber = ownerNumber;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public void setPropertyId(long propertyId) {
		this.propertyId = propertyId;
	}
	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}
	public void setPurchaseAmount(double purchaseAmount) {
		this.purchaseAmount = purchaseAmount;
	}
	public void setReceivedPayment(double receivedPayment) {
		this.receivedPayment = receivedPayment;
	}
	public void setRemainingInstallment(int remainingInstallment) {
		this.remainingInstallment = remainingInstallment;
	}
	public void setRemainingPayment(double remainingPayment) {
		this.remainingPayment = remainingPayment;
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
	public void setSqFeetCost(double sqFeetCost) {
		this.sqFeetCost = sqFeetCost;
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
	/**
	 * Accepts null, which replaces the NONE default, so getTypeCode can still return null after
	 * this call.
	 */
	public void setTypeCode(Entity.EntityType typeCode) {
		this.typeCode = typeCode;
	}
	
	
	

	
	
}
