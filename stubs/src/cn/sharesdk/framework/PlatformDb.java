// Stand-in for the ShareSDK account store of one platform: no sign-in ever succeeds here, so it stays empty.
package cn.sharesdk.framework;

public class PlatformDb {
	private String token, userIcon, userName, userId, userGender;

	public String getToken() { return token; }
	public String getUserIcon() { return userIcon; }
	public String getUserName() { return userName; }
	public String getUserId() { return userId; }
	public String getUserGender() { return userGender; }

	void clear() {
		token = userIcon = userName = userId = userGender = null;
	}
}
