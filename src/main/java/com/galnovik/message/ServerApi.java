package com.galnovik.message;

import android.net.Uri;

/**
 * The message server of online messages (the push server's account server): the sign-in token that
 * requests carry, and the requests' URLs. Every reply is {"retcode":1 on success,"retmsg":text,...}.
 */
public final class ServerApi {
	private static final String ACTION = "https://account.example/Msg_BaiduPush/MsgServerAction?method=";

	private String token;

	public void setToken(String token) {
		this.token = token;
	}

	/** Binds the device's push user id to the account. */
	public String buildBindUrl(String userId) {
		return url("bind_device_db") + "&user_id=" + Uri.encode(userId);
	}

	public String getUnbindUrl() {
		return url("unbind_device_db");
	}

	/** The messages waiting for the account that push did not deliver. */
	public String buildPullUrl() {
		return url("pull_message_db");
	}

	/** Acknowledges pulled messages: one id, or a JSON array of ids. */
	public String buildMessageQueryUrl(String ids) {
		return url("ack_message_db") + "&msg_ids=" + Uri.encode(ids);
	}

	/** Sends the POSTed message to the account of a phone number (without "+") or email. */
	public String buildSendUrl(String address) {
		return url("send_message_db") + "&account_code=" + Uri.encode(address);
	}

	/** Uploads a file (multipart/form-data, field "file"); the reply's data is its URL. */
	public String buildMmsUrl() {
		return url("upload_file_db");
	}

	private String url(String method) {
		return ACTION + method + "&access_token=" + (token != null ? Uri.encode(token) : "");
	}
}
