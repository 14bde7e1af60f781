/*
 * Serializable bean for one transaction row: who added it and when, entity and property names,
 * amount, date, id, text and a payment type code. Getters and setters pass values through without
 * checks. It also defines the TypeCode enum that Transaction imports.
 */
package com.obdaNor.builders;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * removing fields changes it, which stops older serialized copies from being read.
 */
public class TransactionView implements Serializable {

	String addedBy;
	String addtime;
	String entityName;
	String otherdetail;
	String paymentId;
	String propertyName;
	double transactionAmount;
	String transactionDate;
	/**
	 * transactionId is an int, narrower than the long id in Transaction.
	 */
	int transactionId;
	String transactionText;
	TypeCode typeCode;
	
	public String getAddedBy() {
		return addedBy;
	}
	public String getAddtime() {
		return addtime;
	}
	public String getEntityName() {
		return entityName;
	}
	public String getOtherdetail() {
		return otherdetail;
	}
	public String getPaymentId() {
		return paymentId;
	}
	public String getPropertyName() {
		return propertyName;
	}
	public double getTransactionAmount() {
		return transactionAmount;
	}
	public String getTransactionDate() {
		return transactionDate;
	}
	public int getTransactionId() {
		return transactionId;
	}
	public String getTransactionText() {
		return transactionText;
	}
	public TypeCode getTypeCode() {
		return typeCode;
	}
	public void setAddedBy(String addedBy) {
		this.addedBy = addedBy;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}
	public void setOtherdetail(String otherdetail) {
		this.otherdetail = otherdetail;
	}
	public void setPaymentId(String paymentId) {
		this.paymentId = paymentId;
	}
	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}
	public void setTransactionAmount(double transactionAmount) {
		this.transactionAmount = transactionAmount;
	}
	public void setTransactionDate(String transactionDate) {
		this.transactionDate = transactionDate;
	}
	public void setTransactionId(int transactionId) {
		this.transactionId = transactionId;
	}
	public void setTransactionText(String transactionText) {
		this.transactionText = transactionText;
	}
	public void setTypeCode(TypeCode typeCode) {
		this.typeCode = typeCode;
	}
	
	/**
	 * ONLINE = Online Payment
	 */
	
	public static enum TypeCode {
		/**
		 * Reordering these constants changes the values ordinal() returns for them.
		 */
		ONLINE, CASH, OTHER, NONE;
	}
}
