/*
 * Stores incoming SMS in the app's message database. saveReceivedSms joins the bodies of all PDUs
 * in the broadcast into one item of type 0 in box 1, taking the sender and timestamp from the last
 * PDU, and reports whether the insert returned a URI. onReceive uses it for SMS_DELIVER always,
 * and for SMS_RECEIVED only before KitKat. In that older case a successful save also aborts the
 * ordered broadcast, so later receivers do not get the message.
 */
package com.galnovik.message.plugin.telephony;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.bluefay.util.Log2;
import com.galnovik.message.MessageApp;
import com.galnovik.message.model.MessageItem;

/**
 * 接收系统SMS广播类,主要用来对默认短信客户端的情况进行处理
 */
public class SmsDeliverReceiver extends BroadcastReceiver {

    /**
     * 保存收到的消息通到消息中心数据库里去
     * @param intent 接收到的意图
     * @return 如果拦截成功返回true,否则返回false
     */
    private static boolean saveReceivedSms(Intent intent) {
        boolean abort = false;

        // 1.解析短信
        String sender = null;
        StringBuffer contentBuff = new StringBuffer();
        long time = 0;
        // ---retrieve the SMS message received---
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Whenever extras exist, "pdus" is expected among them; without it, reading its length
            // throws.
            Object[] pdus = (Object[]) bundle.get("pdus");
            SmsMessage[] msgs = new SmsMessage[pdus.length];
            for (int i = 0; i < pdus.length; i++) {
                msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
            }
            // A long SMS arrives as several PDUs whose bodies are appended in order; for example,
            // parts "Hel" and "lo" give the body "Hello".
            for (SmsMessage msg : msgs) {
                sender = msg.getDisplayOriginatingAddress();
                // 取得短信内容
                contentBuff.append(msg.getDisplayMessageBody());
                // 取得此短信的发送时间
                time = msg.getTimestampMillis();
            }
            
            // 2.保存信息到新消息数据库
            MessageItem messageItem = new MessageItem();
            // Box 1 is the same box BaiduMessageHelper assigns to received push messages.
            messageItem.setBox(1);
            messageItem.setType(0);
            messageItem.setAddress(sender);
            messageItem.setBody(contentBuff.toString());
            messageItem.setTime(time);
            Uri uriReceive = MessageApp.getMessageManager().insertMessage(messageItem);
            Log2.debug("insert message:" + uriReceive);
            if (uriReceive != null) {
                // 3.丢弃 收到的短信
                abort = true;
            }
        }
        return abort;
    }

    /*
     * (non-Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log2.debug("action:" + action);
        // Since KitKat the default SMS app stores what SMS_DELIVER brings; SMS_RECEIVED goes to every app.
        if (action.equals("android.provider.Telephony.SMS_RECEIVED") && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {// 短信接收广播
            if (saveReceivedSms(intent)) {
                abortBroadcast();
            }
        } else if (action.equals("android.provider.Telephony.WAP_PUSH_RECEIVED")) {// 彩信接收广播
        } else if (action.equals("android.provider.Telephony.SMS_DELIVER")) {
            // On SMS_DELIVER the save result is not used and the broadcast is never aborted.
            saveReceivedSms(intent);
        } else if (action.equals("android.provider.Telephony.WAP_PUSH_DELIVER")) {
        }
    }
}
