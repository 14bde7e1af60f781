/*
 * Three read calls for the home screen. Each sends a GET through the inherited ExecuteRequest with
 * a slash-joined path suffix and parses the reply with Gson. The methods share no state and can be
 * called in any order. Each catches any exception, prints it and returns its starting value.
 */
package com.evbeVex.webServiceClasses;

import com.obdaNor.builders.AdvertiseList;
import com.obdaNor.builders.PropertyList;
import com.google.gson.Gson;
import com.evbeVex.request.WebServiceClient;

public class HomeListServices extends WebServiceClient {
    public AdvertiseList getAdvertise(String token) {
        AdvertiseList advertiseList = null;
        try {
            String body = ExecuteRequest(HttpMethod.GET, token, "Advertise/TopThreeList/").body().string();
            advertiseList = new Gson().fromJson(body, AdvertiseList.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return advertiseList;
    }

    public Integer getGCMTask(String userId, String gcmToken) {
        // Starts at 0, so a failed call returns 0, which callers cannot tell apart from a server
        // reply of 0.
        Integer response = 0;
        try {
            String ext = userId + "/" + gcmToken;
            String body = ExecuteRequest(HttpMethod.GET, ext, "Authenticate/UpdateGCM/").body().string();
            response = new Gson().fromJson(body, Integer.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return response;
    }

    public PropertyList getProperty(String rowCount, long homeID) {
        PropertyList propertyList = null;
        try {
            // rowCount is sent as given; for example, "10" and homeID 7 give the suffix 10/7.
            String ext = rowCount + "/" + homeID;
            String body = ExecuteRequest(HttpMethod.GET, ext, "Property/List/").body().string();
            propertyList = new Gson().fromJson(body, PropertyList.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return propertyList;
    }
}
