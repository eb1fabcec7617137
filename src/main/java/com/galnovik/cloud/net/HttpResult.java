package com.galnovik.cloud.net;

/**
 * Outcome of a request: code 1 with the response body, or 0 when the request failed.
 */
public final class HttpResult {
	private final int code;
	private final String body;

	HttpResult(int code, String body) {
		this.code = code;
		this.body = body;
	}

	public int getCode() {
		return code;
	}

	public String getBody() {
		return body;
	}
}
