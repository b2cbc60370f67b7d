package com.renraren.member.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

import com.renraren.member.R;

import java.util.HashMap;

/**
 * QQ / WeChat / Weibo sign-in through ShareSDK for the login and account-binding screens: asks the
 * platform for its user, says on screen when that is cancelled or fails, and hands the signed-in
 * user to done() on the main thread.
 */
public abstract class ThirdSignIn implements PlatformActionListener {
	private final Activity activity;
	private final Handler main = new Handler(Looper.getMainLooper());

	public ThirdSignIn(Activity activity) {
		this.activity = activity;
	}

	/** Signs in to the platform (ssoSetting as the platform's SSOSetting takes it). */
	public void start(String platform, boolean ssoSetting) {
		Platform plat = ShareSDK.getPlatform(activity, platform);
		plat.setPlatformActionListener(this);
		plat.SSOSetting(ssoSetting);
		plat.showUser(null);
	}

	/** The platform's user, after a successful sign-in. */
	protected abstract void done(PlatformDb user);

	@Override
	public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
		if (action == Platform.ACTION_USER_INFOR) {
			main.post(new Runnable() {
				public void run() {
					done(platform.getDb());
				}
			});
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			toast(R.string.auth_error);
		}
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			toast(R.string.auth_cancel);
		}
	}

	private void toast(final int text) {
		main.post(new Runnable() {
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
