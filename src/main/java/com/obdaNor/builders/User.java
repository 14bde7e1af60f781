/*
 * Mutable bean for one user account: contact and identity details, a password string, property
 * ids, an adder id, a result code, and a type and status taken from two nested enums. New
 * instances start with typeCode US and userStatus AC, and every other field keeps its Java default
 * until set. Getters and setters pass values through unchanged.
 */
package com.obdaNor.builders;

public class User {

	long addBy;
	String address;
	String contactNumber;
	String email;
	String panCardNumber;
	String password;
	/**
	 * propertyIds is one string rather than a collection, and nothing here splits or checks it.
	 */
	String propertyIds;
	/**
	 * An int that defaults to 0 and has no meaning set by this class.
	 */
	int result;
	long userId;
	String userName;
	UserType typeCode = UserType.US;
	UserStatus userStatus = UserStatus.AC;
	
	public long getAddBy() {
		return addBy;
	}
	public String getAddress() {
		return address;
	}
	public String getContactNumber() {
		return contactNumber;
	}
	public String getEmail() {
		return email;
	}
	public String getPanCardNumber() {
		return panCardNumber;
	}
	public String getPassword() {
		return password;
	}
	public String getPropertyIds() {
		return propertyIds;
	}
	public int getResult() {
		return result;
	}
	public UserType getTypeCode() {
		return typeCode;
	}
	public long getUserId() {
		return userId;
	}
	public String getUserName() {
		return userName;
	}
	public UserStatus getUserStatus() {
		return userStatus;
	}
	public void setAddBy(long addBy) {
		this.addBy = addBy;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setPanCardNumber(String panCardNumber) {
		this.panCardNumber = panCardNumber;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setPropertyIds(String propertyIds) {
		this.propertyIds = propertyIds;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public void setTypeCode(UserType typeCode) {
		this.typeCode = typeCode;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setUserStatus(UserStatus userStatus) {
		this.userStatus = userStatus;
	}
	
	/**
	 * The declaration order of these constants fixes each one's ordinal.
	 */
	public static enum UserType {
		AD, OW, BR, US, SA, WUS, NONE; 
	}
	
	public static enum UserStatus {
		AC, DA, HO, BL, DE, NONE;
	}
}
