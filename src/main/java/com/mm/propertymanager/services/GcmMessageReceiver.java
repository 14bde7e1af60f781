package com.mm.propertymanager.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.mm.propertymanager.notifications.NotificationStore;
import com.obdaNor.builders.NotificationModel;

/**
 * Receives a push message (the push service's RECEIVE broadcast) and keeps it in NotificationStore,
 * the list NotificationActivity shows to a user who is not signed in. The message's data carries
 * the NotificationModel's own fields as extras named after them: notificationText, addByName,
 * notificationDate (yyyy-MM-dd), notificationType and notificationId.
 */
public class GcmMessageReceiver extends BroadcastReceiver {

    private static final String PUSH_RECEIVED = "com.google.android.c2dm.intent.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !PUSH_RECEIVED.equals(intent.getAction())) {
            return;
        }

        Bundle data = intent.getExtras();
        if (data == null) {
            return;
        }

        try {
            NotificationModel model = new NotificationModel();
            model.setNotificationText(data.getString("notificationText"));
            model.setAddByName(data.getString("addByName"));
            model.setNotificationDate(data.getString("notificationDate"));
            model.setNotificationType(data.getString("notificationType"));
            // Push data arrives as strings.
            if (data.getString("notificationId") != null) {
                model.setNotificationId(Long.parseLong(data.getString("notificationId")));
            }
            NotificationStore.getInstance().addNotification(context, model);
        } catch (Exception e) {
            Log.e("GcmMessageReceiver", "Could not read the push message", e);
        }
    }
}
