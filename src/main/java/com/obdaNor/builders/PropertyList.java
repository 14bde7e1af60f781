/*
 * Groups a userName with a mutable list of Property records. The list starts empty, and
 * getPropertyList returns that live list, so callers can append to it directly.
 */
package com.obdaNor.builders;

import java.io.Serializable;
import java.util.ArrayList;

public class PropertyList implements Serializable 
{
	String userName;
	ArrayList<Property> propertyList = new ArrayList<Property>();
	
	public ArrayList<Property> getPropertyList() {
		return propertyList;
	}

	public String getUserName() {
		return userName;
	}

	public void setPropertyList(ArrayList<Property> propertyList) {
		this.propertyList = propertyList;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
