/*
 * The three payment kinds a caller can choose: debit, net banking and credit.
 */
package com.obdaNor.builders;

public enum PaymentType {
    DEBIT,
    NETBANKING,
    CREDIT
}
