package com.obdaNor.builders;

/**
 *
 * For identifying the kind of a notification
 *
 */
public enum  NotificationEnum {
    /**
     *A new property was added.
     */
    ADD_PROPERTY,

    /**
     *An entity was added to a property.
     */
    ADD_ENTITY,

    /**
     *The next installment is due.
     */
    NEXT_EMI,

    /**
     *An installment payment succeeded.
     */
    PAYMENT_PAID_SUCCESS,
    /**
     *An installment payment failed.
     */
    PAYMENT_PAID_FAIL,

    /**
     *A plain message.
     */
    MESSAGE
}
