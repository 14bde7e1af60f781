/*
 * Holds one Intent given at construction.
 */
package com.mm.propertymanager.support;

import android.content.Intent;

public class IntentHolder {

	private Intent intent;

	public IntentHolder(Intent intent) {
		this.intent = intent;
	}
}
