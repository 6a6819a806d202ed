package com.tencent.weibo.sdk.android.model;

/**
 * Stand-in for the Tencent Weibo SDK's account: the access token and the values kept with it.
 */
public class AccountModel {
	private final String accessToken;
	private long expiresIn;
	private String openId, openKey, refreshToken, name, nick;

	public AccountModel(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setExpiresIn(long expiresIn) {
		this.expiresIn = expiresIn;
	}

	/** The expires-in seconds. */
	public long getExpiresIn() {
		return expiresIn;
	}

	public void setOpenID(String openId) {
		this.openId = openId;
	}

	public void setOpenKey(String openKey) {
		this.openKey = openKey;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
}
