package com.galnovik.message;

/**
 * The message server's account: the sign-in token that requests carry.
 */
public final class ServerApi {
	private String token;

	public void setToken(String token) {
		this.token = token;
	}
}
