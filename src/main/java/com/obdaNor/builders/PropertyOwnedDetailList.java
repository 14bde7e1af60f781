/*
 * Wraps a mutable list of PropertyOwnedDetail records under the field name propertyEntityDetails.
 * The list starts empty, and its getter returns the live list, not a copy.
 */
package com.obdaNor.builders;

import java.io.Serializable;
import java.util.ArrayList;

public class PropertyOwnedDetailList implements Serializable
{
	ArrayList<PropertyOwnedDetail> propertyEntityDetails = new ArrayList<PropertyOwnedDetail>();

	public ArrayList<PropertyOwnedDetail> getPropertyEntityDetails() {
		return propertyEntityDetails;
	}

	public void setPropertyEntityDetails(ArrayList<PropertyOwnedDetail> propertyEntityDetails) {
		this.propertyEntityDetails = propertyEntityDetails;
	}

	
	
}
