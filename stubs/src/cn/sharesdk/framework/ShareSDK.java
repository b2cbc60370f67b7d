// Stand-in for the ShareSDK entry point: hands out one Platform object per platform name.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

	public static synchronized void initSDK(Context context) {
		platforms.clear();
	}

	public static synchronized void stopSDK(Context context) {
		platforms.clear();
	}

	public static Platform getPlatform(Context context, String name) {
		return getPlatform(name);
	}

	/** Returns the platform registered under name (the NAME constants), or null for an unknown name. */
	public static synchronized Platform getPlatform(String name) {
		Platform p = platforms.get(name);
		if (p == null) {
			if (SinaWeibo.NAME.equals(name)) p = new SinaWeibo();
			else if (QQ.NAME.equals(name)) p = new QQ();
			else if (QZone.NAME.equals(name)) p = new QZone();
			else if (Wechat.NAME.equals(name)) p = new Wechat();
			else if (WechatMoments.NAME.equals(name)) p = new WechatMoments();
			else return null;
			platforms.put(name, p);
		}
		return p;
	}
}
