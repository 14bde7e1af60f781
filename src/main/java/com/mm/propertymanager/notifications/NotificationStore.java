/*
 * Keeps a list of notifications as one JSON array string in a private SharedPreferences file,
 * using Gson to convert between the array and NotificationModel objects. Every change reads the
 * whole list through getNotifications, edits it in memory and writes it all back through saveList.
 * A single lazily created instance is handed out, but no state is held in memory between calls, so
 * the prefs file is the only shared state.
 */
package com.mm.propertymanager.notifications;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdaNor.builders.NotificationModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NotificationStore {

	private static NotificationStore instance = null;

	/**
	 * Used both as the prefs file name and as the key of the one entry inside it.
	 */
	private static final String PREF_ID = "_NOTIFICATION_DATA_";

	public static NotificationStore getInstance() {
		if (instance == null) {
			instance = new NotificationStore();
		}
		return instance;
	}

	private void saveList(Context context, List<NotificationModel> notiList) {
		final String notiString = new Gson().toJson(notiList);
		// commit writes synchronously, so a later getNotifications sees the new list at once.
		getEditor(context).putString(PREF_ID, notiString).commit();

	}

	private SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREF_ID, Context.MODE_PRIVATE);
	}

	private SharedPreferences.Editor getEditor(Context context) {
		return getPrefs(context).edit();
	}

	public void clearAll(Context context) {
		// Wipes the whole prefs file, which holds only the notification list.
		getEditor(context).clear().commit();
	}

	public void addNotification(Context context, NotificationModel model) {
		List<NotificationModel> notiList = getNotifications(context);
		if (notiList == null) {
			notiList = new ArrayList<NotificationModel>();
		}
		// Inserting at index 0 keeps the list newest first, so position 0 is always the latest
		// addition.
		notiList.add(0,model);
		saveList(context, notiList);
	}

	public void removeNotification(Context context, NotificationModel model,int pos) {
		ArrayList<NotificationModel> notiList = getNotifications(context);
		if (notiList != null) {
			// Removal is by index: an out-of-range pos throws, is caught and printed, and nothing
			// is saved.
			try {
				notiList.remove(pos);
				saveList(context, notiList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null, not an empty list, when nothing has been stored yet, so callers must check for
	 * null.
	 */
	public ArrayList<NotificationModel> getNotifications(Context context) {
		ArrayList<NotificationModel> notiList = null;
		final String notiString = getPrefs(context).getString(PREF_ID, null);
		if (notiString != null) {
			NotificationModel[] notiArray = new Gson().fromJson(notiString,
					NotificationModel[].class);
			List<NotificationModel> notifications = Arrays.asList(notiArray);
			// Arrays.asList is fixed-size, so it is copied into an ArrayList that callers can add
			// to and remove from.
			notiList = new ArrayList<NotificationModel>(notifications);
		}
		return notiList;
	}
}
