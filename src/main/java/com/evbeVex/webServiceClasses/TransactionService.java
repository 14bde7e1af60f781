/*
 * Transaction calls that each send a GET with the suffix userId/id/token, parse the reply with
 * Gson, and return null after printing any exception.
 */
package com.evbeVex.webServiceClasses;

import com.obdaNor.builders.TransactionViewList;
import com.google.gson.Gson;
import com.evbeVex.request.WebServiceClient;

public class TransactionService extends WebServiceClient {
    public String getReceipt(long userId, long transactionId, String token) {
        String response = null;
        try {
            String ext = userId + "/" + transactionId + "/" + token;
            String body = ExecuteRequest(HttpMethod.GET, ext, "Transaction/SendInvoice/").body().string();
            // Gson decodes the reply as a JSON string value, rather than the method returning the
            // raw body.
            response = new Gson().fromJson(body, String.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return response;
    }
    public TransactionViewList getTransactionList(long userId, long propertyId, String token) {
        TransactionViewList transactionViewList = null;
        try {
            // propertyId fills the middle segment; for example, userId 3, propertyId 9 and token t
            // give 3/9/t.
            String ext = userId + "/" + propertyId + "/" + token;
            String body = ExecuteRequest(HttpMethod.GET, ext, "Transaction/List/").body().string();
            transactionViewList = new Gson().fromJson(body, TransactionViewList.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return transactionViewList;
    }
}
