package com.obdaNor.builders;

/**
 * Element type of MonthlyTransactionList.
 */
public class MonthlyTransaction {
}
