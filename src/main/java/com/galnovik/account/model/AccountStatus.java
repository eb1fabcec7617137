package com.galnovik.account.model;

/**
 * The account server's answer code: "0" done, "-1" value refused, "-999" token refused.
 */
public final class AccountStatus
{
	private final String code;

	public AccountStatus(String code)
	{
		this.code = code;
	}

	public String getCode()
	{
		return code;
	}
}
