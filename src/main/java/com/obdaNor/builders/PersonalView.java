/*
 * Holds one flat record of ids, three amounts and descriptive strings, filled and read only
 * through plain setters and getters with no checks or derived values. It is Serializable, and
 * every field is a primitive or a String, so the whole object goes through Java serialization as
 * is.
 */
package com.obdaNor.builders;

import java.io.Serializable;

public class PersonalView implements Serializable
{	
	/**
	 * Fields are package-private, so other classes in this package can read or write them without
	 * the accessors. Unset numbers stay 0 and unset strings stay null.
	 */
	long id;
	long entityId;
	/**
	 * totalAmount, payAmount and lastInstallment are stored separately and nothing here computes
	 * one from another, so a caller that changes one must set the others to match.
	 */
	double totalAmount;
	double payAmount;
	double lastInstallment;
	String entityName;
	String propertyName;
	String sqrFeet;
	String date;
	String ownerName;
	String ownerPhNumber;
	String imgUrl;

	
	public String getDate() {
		return date;
	}
	public long getEntityId() {
		return entityId;
	}
	public String getEntityName() {
		return entityName;
	}
	public long getId() {
		return id;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public double getLastInstallment() {
		return lastInstallment;
	}
	public String getOwnerName() {
		return ownerName;
	}
	public String getOwnerPhNumber() {
		return ownerPhNumber;
	}
	public double getPayAmount() {
		return payAmount;
	}
	public String getPropertyName() {
		return propertyName;
	}
	public String getSqrFeet() {
		return sqrFeet;
	}
	public double getTotalAmount() {
		return totalAmount;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setEntityId(long entityId) {
		this.entityId = entityId;
	}
	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public void setLastInstallment(double lastInstallment) {
		this.lastInstallment = lastInstallment;
	}
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	public void setOwnerPhNumber(String ownerPhNumber) {
		this.ownerPhNumber = ownerPhNumber;
	}
	public void setPayAmount(double payAmount) {
		this.payAmount = payAmount;
	}
	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}
	public void setSqrFeet(String sqrFeet) {
		this.sqrFeet = sqrFeet;
	}
	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}

}
