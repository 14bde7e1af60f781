package com.mm.propertymanager.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connection checks; each reads the active network of the ConnectivityManager.
 */
public class NetworkUtils {

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return null;
		}
		return connectivityManager.getActiveNetworkInfo();
	}

	/**
	 * True when there is an active network that is available and connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo networkInfo = getActiveNetworkInfo(context);
		return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
	}

	/**
	 * True when the active network is connected, so data can pass.
	 */
	public static boolean isInternetAvailable(Context context) {
		NetworkInfo networkInfo = getActiveNetworkInfo(context);
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * True when the active network is connected or about to be.
	 */
	public static boolean isConnected(Context context) {
		NetworkInfo networkInfo = getActiveNetworkInfo(context);
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}

	/**
	 * The same check as isInternetAvailable, under the name some callers use.
	 */
	public static boolean hasConnection(Context context) {
		return isInternetAvailable(context);
	}
}
