/*
 * Client for the bank and payment endpoints. The two getBankList overloads send a GET, while the
 * other calls serialize their model argument to JSON with Gson and pass it with POST in the
 * argument slot the GET calls use for the path suffix. Every reply is parsed back with Gson. Every
 * method catches any exception, prints it and returns null, or 0 for getPaymentTask. No state is
 * kept between calls.
 */
package com.evbeVex.webServiceClasses;

import com.obdaNor.builders.Bank;
import com.obdaNor.builders.BankList;
import com.obdaNor.builders.CalculatedHashFromServer;
import com.obdaNor.builders.OnlineTransaction;
import com.obdaNor.builders.Payment;
import com.google.gson.Gson;
import com.evbeVex.request.WebServiceClient;

public class PaymentService extends WebServiceClient {
    /**
     * Sends a GET with an empty suffix to Advertise/TopThreeList and parses the reply as a single
     * Bank; unlike the String overload, it sends no token.
     */
    public Bank getBankList(){
        Bank bank = null;
        try {
            String body = ExecuteRequest(HttpMethod.GET, "",
                    "Advertise/TopThreeList").body().string();
            bank = new Gson().fromJson(body, Bank.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bank;
    }

    public BankList getBankList(String token) {
        BankList bankList = null;
        try {
            // Here the token alone is the whole suffix.
            String body = ExecuteRequest(HttpMethod.GET, token,
                    "Transaction/GetBankList/").body().string();
            bankList = new Gson().fromJson(body, BankList.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bankList;
    }

    public CalculatedHashFromServer getOnlineSavedData(OnlineTransaction model){
        CalculatedHashFromServer calculatedHashFromServer = null;
        try {
            String jsonModel = new Gson().toJson(model);
            String result = ExecuteRequest(HttpMethod.POST, jsonModel,
                    "Transaction/AddOnlineTransaction").body().string();
            calculatedHashFromServer = new Gson().fromJson(result, CalculatedHashFromServer.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return calculatedHashFromServer;
    }

    public Integer getPaymentTask(Payment payment) {
        // A failure leaves 0, which is indistinguishable from a server reply of 0.
        Integer response = 0;
        try {
            String jsonPayment = new Gson().toJson(payment);
            String body = ExecuteRequest(HttpMethod.POST, jsonPayment,
                    "Transaction/AddPayment").body().string();
            response = new Gson().fromJson(body, Integer.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return response;
    }

    public BankList getTranslateList(BankList bankList) {
        BankList bankListGot = null;
        try {
            String jsonModel = new Gson().toJson(bankList);
            String result = ExecuteRequest(HttpMethod.POST, jsonModel,
                    "Transaction/BankList").body().string();
            bankListGot = new Gson().fromJson(result, BankList.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bankListGot;
    }
}
