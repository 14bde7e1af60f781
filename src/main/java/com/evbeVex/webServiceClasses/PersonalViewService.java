/*
 * Read calls for a user's own entities, plus one verification step. Each sends a GET whose suffix
 * is the arguments joined by slashes and parses the reply with Gson into the method's return type.
 * getMyPropertyList lists the entities. getPersonalBookViewData and getPersonalViewData take the
 * same arguments but call Entity/DetailView/ and Entity/Detail/ respectively, and they yield
 * different model types. Every method prints any exception and returns null, and no state is
 * shared between calls.
 */
package com.evbeVex.webServiceClasses;

import com.obdaNor.builders.CalculatedHashFromServer;
import com.obdaNor.builders.PersonalView;
import com.obdaNor.builders.PersonalViewList;
import com.obdaNor.builders.PropertyOwnedDetail;
import com.google.gson.Gson;
import com.evbeVex.request.WebServiceClient;

public class PersonalViewService extends WebServiceClient {
    public PersonalViewList getMyPropertyList(long userId, String token) {
        PersonalViewList myPropertyList = null;
        try {
            String ext = userId + "/" + token;
            String body = ExecuteRequest(HttpMethod.GET, ext, "Entity/UserEntityDetails/").body().string();
            myPropertyList = new Gson().fromJson(body, PersonalViewList.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return myPropertyList;
    }

    public PropertyOwnedDetail getPersonalBookViewData(long userId, long detailId, String token) {
        PropertyOwnedDetail propertyownedDetailModel = null;
        try {
            // For example, userId 5, detailId 12 and token t give 5/12/t; getPersonalViewData
            // builds the same suffix shape.
            String ext = userId + "/" + detailId + "/" + token;
            String body = ExecuteRequest(HttpMethod.GET, ext, "Entity/DetailView/").body().string();
            propertyownedDetailModel = new Gson().fromJson(body, PropertyOwnedDetail.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return propertyownedDetailModel;
    }

    public PersonalView getPersonalViewData(long userId, long detailId, String token) {
        PersonalView personalView = null;
        try {
            String ext = userId + "/" + detailId + "/" + token;
            String body = ExecuteRequest(HttpMethod.GET, ext, "Entity/Detail/").body().string();
            personalView = new Gson().fromJson(body, PersonalView.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return personalView;
    }

    public CalculatedHashFromServer getVerificationDetails(String refNumber, String gcmToken, String token) {
        CalculatedHashFromServer calculatedHashFromServer = null;
        try {
            // The reply is parsed into the same CalculatedHashFromServer model that
            // PaymentService.getOnlineSavedData returns.
            String ext = refNumber + "/" + gcmToken + "/" + token;
            String body = ExecuteRequest(HttpMethod.GET, ext, "Transaction/VerifyClientNumber/").body().string();
            calculatedHashFromServer = new Gson().fromJson(body, CalculatedHashFromServer.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return calculatedHashFromServer;
    }
}
