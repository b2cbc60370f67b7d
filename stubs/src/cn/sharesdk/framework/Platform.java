// Stand-in for the ShareSDK Platform: no share service or client app exists here, so share() and
// showUser() end as a real share does when the client is not installed: onError on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

/**
 * Unlike ShareSDK, which carries the action out, share and showUser here only post onError with an
 * IllegalStateException to the main looper, and do nothing when no listener is set.
 */
public abstract class Platform {
	public static final int SHARE_IMAGE = 2;
	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;
	private boolean sso;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	public void SSOSetting(boolean disableSSO) {
		sso = !disableSSO;
	}

	public boolean isValid() {
		return db.getToken() != null;
	}

	public void removeAccount() {
		db.clear();
	}

	public PlatformDb getDb() {
		return db;
	}

	public void share(ShareParams params) {
		fail(ACTION_SHARE);
	}

	public void showUser(String account) {
		fail(ACTION_USER_INFOR);
	}

	private void fail(final int action) {
		final PlatformActionListener l = listener;
		if (l == null) return;
		final Throwable t = new IllegalStateException(name + " client is not installed" + (sso ? "" : " (web sign-in unavailable)"));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				l.onError(Platform.this, action, t);
			}
		});
	}

	public static class ShareParams {
		public String title, text, imageUrl, imagePath, titleUrl, url;
		public int shareType;

		public void setTitle(String s) { title = s; }
		public void setText(String s) { text = s; }
		public void setImageUrl(String s) { imageUrl = s; }
		public void setImagePath(String s) { imagePath = s; }
		public void setTitleUrl(String s) { titleUrl = s; }
		public void setUrl(String s) { url = s; }
		public void setShareType(int t) { shareType = t; }
	}
}
