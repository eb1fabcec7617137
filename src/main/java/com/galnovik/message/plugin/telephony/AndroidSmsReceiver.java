package com.galnovik.message.plugin.telephony;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;

import com.bluefay.util.Log2;
import com.galnovik.message.MessageApp;

/**
 * 接收系统发出的广播类
 */
public class AndroidSmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Log2.debug(bundle.toString());
        }
        // The action is expected to be non-null; a broadcast without one would throw here.
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            Log2.debug("SMS received");
            String mode = intent.getStringExtra("from");
            Log2.debug("mode:" + mode);
            if (mode != null) {
                if (mode.equals("GSM")) {
                } else if (mode.equals("CDMA")) {
                }
            }
            intent.getSerializableExtra("pdus");
            
        } else if (intent.getAction().equals("android.provider.Telephony.WAP_PUSH_RECEIVED")) {
            Log2.debug("WAP PUSH received");
            intent.getType();
            String mode = intent.getStringExtra("from");
            Log2.debug("mode:" + mode);
            if (mode != null) {
                if (mode.equals("GSM")) {
                } else if (mode.equals("CDMA")) {
                }
            }
            intent.getByteArrayExtra("data");
        } else if (intent.getAction().equals("android.intent.action.DATA_SMS_RECEIVED")) {
            Log2.debug("TODO: DATA SMS received");

        } else if (intent.getAction().equals("com.bluefay.freemessage.MESSAGE_DELIVERY")) {
            Log2.debug("MESSAGE_DELIVERY_ACTION");
            Uri uri = intent.getData();
            // The id comes from the URI that SmsSender builds from the message id. It must be
            // numeric and fit in an int, or parseInt throws.
            int msgid = Integer.parseInt(uri.getLastPathSegment());
            Log2.debug("id:%d", msgid);
            // 修改这条短信的状态为8
            MessageApp.getMessageManager().updateState(msgid, 8);
        } else if (intent.getAction().equals("com.bluefay.freemessage.MESSAGE_SENT")) {
            Log2.debug("MESSAGE_SENT_ACTION");
            Uri uri = intent.getData();
            // The result code is the value the platform set when it fired the sent PendingIntent.
            // A message split into several parts can produce this broadcast once per part, and
            // each one rewrites the state.
            int resultCode = getResultCode();
            int msgid = Integer.parseInt(uri.getLastPathSegment());
            Log2.debug("id:%d,res:%d", msgid, resultCode);
            if (resultCode == SmsManager.RESULT_ERROR_GENERIC_FAILURE) {
                Log2.debug("SMS Send:RESULT_ERROR_GENERIC_FAILURE!");
                MessageApp.getMessageManager().updateState(msgid, 5);
            } else if (resultCode == SmsManager.RESULT_ERROR_NO_SERVICE) {
                Log2.debug("SMS Send:RESULT_ERROR_GENERIC_FAILURE!");
                MessageApp.getMessageManager().updateState(msgid, 5);
            } else if (resultCode == SmsManager.RESULT_ERROR_NULL_PDU) {
                Log2.debug("SMS Send:RESULT_ERROR_NULL_PDU");
                MessageApp.getMessageManager().updateState(msgid, 5);
            } else if (resultCode == SmsManager.RESULT_ERROR_RADIO_OFF) {
                Log2.debug("SMS Send:RESULT_ERROR_RADIO_OFF");
                MessageApp.getMessageManager().updateState(msgid, 5);
            } else if (resultCode == Activity.RESULT_OK) {
                Log2.debug("SMS Send:Successed!");
                MessageApp.getMessageManager().updateState(msgid, 2);
            }
        }
    }
}
