// Stand-in for the bluefay framework's HTTP request under its core name (outside library, not served by any registry).
package com.bluefay.core;

public class HttpRequest extends com.bluefay.util.HttpRequest {
	public HttpRequest(String url) {
		super(url);
	}
}
