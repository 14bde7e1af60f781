/*
 * Registers the device for Google Cloud Messaging and keeps the registration in UserPrefs together
 * with the device ID and the app's version code. registerInBackground obtains a registration ID
 * and stores it, and getRegistrationId later returns it only while the app's version code still
 * matches the stored one. isPlayServicesAvailable checks the precondition for GCM. One lazily
 * created instance holds the GoogleCloudMessaging client.
 */
package com.mm.propertymanager.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.mm.propertymanager.prefs.UserPrefs;
import com.mm.propertymanager.prefs.UserPrefs.UserPrefKey;

import java.io.IOException;

public class GcmRegistrar {

	private static GcmRegistrar instance;
	String senderId = "";
	String registrationId;
	GoogleCloudMessaging gcm;

	public static GcmRegistrar getInstance() {
		if (instance == null) {
			instance = new GcmRegistrar();
		}
		return instance;
	}

	/**
	 * Stores the registration ID, the device ID and the app versionCode in the
	 * prefs.
	 */
	private void storeRegistration(Context context, String regId,
			String mobileId) {

		Log.e("Marlo", "before taking register id from pref.");

		// Storing the version code lets getRegistrationId discard the ID after an app update.
		int appVersion = getAppVersion(context);

		UserPrefs.setString(context, UserPrefKey.PROPERTY_REG_ID, regId);
		UserPrefs.setString(context, UserPrefKey.DEVICE_ID, mobileId);
		UserPrefs.setInt(context, UserPrefKey.PROPERTY_APP_VERSION, appVersion);
		Log.e("Marlo", " after taking register id from pref.");
	}

	/**
	 * @return Application's version code from the {@link PackageManager}.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package should always be found, so failure is turned into an unchecked
			// exception.
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * GoogleCloudMessaging.register is a blocking network call and runs on the calling thread
	 * here, so callers must run this off the main thread.
	 */
	public void registerInBackground(Context context, String mobileId) {
		Log.e("Marlo", "Starting registerInBackground method for device ID");

		String resp = "";
		try {
			// The client is created once and reused on later calls.
			if (gcm == null) {
				gcm = GoogleCloudMessaging.getInstance(context);
			}
			Log.e("Marlo", "GCM registering senderId");
			registrationId = gcm.register(senderId);
			resp += registrationId;

			// Persist the regID.
			storeRegistration(context, registrationId, mobileId);

			Log.e("Marlo", "Store Registeration id");

		} catch (IOException ex) {
			ex.printStackTrace();
			Log.d("GCM ERROR", "GCM KEY NOT CREATED" + resp);
		}
	}

	public boolean isPlayServicesAvailable(Context activity) {
		boolean gcmAvailable = false;
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS) {
			gcmAvailable = true;
		}
		return gcmAvailable;
	}

	public String getRegistrationId(Context context) {

		String registrationId = UserPrefs.getString(context, UserPrefKey.PROPERTY_REG_ID, "");

		// Returns an empty string, not null, when no ID is stored.
		if (registrationId != null && registrationId.length() == 0) {
			Log.i("GCM Demo", "Registration not found.");
			return "";
		}

		// A registration ID stored under another app version is not returned.
		int registeredVersion = UserPrefs.getInt(context, UserPrefKey.PROPERTY_APP_VERSION, Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			Log.i("GCM Demo", "App version changed.");
			return "";
		}
		return registrationId;
	}
}
