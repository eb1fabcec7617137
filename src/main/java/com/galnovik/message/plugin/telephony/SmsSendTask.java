/*
 * Sends one SMS off the main thread, publishing staged progress before handing the item to
 * SmsSender, then updates its stored state. doSend publishes 0, 10, 20 and 100 with short sleeps
 * between them, and returns 1 if sendSms handed the parts over and 0 otherwise. onPostExecute runs
 * on the main thread and passes the code to the listener.
 */
package com.galnovik.message.plugin.telephony;

import android.os.AsyncTask;

import com.galnovik.message.MessageApp;
import com.galnovik.message.model.MessageItem;
import com.galnovik.message.plugin.SendCallback;

/**
 * 处理SMS发送任务
 */
public final class SmsSendTask extends AsyncTask {
    private SendCallback listener = null;
    private MessageItem messageItem = null;

    /**
     * 构造函数
     * @param messageItem 消息
     * @param listener 消息发送回调接口
     */
    SmsSendTask(MessageItem messageItem, SendCallback listener) {
        this.messageItem = messageItem;
        this.listener = listener;
    }
    
    private Integer doSend() {
	publishProgress(new Integer[]{0});
	try {
	    Thread.sleep(100);
	} catch (InterruptedException e) {
	    e.printStackTrace();
	}
	publishProgress(new Integer[]{10});
	try {
	    Thread.sleep(100);
	} catch (InterruptedException e) {
	    e.printStackTrace();
	}
	publishProgress(new Integer[]{20});
	try {
	    Thread.sleep(1000);
	} catch (InterruptedException e) {
	    e.printStackTrace();
	}
	publishProgress(new Integer[]{100});
	// A result of 1 means only that the platform accepted the parts; the outcome of the send
	// arrives later through AndroidSmsReceiver.
	return SmsSender.sendSms(messageItem) ? 1 : 0;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        return doSend();
    }
    
    /*
     * (non-Javadoc)
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected final void onPostExecute(Object result) {
        int errorcode = (Integer) result;
        // 2.处理发送结果
        if (messageItem.getState() == 4) {
            if (errorcode == 1) {
                // 将消息状态标记为发送成功
                MessageApp.getMessageManager().updateItemState(messageItem.getId(), 2);
            } else {
                // 将消息状态标记为发送失败
                MessageApp.getMessageManager().updateItemState(messageItem.getId(), 5);
            }
        }
        if (errorcode == -10203) {
            MessageApp.getUserManager().forbidUser(messageItem.getAddress());
        }
        if (listener != null) {
            listener.onResult(errorcode, null, null);
        }
    }

    @Override
    protected final void onProgressUpdate(Object[] progresses) {
        Integer[] values = (Integer[]) progresses;
        if (listener != null) {
            values[0].intValue();
        }
    }
}
