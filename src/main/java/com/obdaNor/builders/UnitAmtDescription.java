/*
 * Pairs an amount with a pay-type string in a mutable bean; neither field is validated or given a
 * default.
 */
package com.obdaNor.builders;

public class UnitAmtDescription {
     
   private double amount;
   private String payType;
   
public double getAmount() {
	return amount;
}
public String getPayType() {
	return payType;
}
public void setAmount(double amount) {
	this.amount = amount;
}
public void setPayType(String payType) {
	this.payType = payType;
}
   
   
}
