package com.tencent.weibo.sdk.android.b;

/**
 * Stand-in for the Tencent Weibo SDK's account: the access token and the values kept with it.
 */
public class a {
	private final String accessToken;
	private long expiresIn;
	private String openId, openKey, refreshToken, name, nick;

	public a(String accessToken) {
		this.accessToken = accessToken;
	}

	public void a(long expiresIn) {
		this.expiresIn = expiresIn;
	}

	/** The expires-in seconds. */
	public long b() {
		return expiresIn;
	}

	public void a(String openId) {
		this.openId = openId;
	}

	public void b(String openKey) {
		this.openKey = openKey;
	}

	public void c(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public void d(String name) {
		this.name = name;
	}

	public void e(String nick) {
		this.nick = nick;
	}
}
