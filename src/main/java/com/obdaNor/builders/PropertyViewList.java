/*
 * Holds a mutable list of PropertyView records that starts empty. Its getter returns the live
 * list, so callers append to it directly.
 */
package com.obdaNor.builders;

import java.util.ArrayList;

public class PropertyViewList 
{
	ArrayList<PropertyView> viewList = new ArrayList<PropertyView>(); 

	public ArrayList<PropertyView> getViewList() {
		return viewList;
	}

	public void setViewList(ArrayList<PropertyView> viewList) {
		this.viewList = viewList;
	}
	
	
}
