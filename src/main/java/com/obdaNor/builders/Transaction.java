/*
 * Holds one payment transaction as a mutable bean whose private fields are reachable only through
 * its getters and setters. It records amount, date, installment number, payer, property and
 * address details, several payment identifiers, and ids for a trade and a user. Its type code
 * reuses TransactionView.TypeCode, so both classes share one set of payment kinds.
 */
package com.obdaNor.builders;

import com.obdaNor.builders.TransactionView.TypeCode;

public class Transaction {

	private String addressname;
	private double amount;
	/**
	 * These two ids are free strings stored unchanged, and neither setter checks their format or
	 * presence.
	 */
	private String atomBankTransactionId;
	private String atomMerchantTransactionId;
	private String date;
	private String entityName;
	private String entityNumber;
	/**
	 * hashPaymentId is a long kept apart from the string paymentId, and no code here keeps the two
	 * in step.
	 */
	private long hashPaymentId;
	/**
	 * id, tradeId and userId default to 0 until set, so 0 cannot be told apart from an unassigned
	 * id.
	 */
	private long id;
	/**
	 * An int with no range check, so zero and negatives are stored as given.
	 */
	private int installmentNumber;
	private String otherDetails;
	private String paidByName;
	private String paymentId;
	private String propertyName;
	private String text;
	private long tradeId;
	/**
	 * Unlike Trade's typeCode this has no default, so getTypeCode returns null until setTypeCode
	 * is called.
	 */
	private TypeCode typeCode;
	private long userId;
	
	public String getAddressname() {
		return addressname;
	}
	public double getAmount() {
		return amount;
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
	public String getEntityName() {
		return entityName;
	}
	public String getEntityNumber() {
		return entityNumber;
	}
	public long getHashPaymentId() {
		return hashPaymentId;
	}
	
	public long getId() {
		return id;
	}
	public int getInstallmentNumber() {
		return installmentNumber;
	}
	public String getOtherDetails() {
		return otherDetails;
	}
	public String getPaidByName() {
		return paidByName;
	}
	public String getPaymentId() {
		return paymentId;
	}
	public String getPropertyName() {
		return propertyName;
	}
	public String getText() {
		return text;
	}
	public long getTradeId() {
		return tradeId;
	}
	public TypeCode getTypeCode() {
		return typeCode;
	}
	public long getUserId() {
		return userId;
	}
	public void setAddressname(String addressname) {
		this.addressname = addressname;
	}
	public void setAmount(double amount) {
		this.amount = amount;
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
	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}
	public void setEntityNumber(String entityNumber) {
		this.entityNumber = entityNumber;
	}
	public void setHashPaymentId(long hashPaymentId) {
		this.hashPaymentId = hashPaymentId;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setInstallmentNumber(int installmentNumber) {
		this.installmentNumber = installmentNumber;
	}
	public void setOtherDetails(String otherDetails) {
		this.otherDetails = otherDetails;
	}
	public void setPaidByName(String paidByName) {
		this.paidByName = paidByName;
	}
	public void setPaymentId(String paymentId) {
		this.paymentId = paymentId;
	}
	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setTradeId(long tradeId) {
		this.tradeId = tradeId;
	}
	public void setTypeCode(TypeCode typeCode) {
		this.typeCode = typeCode;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	
	
	
}
