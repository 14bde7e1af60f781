/*
 * Holds one NotificationModel given at construction.
 */
package com.mm.propertymanager.support;

import com.obdaNor.builders.NotificationModel;

public class NotificationHolder {

	private NotificationModel notification;

	public NotificationHolder(NotificationModel model) {
		this.notification = model;
	}
}
