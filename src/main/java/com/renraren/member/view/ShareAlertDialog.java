/*
 * Shows a bottom sheet that shares one title, text, image and link to Sina Weibo, WeChat, WeChat
 * Moments, QQ or QZone. Each constructor fills the five share fields from plain strings or from
 * one of two JSON layouts, sets the window type, and then checkType() installs the layout and
 * shows the dialog, so constructing it is enough to display it. ShareView calls back into the
 * share methods; each builds share parameters, hands them to the ShareSDK platform along with a
 * SharePlatformActionListener that is given this dialog as its listener, and dismisses the sheet.
 */
package com.renraren.member.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.renraren.member.BaseDialog;
import com.renraren.member.R;
import com.renraren.member.callback.SharePlatformActionListener;
import com.renraren.member.util.ToastUtil;
import com.renraren.member.util.Util;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareAlertDialog extends BaseDialog implements ShareView.ClickShareAction, PlatformActionListener {
	private static final String TAG = ShareAlertDialog.class.getName();
	private ShareView mShareView;
	private String shareTitle = "";
	private String shareContent = "";
	private String shareContent_Sina = "";
	private String shareImg = "";
	private String shareUrl = "";

	/**
	 * These match the Android layout sizes: -1 fills the parent, -2 wraps the content.
	 */
	public static final int WRAP_CONTENT = -2;
	public static final int FILL_PARENT = -1;
	public static final int MATCH_PARENT = -1;

	public ShareAlertDialog(Context context, String str_shareTitle, String str_shareContent, String str_shareContent_Sina,
			String str_shareImg, String str_shareUrl) {
		super(context);
		// Without an explicit type the dialog is shown as a system alert window.
		type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

		initData(str_shareTitle, str_shareContent, str_shareContent_Sina, str_shareImg, str_shareUrl);
		checkType();
	}

	public ShareAlertDialog(Context context, String str_shareTitle, String str_shareContent, String str_shareContent_Sina,
			String str_shareImg, String str_shareUrl, int type) {
		super(context);
		this.type = type;
		initData(str_shareTitle, str_shareContent, str_shareContent_Sina, str_shareImg, str_shareUrl);
		checkType();
	}

	public ShareAlertDialog(Context context, JSONObject jsonObject) {
		super(context);
		type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

		initData(jsonObject);
		checkType();
	}

	public ShareAlertDialog(Context context, JSONObject jsonObject, int type) {
		super(context);
		this.type = type;
		initData(jsonObject);
		checkType();
	}

	public ShareAlertDialog(Context context, JSONObject jsonObject, boolean twth) {
		super(context);
		type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

		initData(jsonObject, twth);
		checkType();
	}

	public ShareAlertDialog(Context context, JSONObject jsonObject, boolean twth, int type) {
		super(context);
		this.type = type;
		initData(jsonObject, twth);
		checkType();
	}

	private void checkType() {
		setCanceledOnTouchOutside(true);

		// A type of 0 keeps an ordinary dialog; any other value replaces the stored context with
		// the application context before setting that window type.
		if (type == 0) {
			/* 获取Dialog布局 */
			setContentView(R.layout.dialog_share);
		} else {
			context = context.getApplicationContext();

			Window window = getWindow();
			window.setType(type);
			window.setContentView(R.layout.dialog_share);
		}

		// initDialog needs the content view already set, since it looks up share_View inside it.
		initDialog(context);
		show();
	}

	private void initData(String str_shareTitle, String str_shareContent, String str_shareContent_Sina, String str_shareImg,
			String str_shareUrl) {
		shareTitle = str_shareTitle;
		shareContent = str_shareContent;
		shareContent_Sina = str_shareContent_Sina;
		shareImg = str_shareImg;
		shareUrl = str_shareUrl;
	}

	public void initDialog(Context context) {
		Window window = getWindow();

		// 获取Dialog布局有关参数
		WindowManager.LayoutParams p = window.getAttributes();
		// The sheet spans the full screen width, and the bottom gravity below anchors it to the
		// lower edge.
		p.width = FILL_PARENT;
		window.setAttributes(p);

		window.setGravity(Gravity.BOTTOM);

		window.setWindowAnimations(R.style.dialogWindowAnim);

		/* Dialog背景透明但存在灰色部分处理 */
		ColorDrawable colorDrawable = new ColorDrawable(Color.argb(0, 0, 0, 0));
		window.setBackgroundDrawable(colorDrawable);

		WindowManager.LayoutParams params = window.getAttributes();
		params.dimAmount = 0.75f;
		window.setAttributes(params);

		mShareView = (ShareView) findView(R.id.share_View);
		mShareView.setEnabled(true);
		mShareView.setShareInterface(this);
		mShareView.show();
	}
	
	private void initData(final JSONObject jsonObject) {
		try {
			// Every field comes from user.title.invite_share; a missing key throws and is caught,
			// so fields read before it keep their new values and the rest stay at their initial
			// empty strings, e.g. with no pic, the title and both descriptions update while
			// shareImg and shareUrl stay empty.
			shareTitle = "" + jsonObject.getJSONObject("user").getJSONObject("title").getJSONObject("invite_share").getString("title");
			shareContent = "" + jsonObject.getJSONObject("user").getJSONObject("title").getJSONObject("invite_share").getString("desc");
			shareContent_Sina = ""
					+ jsonObject.getJSONObject("user").getJSONObject("title").getJSONObject("invite_share").getString("desc_weibo");
			shareImg = "" + jsonObject.getJSONObject("user").getJSONObject("title").getJSONObject("invite_share").getString("pic");
			shareUrl = "" + jsonObject.getJSONObject("user").getJSONObject("title").getJSONObject("invite_share").getString("url");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initData(JSONObject jsonObject, boolean twth) {
		try {
			// Here the fields come from the data object, and twth only selects this overload; if
			// data.share_desc is missing this first read throws before any assignment, so all five
			// fields stay empty.
			jsonObject.getJSONObject("data").getString("share_desc");
			shareContent_Sina = jsonObject.getJSONObject("data").getString("share_desc_weibo");
			shareImg = jsonObject.getJSONObject("data").getString("share_pic");
			shareUrl = jsonObject.getJSONObject("data").getString("share_url");

			shareContent = jsonObject.getJSONObject("data").getString("share_desc");
			shareTitle = jsonObject.getJSONObject("data").getString("share_title");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void shareSina() {
		// Weibo alone gets shareContent_Sina as its text, and its link goes in the title URL.
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setTitle(this.shareTitle);
		String content = this.shareContent_Sina;
		sp.setText(content);
		sp.setImageUrl(this.shareImg);
		sp.setTitleUrl(this.shareUrl);

		Platform weibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);

		SharePlatformActionListener spa = new SharePlatformActionListener(context, shareUrl);
		spa.setListener(this);
		weibo.setPlatformActionListener(spa);
		weibo.share(sp);

		// The sheet closes as soon as the share is handed off; the result arrives later through
		// the platform listener.
		dismiss();
	}

	@Override
	public void shareWechat() {
		// WeChat and Moments send a web-page share, so the link goes in setUrl rather than in the
		// title URL used for Weibo, QQ and QZone.
		SinaWeibo.ShareParams wechat = new SinaWeibo.ShareParams();
		wechat.setTitle(this.shareTitle);
		wechat.setText(this.shareContent);
		wechat.setImageUrl(this.shareImg);
		wechat.setUrl(this.shareUrl);
		wechat.setShareType(Platform.SHARE_WEBPAGE);
		
		Platform weixin = ShareSDK.getPlatform(context, Wechat.NAME);
		SharePlatformActionListener spa = new SharePlatformActionListener(context, shareUrl);
		spa.setListener(this);
		weixin.setPlatformActionListener(spa);
		weixin.share(wechat);

		dismiss();
	}

	@Override
	public void shareFriend() {
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setTitle(this.shareTitle);
		sp.setText(this.shareContent);
		sp.setImageUrl(this.shareImg);
		sp.setUrl(this.shareUrl);
		sp.setShareType(Platform.SHARE_WEBPAGE);

		Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
		SharePlatformActionListener spa = new SharePlatformActionListener(context, shareUrl);
		spa.setListener(this);
		wechat.setPlatformActionListener(spa);
		wechat.share(sp);

		dismiss();
	}

	@Override
	public void shareQQ() {
		// QQ and QZone use the general shareContent and put the link in the title URL.
		SinaWeibo.ShareParams qq = new SinaWeibo.ShareParams();
		qq.setTitle(this.shareTitle);
		qq.setTitleUrl(this.shareUrl);
		qq.setText(this.shareContent);
		qq.setImageUrl(this.shareImg);
		Platform qqq = ShareSDK.getPlatform(context,QQ.NAME);
		
		SharePlatformActionListener spa = new SharePlatformActionListener(context, shareUrl);
		spa.setListener(this);
		qqq.setPlatformActionListener(spa);
		qqq.share(qq);

		dismiss();
	}

	@Override
	public void shareQzone() {
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setTitle(this.shareTitle);
		sp.setTitleUrl(this.shareUrl);
		sp.setText(this.shareContent);
		sp.setImageUrl(this.shareImg);
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		
		SharePlatformActionListener spa = new SharePlatformActionListener(context, shareUrl);
		spa.setListener(this);
		qzone.setPlatformActionListener(spa);
		qzone.share(sp);

		dismiss();
	}

	@Override
	public void shareCancel() {
		dismiss();
	}

	@Override
	public void onCancel(Platform platform, int action) {
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
		// A success toast is shown only here; onCancel does nothing and onError only dismisses.
		ToastUtil.shortNormal(context,Util.getStringForXml(R.string.share_success));
		dismiss();
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		dismiss();
	}

}
