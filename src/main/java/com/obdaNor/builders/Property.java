/*
 * Carries one record's full description: name and address strings, two optional image byte arrays,
 * plot counts, a price range, coordinates, a type and a status, plus URL and message strings.
 * Every member is a plain field with a setter and getter. No method validates input or derives one
 * field from another. It is Serializable, and Java serialization writes the two nested enums by
 * constant name.
 */
package com.obdaNor.builders;

import java.io.Serializable;

public class Property implements Serializable
{
	/**
	 * Java serialization writes constants by name, so renaming one breaks reading objects stored
	 * under the old name. Inserting or reordering constants changes their ordinal() values.
	 */
	public enum PropertyType
	{
		AP, LAND,NONE;
	}
	/**
	 * NONE is a member here too, but propertyStatus below has no initializer. A new Property
	 * therefore reports a null status, not NONE, until setPropertyStatus is called.
	 */
	public enum PropertyStatus
	{
		DE, AC, DA, SO,UP,NONE;
	}
	
	/**
	 * image and layoutImage keep the array objects passed in, and their getters hand back those
	 * same arrays. Writing into either array changes this Property's bytes.
	 */
	byte[] image;
	byte[] layoutImage;
	long propertyId;
	long userId;
	String countrycode;
	String name;	
	/**
	 * Starts as NONE rather than null, so getPropertyType returns a constant even when it was
	 * never set.
	 */
	PropertyType propertyType = PropertyType.NONE;
	String country;
	String city;
	String addressname;
	String offer;
	String offer_2;
	String street;
	String description;
	String addTime;
	String videoUrl;
	String picture;
	String layoutPicture;
	/**
	 * totalPlots, remainingPlots and soldPlots are set independently. No code here keeps, for
	 * example, 10 total equal to 4 sold plus 6 remaining.
	 */
	int totalPlots;
	int remainingPlots;
	int soldPlots;
	/**
	 * minprice and maxprice are not checked against each other, so a minimum above the maximum is
	 * stored as given.
	 */
	double minprice;
	double maxprice;
	/**
	 * The coordinates are raw doubles with no range check, and an unset pair reads as 0.0, 0.0.
	 */
	double lattitude;
	double longitude;
	PropertyStatus propertyStatus;
	/**
	 * orderby is a plain int defaulting to 0, and nothing in this class sorts by it.
	 */
	int orderby;
	String fileBaseUrl;
	String videoBaseUrl;
	String message;

	
	
	public String getAddTime() {
		return addTime;
	}

	public String getAddressname() {
		return addressname;
	}

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}

	public String getCountrycode() {
		return countrycode;
	}

	public String getDescription() {
		return description;
	}

	public String getFileBaseUrl() {
		return fileBaseUrl;
	}

	public byte[] getImage() {
		return image;
	}

	public double getLattitude() {
		return lattitude;
	}

	public byte[] getLayoutImage() {
		return layoutImage;
	}

	public String getLayoutPicture() {
		return layoutPicture;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getMaxprice() {
		return maxprice;
	}

	public String getMessage() {
		return message;
	}

	public double getMinprice() {
		return minprice;
	}

	public String getName() {
		return name;
	}

	public String getOffer() {
		return offer;
	}

	public String getOffer_2() {
		return offer_2;
	}

	public int getOrderby() {
		return orderby;
	}

	public String getPicture() {
		return picture;
	}

	public long getPropertyId() {
		return propertyId;
	}

	public PropertyStatus getPropertyStatus() {
		return propertyStatus;
	}

	public PropertyType getPropertyType() {
		return propertyType;
	}

	public int getRemainingPlots() {
		return remainingPlots;
	}

	public int getSoldPlots() {
		return soldPlots;
	}

	public String getStreet() {
		return street;
	}

	public int getTotalPlots() {
		return totalPlots;
	}

	public long getUserId() {
		return userId;
	}

	public String getVideoBaseUrl() {
		return videoBaseUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setAddressname(String addressname) {
		this.addressname = addressname;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setCountrycode(String countrycode) {
		this.countrycode = countrycode;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFileBaseUrl(String fileBaseUrl) {
		this.fileBaseUrl = fileBaseUrl;
	}

	public void setImage(byte[] image) {
		this.image = image;
	}

	public void setLattitude(double lattitude) {
		this.lattitude = lattitude;
	}

	public void setLayoutImage(byte[] layoutImage) {
		this.layoutImage = layoutImage;
	}

	public void setLayoutPicture(String layoutPicture) {
		this.layoutPicture = layoutPicture;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setMaxprice(double maxprice) {
		this.maxprice = maxprice;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMinprice(double minprice) {
		this.minprice = minprice;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOffer(String offer) {
		this.offer = offer;
	}

	public void setOffer_2(String offer_2) {
		this.offer_2 = offer_2;
	}

	public void setOrderby(int orderby) {
		this.orderby = orderby;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setPropertyId(long propertyId) {
		this.propertyId = propertyId;
	}

	public void setPropertyStatus(PropertyStatus propertyStatus) {
		this.propertyStatus = propertyStatus;
	}

	public void setPropertyType(PropertyType propertyType) {
		this.propertyType = propertyType;
	}

	public void setRemainingPlots(int remainingPlots) {
		this.remainingPlots = remainingPlots;
	}

	public void setSoldPlots(int soldPlots) {
		this.soldPlots = soldPlots;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setTotalPlots(int totalPlots) {
		this.totalPlots = totalPlots;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setVideoBaseUrl(String videoBaseUrl) {
		this.videoBaseUrl = videoBaseUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	
	
}
