/*
 * Fetches a user's notification list with a GET to Notification/List/ using the suffix
 * userId/token and parses the reply into a NotificationListModel; any exception is printed and
 * null is returned.
 */
package com.evbeVex.webServiceClasses;

import com.obdaNor.builders.NotificationListModel;
import com.google.gson.Gson;
import com.evbeVex.request.WebServiceClient;

public class NotificationService extends WebServiceClient {
    public NotificationListModel getNotificationList(long userId, String token) {
        NotificationListModel notificationListModel = null;
        try {
            // For example, userId 42 and token abc give 42/abc.
            String ext = userId + "/" + token;
            String body = ExecuteRequest(HttpMethod.GET, ext, "Notification/List/").body().string();
            notificationListModel = new Gson().fromJson(body, NotificationListModel.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return notificationListModel;
    }
}
