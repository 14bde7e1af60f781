/*
 * Pairs a userId with an int result, both 0 until their plain setters run.
 */
package com.obdaNor.builders;

public class Profile 
{
		
	long userId;
	int result;
	
	public int getResult() {
		return result;
	}
	public long getUserId() {
		return userId;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	
}
