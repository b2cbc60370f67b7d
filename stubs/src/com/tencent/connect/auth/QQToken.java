// Stand-in for the QQ SDK session token.
package com.tencent.connect.auth;

public class QQToken {
	public final String appId;
	public String accessToken, openId;
	public long expiresAt;

	public QQToken(String appId) {
		this.appId = appId;
	}
}
