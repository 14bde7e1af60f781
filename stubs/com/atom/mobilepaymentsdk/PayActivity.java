// Billing stand-in for the Atom mobile payment SDK (a payment gateway; not rebuilt). It takes no
// payment: it answers unpaid (a failed transaction) unless a test's own call to setAnswerPaid(true)
// sets it to answer paid. It returns as the SDK does: result code 1 with the extras "status",
// "responseKeyArray" and "responseValueArray".
package com.atom.mobilepaymentsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    private static boolean answerPaid = false;

    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String txnId = getIntent().getStringExtra("txnid");
        Intent result = new Intent();
        result.putExtra("status", answerPaid ? "Transaction Successful!" : "Transaction Failed!");
        result.putExtra("responseKeyArray", new String[]{"mer_txn", "amt"});
        result.putExtra("responseValueArray", new String[]{txnId, getIntent().getStringExtra("amt")});
        setResult(1, result);
        finish();
    }
}
