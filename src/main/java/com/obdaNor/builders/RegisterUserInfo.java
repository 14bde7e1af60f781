/*
 * Carries one user's account and contact strings, credentials, otpCode, deviceId and gcmId, type
 * and status codes, and summary figures in one Serializable bean. All members are plain accessors
 * with no validation, so each field holds exactly what the last setter passed. None of the fields
 * is transient, so Java serialization writes every one of them, including password,
 * confirmPassword and otpCode.
 */
package com.obdaNor.builders;

import java.io.Serializable;

public class RegisterUserInfo implements Serializable
{
	/**
	 * userId and result default to 0, the same pair that Profile carries.
	 */
	long userId;
	int result;
	/**
	 * countProperty is its own int and is not counted from propertyIds, so the two can disagree
	 * unless a caller sets both.
	 */
	int countProperty;
	/**
	 * propertyIds is one String, and this class neither splits nor checks its contents.
	 */
	String propertyIds;
	String langInputType;
	String deviceId;
	String address;
	String email;
	String dateOfRegistration;
	String contactNumber;
	String panCardNumber;
	/**
	 * password and confirmPassword are stored side by side, and no method here compares them.
	 */
	String confirmPassword;
	String userName;
	String password;
	/**
	 * typeCode and statusCode have no initializers, so both read null until set.
	 */
	User.UserType typeCode;
	User.UserStatus statusCode;
	/**
	 * nextInstallmentDate is a String and outstandingAmount a double. Neither is derived from the
	 * other or from any date field.
	 */
	String nextInstallmentDate;
	double outstandingAmount;
	String gcmId;
	String otpCode;

	


	public String getAddress() {
		return address;
	}

	public String getConfirmPassword() {
		return confirmPassword;
	}
	public String getContactNumber() {
		return contactNumber;
	}
	public int getCountProperty() {
		return countProperty;
	}
	public String getDateOfRegistration() {
		return dateOfRegistration;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public String getEmail() {
		return email;
	}
	public String getGcmId() {
		return gcmId;
	}
	public String getLangInputType() {
		return langInputType;
	}
	public String getNextInstallmentDate() {
		return nextInstallmentDate;
	}
	public String getOtpCode() {
		return otpCode;
	}
	public double getOutstandingAmount() {
		return outstandingAmount;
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
	public User.UserStatus getStatusCode() {
		return statusCode;
	}
	public User.UserType getTypeCode() {
		return typeCode;
	}
	public long getUserId() {
		return userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setConfirmPassword(String confirmPassword) {
		this.confirmPassword = confirmPassword;
	}
	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}
	public void setCountProperty(int countProperty) {
		this.countProperty = countProperty;
	}
	public void setDateOfRegistration(String dateOfRegistration) {
		this.dateOfRegistration = dateOfRegistration;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setGcmId(String gcmId) {
		this.gcmId = gcmId;
	}
	public void setLangInputType(String langInputType) {
		this.langInputType = langInputType;
	}
	public void setNextInstallmentDate(String nextInstallmentDate) {
		this.nextInstallmentDate = nextInstallmentDate;
	}
	public void setOtpCode(String otpCode) {
		this.otpCode = otpCode;
	}
	public void setOutstandingAmount(double outstandingAmount) {
		this.outstandingAmount = outstandingAmount;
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
	public void setStatusCode(User.UserStatus statusCode) {
		this.statusCode = statusCode;
	}
	public void setTypeCode(User.UserType typeCode) {
		this.typeCode = typeCode;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}

	
	
}
