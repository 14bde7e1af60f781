/*
 * Holds four independent int counters named active, deactive, sold and upcoming, each 0 until its
 * setter runs. The class neither totals them nor checks that they are non-negative.
 */
package com.obdaNor.builders;

public class PropertyCount 
{
	int active;
	int deactive;
	int sold;
	int upcoming;
	
	
	public int getActive() {
		return active;
	}
	public int getDeactive() {
		return deactive;
	}
	public int getSold() {
		return sold;
	}
	public int getUpcoming() {
		return upcoming;
	}
	public void setActive(int active) {
		this.active = active;
	}
	public void setDeactive(int deactive) {
		this.deactive = deactive;
	}
	public void setSold(int sold) {
		this.sold = sold;
	}
	public void setUpcoming(int upcoming) {
		this.upcoming = upcoming;
	}
	
	
}
