package com.galnovik.message.plugin.telephony;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.telephony.SmsManager;

import com.bluefay.core.AppContext;
import com.bluefay.util.Log2;
import com.galnovik.message.model.MessageItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 实现短信发送协议
 */
public final class SmsSender {

    /**
     * Returns null when the class or its getDefault method is absent on the device; a user id of 2
     * then yields no parts and sendSms returns false.
     */
    private static Object getSecondarySmsManager() {
        Object ret = null;
        try {
            Class<?> clazz = Class.forName("com.motorola.telephony.SecondarySmsManager");
            Method method = clazz.getMethod("getDefault");
            ret = method.invoke(null, new Object[] {});
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Parameter types are taken from the runtime classes of the arguments, so getMethod matches
     * only a method declared with exactly those classes, and a null argument throws
     * NullPointerException.
     */
    private static Object invokeMethod(Object instance, String methodName, Object[] args) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Class<?> clazz = instance.getClass();
        Class<?>[] parameterTypes = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            parameterTypes[i] = args[i].getClass();
        }
        Method method = clazz.getMethod(methodName, parameterTypes);
        return method.invoke(instance, args);
    }

    /**
     * 处理发送短信任务
     * @param messageItem 消息
     * @return false when the text could not be split or handed to the platform
     */
    public static boolean sendSms(MessageItem messageItem) {
        int slotId = messageItem.getUserId();
        long msgId = messageItem.getId();
        Log2.debug("Send msg id:%d,user:%d", msgId, slotId);
        String sms_content = messageItem.getContent();
        Object secondaryManager = null;
        ArrayList<String> messageList = null;
        sms_content.startsWith("http://");

        // A user id of 2 selects the secondary manager; every other value uses the default
        // SmsManager.
        if (slotId != 2) {
            android.telephony.SmsManager smsManager = SmsManager.getDefault();
            // divideMessage splits the text into parts that each fit in one SMS.
            messageList = smsManager.divideMessage(sms_content);
        } else if (slotId == 2) {
            secondaryManager = getSecondarySmsManager();
            if (secondaryManager != null) {
                Object[] args = new Object[] { messageItem.getBody() };
                try {
                    messageList = (ArrayList<String>) invokeMethod(secondaryManager, "divideMessage", args);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // A missing or empty part list, for example when the secondary manager is absent or
        // reflection failed, returns false before anything is sent.
        if (messageList == null || messageList.size() == 0) {
            Log2.debug("divideMessage error");
            return false;
        }
        

        int count = messageList.size();
        ArrayList<PendingIntent> sentIntentList = new ArrayList<PendingIntent>(count);
        ArrayList<PendingIntent> deliveryIntentList = new ArrayList<PendingIntent>(count);

        Uri uri = Uri.parse("content://sms/" + String.valueOf(msgId));
        for (int i = 0; i < count; i++) {
            // 1.添加发送意图
            Intent send_intent = new Intent("com.bluefay.freemessage.MESSAGE_SENT", uri, AppContext.getContext(),
                    AndroidSmsReceiver.class);
            // Every part of one message builds an equal intent with request code 0, so
            // getBroadcast returns the same PendingIntent for each part; different message ids
            // give different URIs and therefore distinct intents.
            PendingIntent sent_pendingIntent = PendingIntent
                    .getBroadcast(AppContext.getContext(), 0, send_intent, 0);
            sentIntentList.add(sent_pendingIntent);
            // 2.根据用户配置添加投递状态意图
            Context context = AppContext.getContext();
            // The preference is read again for each part, but it gives the same value throughout
            // one call.
            SharedPreferences preference = context.getSharedPreferences(context.getPackageName(), Context.MODE_MULTI_PROCESS);
            boolean sms_delivery = preference.getBoolean("sms_delivery_report", false);
            // When reports are off, the delivery list stays empty and that empty list is passed to
            // the send call.
            if (sms_delivery) {
                Log2.debug("Require delivery report");
                Intent delivery_intent = new Intent("com.bluefay.freemessage.MESSAGE_DELIVERY", uri,
                        AppContext.getContext(), AndroidSmsReceiver.class);
                PendingIntent delivery_pendingIntent = PendingIntent.getBroadcast(AppContext.getContext(),
                        0, delivery_intent, 0);
                deliveryIntentList.add(delivery_pendingIntent);
            }
        }

        // A null manager here always means the default path, because user id 2 with no manager
        // already returned false above.
        if (secondaryManager == null) {
            try {
                SmsManager.getDefault().sendMultipartTextMessage(messageItem.getAddress(), null, messageList,
                        sentIntentList, deliveryIntentList);
            } catch (Exception e) {
                Log2.error(e);
                return false;
            }
        } else {
            // The secondary call passes "" as the service-center argument, where the default path
            // passes null.
            Object[] args = new Object[] { messageItem.getAddress(), "", messageList, sentIntentList,
                    deliveryIntentList };
            try {
                invokeMethod(secondaryManager, "sendMultipartTextMessage", args);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }
}
