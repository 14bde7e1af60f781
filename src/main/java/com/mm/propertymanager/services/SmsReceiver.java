package com.mm.propertymanager.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import com.mm.propertymanager.activities.VerificationCodeActivity;

/**
 * Reads an incoming SMS and hands its sender ("address") and text ("message") to the
 * verification screen, which is brought back to the top and receives them in onNewIntent.
 */
public class SmsReceiver extends BroadcastReceiver {

    private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !SMS_RECEIVED.equals(intent.getAction())) {
            return;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        try {
            Object[] pdus = (Object[]) bundle.get("pdus");
            String format = bundle.getString("format");
            if (pdus == null || pdus.length == 0) {
                return;
            }

            // A long message arrives as several parts; their bodies are joined in order.
            String sender = null;
            StringBuilder messageText = new StringBuilder();
            for (Object pdu : pdus) {
                SmsMessage smsMessage;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    smsMessage = SmsMessage.createFromPdu((byte[]) pdu, format);
                } else {
                    smsMessage = SmsMessage.createFromPdu((byte[]) pdu);
                }
                if (smsMessage == null) {
                    continue;
                }
                if (sender == null) {
                    sender = smsMessage.getOriginatingAddress();
                }
                if (smsMessage.getMessageBody() != null) {
                    messageText.append(smsMessage.getMessageBody());
                }
            }

            Intent verifyIntent = new Intent(context, VerificationCodeActivity.class);
            verifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            verifyIntent.putExtra("address", sender);
            verifyIntent.putExtra("message", messageText.toString());
            context.startActivity(verifyIntent);
        } catch (Exception e) {
            Log.e("SmsReceiver", "Could not read the SMS", e);
        }
    }
}
