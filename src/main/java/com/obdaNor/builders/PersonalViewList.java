/*
 * Wraps a mutable ArrayList of PersonalView records that starts empty. getPersonalList returns
 * that same list, so additions through it change this holder.
 */
package com.obdaNor.builders;

import java.io.Serializable;
import java.util.ArrayList;

public class PersonalViewList implements Serializable
{		
	
	ArrayList<PersonalView> personalList = new ArrayList<PersonalView>();

	public ArrayList<PersonalView> getPersonalList() {
		return personalList;
	}

	/**
	 * Keeps the passed reference itself, so passing null makes getPersonalList return null.
	 */
	public void setPersonalList(ArrayList<PersonalView> personalList) {
		this.personalList = personalList;
	}

}
