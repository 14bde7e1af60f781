/*
 * Client for registration and session endpoints under Authenticate/. addRegisterUser and
 * getVerifiedCode serialize a RegisterUserInfo to JSON and POST it, then parse the reply into a
 * new RegisterUserInfo. The remaining calls send a GET with a slash-joined suffix. When an
 * exception is caught and printed, the object-returning methods return null and the
 * Integer-returning ones return 0, so callers must check for those values. The calls share no
 * state.
 */
package com.evbeVex.webServiceClasses;

import com.obdaNor.builders.RegisterUserInfo;
import com.google.gson.Gson;
import com.evbeVex.request.WebServiceClient;

public class RegisterService extends WebServiceClient {
    public RegisterUserInfo addRegisterUser(RegisterUserInfo user) {
        RegisterUserInfo registerUserInfo = null;
        try {
            String jsonModel = new Gson().toJson(user);
            String result = ExecuteRequest(HttpMethod.POST, jsonModel,
                    "Authenticate/AddUser").body().string();
            registerUserInfo = new Gson().fromJson(result, RegisterUserInfo.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return registerUserInfo;
    }

    public Integer deleteGcmKey(long userId) {
        Integer response = 0;
        try {
            // Concatenating with the empty string turns the long into the suffix text, so 17
            // becomes 17; this call sends no token.
            String ext = "" + userId;
            String body = ExecuteRequest(HttpMethod.GET, ext, "Authenticate/LogOut/").body().string();
            response = new Gson().fromJson(body, Integer.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return response;
    }

    public RegisterUserInfo getProfileData(long userId, String token) {
        RegisterUserInfo registerUserInfo = null;
        try {
            String ext = userId + "/" + token;
            String body = ExecuteRequest(HttpMethod.GET, ext, "Authenticate/UserProfileAndPermission/").body().string();
            registerUserInfo = new Gson().fromJson(body, RegisterUserInfo.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return registerUserInfo;
    }

    public Integer getResendCode(String token) {
        // As in deleteGcmKey, a failure and a server reply of 0 both return 0.
        Integer response = 0;
        try {
            String body = ExecuteRequest(HttpMethod.GET, token,
                    "Authenticate/ResetUserOTP/").body().string();
            response = new Gson().fromJson(body, Integer.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return response;
    }

    public RegisterUserInfo getVerifiedCode(RegisterUserInfo registerUserInfo) {
        RegisterUserInfo registerUserInfoGot = null;
        try {
            // The argument is only read for serialization; the result is a separate object parsed
            // from the reply.
            String jsonModel = new Gson().toJson(registerUserInfo);
            String result = ExecuteRequest(HttpMethod.POST, jsonModel,
                    "Authenticate/AuthenticateUser").body().string();
            registerUserInfoGot = new Gson().fromJson(result, RegisterUserInfo.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return registerUserInfoGot;
    }
}
