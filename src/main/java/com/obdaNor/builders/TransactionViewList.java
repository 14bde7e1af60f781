/*
 * Serializable holder for an ArrayList of TransactionView, created empty; the getter returns the
 * live list, so callers' edits show here.
 */
package com.obdaNor.builders;

import java.io.Serializable;
import java.util.ArrayList;

public class TransactionViewList implements Serializable {

	ArrayList<TransactionView> transList = new ArrayList<TransactionView>();

	public ArrayList<TransactionView> getTransList() {
		return transList;
	}

	public void setTransList(ArrayList<TransactionView> transList) {
		this.transList = transList;
	}
	
}
