/*
 * Static typed get and set helpers over one private SharedPreferences file, with every key drawn
 * from the UserPrefKey enum. Each setter commits synchronously, and each getter returns the
 * caller's default when the key is absent.
 */
package com.mm.propertymanager.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs {

	/**
	 * Returns the value it stored, so a call can be used inline in an expression.
	 */
	public static long setLong(Context context, UserPrefKey key, long value) {
		// The key is the enum constant's name, so renaming a constant loses the value stored under
		// the old name.
		getEditor(context).putLong(key.toString(), value).commit();
		return value;
	}

	public static void clearAll(Context context) {
		// Removes every user preference in this file.
		getEditor(context).clear().commit();
	}

	public static void setInt(Context context, UserPrefKey key, int value) {
		getEditor(context).putInt(key.toString(), value).commit();
	}

	public static void setString(Context context, UserPrefKey key, String value) {
		getEditor(context).putString(key.toString(), value).commit();
	}

	public static void setBoolean(Context context, UserPrefKey key,
			boolean value) {
		getEditor(context).putBoolean(key.toString(), value).commit();
	}

	/**
	 * As with SharedPreferences generally, reading a key stored under a different type throws
	 * ClassCastException instead of returning the default.
	 */
	public static int getInt(Context context, UserPrefKey key, int defaultValue) {
		return getPrefs(context).getInt(key.toString(), defaultValue);
	}

	public static long getLong(Context context, UserPrefKey key, long defaultValue) {
		return getPrefs(context).getLong(key.toString(), defaultValue);
	}

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("$ODIBLY_USER_PREF$", Context.MODE_PRIVATE);
	}

	public static String getString(Context context, UserPrefKey key,
			String defaultValue) {
		return getPrefs(context).getString(key.toString(), defaultValue);
	}

	public static boolean getBoolean(Context context, UserPrefKey key,
			boolean defaultValue) {
		return getPrefs(context).getBoolean(key.toString(), defaultValue);
	}

	private static SharedPreferences.Editor getEditor(Context context) {
		return getPrefs(context).edit();
	}

	public enum UserPrefKey {
		PROPERTY_REG_ID, PROPERTY_APP_VERSION, DEVICE_ID, USER_ID, USER_CONTACT_NUMBER, IS_FROM_HOME_FLAG, USER_NAME, VERIFIED_USER, PLOT_USER_ID, PLOT_ENTITY_ID, USER_TYPE_CODE, CLICKED_PROPERTY_TYPE, EMAIL,USER_ADDRESS, FULL_SCREEN_VIDEO_BACK_PRESSED,BOOK_OWNER_DETAIL_ID,BOOK_OWNER_VERIFIED,
		LANGUAGE_TO_LOAD,
		LAN_DIALOGUE,
	}

}
