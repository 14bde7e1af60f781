/*
 * Fetches one entity's available-and-sold list by sending a GET to Entity/AvailableAndSoldList/
 * with the suffix entityId/detailId/token and parsing the reply with Gson into a DetailView; any
 * exception is printed and null is returned.
 */
package com.evbeVex.webServiceClasses;

import com.obdaNor.builders.DetailView;
import com.google.gson.Gson;
import com.evbeVex.request.WebServiceClient;

public class DetailViewService extends WebServiceClient {
    public DetailView getAvailSoldList(long entityId, long detailId, String token) {
        DetailView detailView = null;
        try {
            String ext = entityId + "/" + detailId + "/" + token;
            String body = ExecuteRequest(HttpMethod.GET, ext, "Entity/AvailableAndSoldList/").body().string();
            detailView = new Gson().fromJson(body, DetailView.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return detailView;
    }
}
