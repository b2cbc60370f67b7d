/*
 * Shows a summary built from a JSON response, with flag count, acreage count and elapsed time, and
 * offers to share it. The constructor reads counts and share texts from the response's "data"
 * object and stores the flag count in preferences and GlobalConstants.MY_FLAG_COUNT. The OK button
 * can post the result through a hosting AddFlagActivity and toggles the embedded ShareView. The
 * Weibo, WeChat, Moments, QQ and Qzone callbacks of ShareView.ClickShareAction each send the
 * stored texts to one ShareSDK platform. Dismissing the dialog either finishes AddFlagActivity or
 * first opens MapDetailsActivity, depending on activityType.
 */
package com.renraren.member.ji.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.MyApplication;
import com.renraren.member.R;
import com.renraren.member.activity.map.AddFlagActivity;
import com.renraren.member.activity.map.MapDetailsActivity;
import com.renraren.member.callback.SharePlatformActionListener;
import com.renraren.member.ji.listener.NoDoubleClickListener;
import com.renraren.member.ji.util.PreferenceUtils;
import com.renraren.member.util.ToastUtil;
import com.renraren.member.util.Util;
import com.renraren.member.view.ShareView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OccupySuccessDialog extends Dialog implements ShareView.ClickShareAction, PlatformActionListener{
	private static final String TAG  = OccupySuccessDialog.class.getName();
	private MyApplication mainapplication = MyApplication.getInstance();
	private Context context;

	/**
	 * Mirrors the upload checkbox through its change listener and starts as true.
	 */
	private boolean isCheck =true;
	RelativeLayout btn_back;
	View diglog_btn_ok;
	private TextView tv_use_time,tv_occupy_size,tv_occupy_count;
	private CheckBox ck_upload;
	private ImageView img,community_map_qi_img;
	private String flagCount;
	private View view_share;
	private ShareView mShareView;
	/**
	 * These start as empty strings and are only reassigned with a "" prefix, so they are never
	 * null.
	 */
	private String shareTitle = "", shareContent = "",shareContent_Sina = "" , shareImg = "" ,  shareUrl="";

	public OccupySuccessDialog(Context context,JSONObject jsonObject,Bitmap bitmap,String time_count,String activityType) {
		super(context);
		this.context = context;
		// A tap outside the content dismisses this dialog, which also runs the dismiss listener
		// set further down.
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.dialog_occupy_success);
		RelativeLayout diglog_main = ((RelativeLayout)findViewById(R.id.diglog_main));
		BaseActivity.tranGroupAndChild(diglog_main);
		
		btn_back = (RelativeLayout)findViewById(R.id.btn_back);
		BaseActivity.tranGroupAndChild(btn_back);
		btn_back.setOnClickListener(new NoDoubleClickListener(context){
			@Override
			public void onNoDoubleClick(View v) {
				dismiss();
			}
		});
		diglog_btn_ok =  findViewById(R.id.diglog_btn_ok);
		
		tv_use_time = (TextView)findViewById(R.id.tv_use_time);
		tv_occupy_size = (TextView)findViewById(R.id.tv_occupy_size);
		
		tv_occupy_count = (TextView)findViewById(R.id.tv_occupy_count);

		ck_upload = (CheckBox)findViewById(R.id.ck_upload);
		
		img = (ImageView)findViewById(R.id.img);
		community_map_qi_img = (ImageView)findViewById(R.id.community_map_qi_img);

		community_map_qi_img.setImageBitmap(Util.setFlagColor(context, Util.getTeamMapColor(context), R.drawable.community_map_qi_img));
		if(bitmap!=null){
			img.setImageBitmap(bitmap);
		}
		// If "data" is absent, the JSONException skips everything after it here, including setting
		// tv_use_time. The has() checks keep absent count keys from throwing.
		try {
			if(jsonObject.getJSONObject("data").has("flag_count")){
				tv_occupy_count.setText(""+jsonObject.getJSONObject("data").getString("flag_count"));
				flagCount = jsonObject.getJSONObject("data").getString("flag_count");
				// A non-numeric count such as "12a" still appears in tv_occupy_count, but the
				// preference "myFlagCount" and GlobalConstants.MY_FLAG_COUNT stay unchanged.
				try{
					int flag_count = Integer.parseInt(flagCount);
					PreferenceUtils.setPrefInt(context, "myFlagCount",flag_count);
					GlobalConstants.MY_FLAG_COUNT = flag_count;
				}catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			if(jsonObject.getJSONObject("data").has("acreage_count")){
				tv_occupy_size.setText(""+jsonObject.getJSONObject("data").getString("acreage_count"));
			}
			tv_use_time.setText(""+time_count);
		} catch (JSONException e) {
			e.printStackTrace();
		}


		// Keys are read in order and the first missing one throws. For example, without
		// "share_desc_weibo" the image and URL fields also stay empty.
		try{
			shareTitle = ""+jsonObject.getJSONObject("data").getString("share_title");
			shareContent = ""+jsonObject.getJSONObject("data").getString("share_desc");
			shareContent_Sina = ""+jsonObject.getJSONObject("data").getString("share_desc_weibo");
			shareImg = ""+jsonObject.getJSONObject("data").getString("share_pic");
			shareUrl = ""+jsonObject.getJSONObject("data").getString("share_url");
		}catch(JSONException e){
			e.printStackTrace();
		}

		diglog_btn_ok.setOnClickListener(new NoDoubleClickListener(context) {
			@Override
			public void onNoDoubleClick(View v) {

				// The result is posted through sendCommunity only when the host is AddFlagActivity
				// and the box is ticked. It passes the elapsed time and flagCount, which is null
				// if the JSON had no "flag_count".
				if(context!=null){
					if(context instanceof AddFlagActivity){
						if(ck_upload.isChecked()){
							((AddFlagActivity)context).sendCommunity(time_count,flagCount);
						}
					}
				}
				// Each press toggles the share panel. mShareView is assigned later in the
				// constructor, but this handler only reads it at click time.
				if(mShareView.isShow()){
					mShareView.dismiss();
				}else{
					mShareView.show();
				}
			}
		});

		ck_upload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				isCheck = b;
			}
		});

		
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = MATCH_PARENT;
		params.height = MATCH_PARENT;
		params.gravity = Gravity.CENTER;
		// Sets the dim level for content behind the window to 0.75, on a scale from 0 (no dim) to
		// 1 (black).
		params.dimAmount  = 0.75f;
		window.setAttributes(params);
		ColorDrawable colorDrawable = new ColorDrawable(Color.argb(0, 0, 0, 0));
		window.setBackgroundDrawable(colorDrawable); 
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				// With activityType "mapdetail" the dialog only finishes AddFlagActivity. Any
				// other value, including null, opens the map detail screen first, and nothing
				// happens at all when Util.isNotNull rejects GlobalConstants.X or Y.
				if(activityType!=null&&"mapdetail".equals(activityType)){
					if(context!=null){
						if(context instanceof AddFlagActivity){
							((AddFlagActivity)context).finish();
						}
					}
				}else{
					if(Util.isNotNull(GlobalConstants.X)&&Util.isNotNull(GlobalConstants.Y)){
						Intent in = new Intent();
						in.setClass(context,MapDetailsActivity.class);
						// The coordinates go out as strings through the "" prefix, together with
						// the team id from GlobalConstants and fixed "addType" and "isShow"
						// extras.
						in.putExtra("teamId", GlobalConstants.HOME_TEAM_ID);
						in.putExtra("x", ""+GlobalConstants.X);
						in.putExtra("y", ""+GlobalConstants.Y);
						in.putExtra("addType", "game");
						in.putExtra("isShow", "0");
						context.startActivity(in);

						// The host is finished only after startActivity, so the map detail screen
						// opens before AddFlagActivity closes.
						if(context!=null){
							if(context instanceof AddFlagActivity){
								((AddFlagActivity)context).finish();
							}
						}
					}
				}
			}
		});
		// view_share is a backdrop that the status listener shows and hides together with the
		// panel, and tapping it closes the panel.
		view_share = findViewById(R.id.view_share);
		mShareView = (ShareView) findViewById(R.id.share_View);
		mShareView.setEnabled(true);
		// Registering this dialog routes the panel's share buttons to the share methods below.
		mShareView.setShareInterface(this);
		mShareView.setOnShareStatusListener(new ShareView.onShareStatusListener() {
			@Override
			public void onShow() {
				view_share.setVisibility(View.VISIBLE);
			}

			@Override
			public void onDismiss() {
				view_share.setVisibility(View.GONE);
			}
		});
		view_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (mShareView.isShow()) {
					mShareView.dismiss();
				}
			}
		});
	}

	@Override
	public void shareSina() {
		// Weibo gets its own text, share_desc_weibo, and receives the link as a title URL. The
		// other platforms use share_desc.
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setTitle(shareTitle);
		String content = shareContent_Sina;
		sp.setText(content);
		sp.setImageUrl(shareImg);
		sp.setTitleUrl(shareUrl);
		Platform weibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);
		// A new listener carrying the share URL is created for each share, and this dialog is
		// registered on it through setListener.
		final SharePlatformActionListener spa = new SharePlatformActionListener(context, shareUrl);
		spa.setListener(this);
		weibo.setPlatformActionListener(spa);
		weibo.share(sp);
	}

	@Override
	public void shareWechat() {
		SinaWeibo.ShareParams wechat = new SinaWeibo.ShareParams();
		wechat.setTitle(shareTitle);
		wechat.setText(shareContent);
		wechat.setImageUrl(shareImg);
		wechat.setUrl(shareUrl);
		// Both WeChat targets share as a web page with the link in setUrl, while QQ and Qzone pass
		// it through setTitleUrl.
		wechat.setShareType(Platform.SHARE_WEBPAGE);
		Platform weixin = ShareSDK.getPlatform(context, Wechat.NAME);
		final SharePlatformActionListener spa = new SharePlatformActionListener(context, shareUrl);
		spa.setListener(this);
		weixin.setPlatformActionListener(spa);
		weixin.share(wechat);
	}

	@Override
	public void shareFriend() {
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setTitle(shareTitle);
		sp.setText(shareContent);
		sp.setImageUrl(shareImg);
		sp.setUrl(shareUrl);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		// This lookup passes no Context, unlike the Weibo, WeChat and QQ lookups.
		Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
		final SharePlatformActionListener spa = new SharePlatformActionListener(context, shareUrl);
		spa.setListener(this);
		wechat.setPlatformActionListener(spa);
		wechat.share(sp);
	}

	@Override
	public void shareQQ() {
		SinaWeibo.ShareParams qq = new SinaWeibo.ShareParams();
		qq.setTitle(shareTitle);
		qq.setTitleUrl(shareUrl);
		qq.setText(shareContent);
		qq.setImageUrl(shareImg);
		Platform qqq = ShareSDK.getPlatform(context, QQ.NAME);
		final SharePlatformActionListener spa = new SharePlatformActionListener(context, shareUrl);
		spa.setListener(this);
		qqq.setPlatformActionListener(spa);
		qqq.share(qq);
	}

	@Override
	public void shareQzone() {
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setTitle(shareTitle);
		sp.setTitleUrl(shareUrl);
		sp.setText(shareContent);
		sp.setImageUrl(shareImg);
		Platform qzone = ShareSDK.getPlatform (QZone.NAME);
		final SharePlatformActionListener spa = new SharePlatformActionListener(context, shareUrl);
		spa.setListener(this);
		qzone.setPlatformActionListener(spa);
		qzone.share(sp);
	}

	@Override
	public void shareCancel() {
	}
	@Override
	public void onCancel(Platform platform, int action) {
	}

	/**
	 * Only a completed share gives feedback, as a short toast; the cancel and error callbacks do
	 * nothing.
	 */
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
		ToastUtil.shortNormal(context, Util.getStringForXml(R.string.share_success));
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
	}

	public final static int MATCH_PARENT = -1;
	public final static int FILL_PARENT = -1;
	public final static int WRAP_CONTENT = -2;
}
