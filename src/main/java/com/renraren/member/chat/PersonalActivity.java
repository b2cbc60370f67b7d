/*
 * Shows a user's profile screen: a header that collapses over three paged tabs, with actions to
 * report and block the user, open a private chat, share the profile and, on one's own profile,
 * replace the cover image. onCreate reads the user id from the intent, builds the popups, views
 * and tabs, then fetches the profile on a background thread; the Volley response fills the header,
 * chat identity and share fields through ParsingJSON. A cover change runs picker or camera, then
 * crop, then an OSS upload whose server callback id is posted as the new cover. beginCrop leaves
 * the object key and the local file path in fields that uploadStart reads later, and many branches
 * compare user_id with GlobalConstants.USER_ID to tell one's own profile from another user's.
 */
package com.renraren.member.chat;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.BaseActivity;
import com.renraren.member.BaseFragmentActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.LookHeadPictureActivity;
import com.renraren.member.activity.ReportActivity;
import com.renraren.member.adapter.fragmentpageradapter.TitleFragmentPagerAdapter;
import com.renraren.member.bean.UserInfoBean;
import com.renraren.member.bean.db.impl.SqlDBChatUserInfoJSON;
import com.renraren.member.callback.OnFragmentSelectedListener;
import com.renraren.member.callback.SharePlatformActionListener;
import com.renraren.member.chat.view.PersonFloatTitleLayout;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.crop.Crop;
import com.renraren.member.crop.util.FileUtils;
import com.renraren.member.fragment.CommunityFragment;
import com.renraren.member.fragment.MyAchievementDetailsFragment;
import com.renraren.member.fragment.PersonalMapFragment;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.imageselector.GlideLoader;
import com.renraren.member.ji.imageselector.ImageConfig;
import com.renraren.member.ji.imageselector.ImageSelector;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.util.PLToast;
import com.renraren.member.ji.view.BasePopupWindow;
import com.renraren.member.ji.view.LoadingTitleDialog;
import com.renraren.member.util.ToastUtil;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;
import com.renraren.member.view.ShareView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalActivity extends BaseFragmentActivity implements View.OnClickListener, ShareView.ClickShareAction,
		PlatformActionListener {
	private int ivMarginMinY, ivMarginMaxY;
	public PersonFloatTitleLayout floatTitleLayout;
	public String user_id;
	View parentView;
	/**
	 * Points at the most recently created instance; it is assigned in onCreate.
	 */
	public static PersonalActivity personalActivity;

	TitleFragmentPagerAdapter adapter;
	TextView tv_delete;

	CommunityFragment communityFragment;
	/**
	 * Holds the tab fragments in pager order; initTabs replaces it once and hands it to the
	 * adapter.
	 */
	private List<Fragment> allList = new ArrayList<Fragment>();
	/**
	 * Guards initTabs so the tabs and adapter are built only once, even if updateDataView is
	 * called again.
	 */
	boolean isInitTabs = false;
	public final static int IMAGE_REQUEST_CODE = 1;

	LoadingTitleDialog loadTitleDialog = null;
	boolean isCircleCrop = false;
	/**
	 * Passed to the image selector as the prior selection and cleared once a picked path is taken.
	 */
	private ArrayList<String> resultPath = new ArrayList<String>();
	private String shareTitle = "";
	private String shareContent = "";
	private String shareContent_Sina = "";
	private String shareImg = "";
	private String shareUrl = "";
	View shate_ll;
	private LinearLayout ll_popup;
	private RelativeLayout title_ll;
	private LinearLayout sina;
	private LinearLayout wechat;
	private LinearLayout friend;
	private LinearLayout qq;
	private LinearLayout qzone;
	View linear_chat;
	UserInfoBean user;
	String user_name;
	String user_avatar;
	String im_user_id;
	private View more_action;
	View loadingLayout;
	String cover;
	/**
	 * Tab to open first, read from the "selectIndex" extra and applied by selectIndexFragment.
	 */
	int selectIndex = 0;
	LayoutInflater inflater;

	private PopupWindow morePopupWindow;// 举报屏蔽操作面板

	private PopupWindow popupWindow;// 相册 拍照操作提示

	/**
	 * Set by handleCrop once a crop succeeds; uploadStart does nothing while it is false.
	 */
	private boolean uplod_bool;

	/**
	 * The "user_id" extra must be present, because initMoreActionPopupWindow and onResume call
	 * equals on it without a null check.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentView = getLayoutInflater().inflate(R.layout.personal_layout, null);
		setContentView(parentView);
		ClickEvent.add(this, "clickPerson");
		// The OSS client is ready before any crop can finish and reach uploadStart.
		initOSS();
		// Camera captures and crop outputs are written here, and onDestroy deletes the whole
		// directory.
		mTempDir = new File(Environment.getExternalStorageDirectory(), "Temp");
		if (!mTempDir.exists()) {
			mTempDir.mkdirs();
		}
		user_id = getIntent().getStringExtra("user_id");
		chat_type = getIntent().getStringExtra("jump_type");
		selectIndex = getIntent().getIntExtra("selectIndex", 0);
		personalActivity = PersonalActivity.this;
		inflater = LayoutInflater.from(this);
		// Created before the tabs are built, because addOnFragmentSelectedListener drops
		// registrations while this list is null.
		listOnFragmentSelectedListener = new ArrayList<OnFragmentSelectedListener>();
		// Order matters: initView must set floatTitleLayout before updateDataView builds the tabs
		// on it, and selectIndexFragment needs the adapter those tabs install.
		initMoreActionPopupWindow();
		initPopupWindow();
		initView();
		updateDataView();
		initDataByHttp();
		selectIndexFragment();
	}

	/**
	 * Only indices below 3 are applied, matching the three tabs; for example selectIndex 5 leaves
	 * the pager on its default page.
	 */
	private void selectIndexFragment() {
		if (null != floatTitleLayout && floatTitleLayout.indicator != null) {
			if (3 > selectIndex) {
				floatTitleLayout.indicator.setCurrentItem(selectIndex);
			}
		}
	}

	/**
	 * Builds the bottom "more" panel. The share row stays hidden until a profile response supplies
	 * share data, and the report-and-block button is hidden on one's own profile.
	 */
	private void initMoreActionPopupWindow() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.popup_jubao_layoout, null);
		contentView.findViewById(R.id.fontSizeLayout).setVisibility(View.GONE);
		contentView.findViewById(R.id.seek_linaer).setVisibility(View.GONE);

		shate_ll = contentView.findViewById(R.id.shate_ll);
		shate_ll.setVisibility(View.GONE);
		ll_popup = (LinearLayout) contentView.findViewById(R.id.ll_popup);
		LinearLayout btn_delete = (LinearLayout) contentView.findViewById(R.id.btn_delete);// 举报
																							// 屏蔽
		LinearLayout btn_cancel = (LinearLayout) contentView.findViewById(R.id.btn_popupwindow_cancel);// 取消

		tv_delete = (TextView) contentView.findViewById(R.id.delete_text);

		btn_delete.setOnClickListener(this);
		if (user_id.equals(GlobalConstants.USER_ID)) {
			btn_delete.setVisibility(View.GONE);
		} else {
			tv_delete.setText("举报并屏蔽对方");
		}
		btn_cancel.setOnClickListener(this);
		sina = (LinearLayout) contentView.findViewById(R.id.ll_share_sina);// 新浪微博
		wechat = (LinearLayout) contentView.findViewById(R.id.ll_share_wechat);// 微信
		friend = (LinearLayout) contentView.findViewById(R.id.ll_share_friend);// 微信 朋友圈
		qq = (LinearLayout) contentView.findViewById(R.id.ll_share_qq);// QQ
		qzone = (LinearLayout) contentView.findViewById(R.id.ll_share_qzone);// QQ空间
		sina.setOnClickListener(this);
		wechat.setOnClickListener(this);
		friend.setOnClickListener(this);
		qq.setOnClickListener(this);
		qzone.setOnClickListener(this);

		morePopupWindow = new BasePopupWindow(this, contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				true);
		morePopupWindow.setWidth(LayoutParams.MATCH_PARENT);
		morePopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		morePopupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
		morePopupWindow.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#00ffffff"));
		morePopupWindow.setBackgroundDrawable(dw);
	}

	/**
	 * Re-applies the title colour and the indicator colour on every resume, and shows the chat
	 * button only when viewing someone else.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		UiTool.setBackgroundColor(this, findViewById(R.id.title_ll));
		// 改变颜色 即使 切换过程  色值也会随着改变
		if (null != floatTitleLayout && floatTitleLayout.indicator != null) {
			floatTitleLayout.indicator.updateColor();
		}
		if (user_id.equals(GlobalConstants.USER_ID)) {
			linear_chat.setVisibility(View.GONE);
		} else {
			linear_chat.setVisibility(View.VISIBLE);
		}
	}

	// chat 的类型
	String chat_type;

	/**
	 * X of a down press inside the left 100 px strip, or -1 when the press started elsewhere.
	 */
	private int lastX = -1;

	/**
	 * Whether the current event is consumed here instead of being passed to child views.
	 */
	private boolean isTouch = true;

	/**
	 * Implements swipe-right-to-close from the left edge. A down press below the 44 dp title and
	 * within 100 px of the left edge is consumed and remembered; a later move more than 100 px to
	 * the right finishes the activity. For example, down at x=40 then a move to x=150 gives 110 >
	 * 100, so the screen closes. A move at x=120 gives 80, so it is passed through. Actions other
	 * than down and move reuse the last isTouch value.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (ev.getY() <= Util.dpToPx(this, 44)) {
				lastX = -1;
				isTouch = false;
				break;
			}
			if (ev.getX() <= 100) {

				lastX = (int) ev.getX();
				isTouch = true;
				break;
			} else {
				lastX = -1;
				isTouch = false;
				break;
			}
		case MotionEvent.ACTION_MOVE:
			if ((ev.getX() - lastX > 100) && lastX != -1) {
				isTouch = true;
				finish();
				break;
			} else {
				isTouch = false;
				break;
			}
		}
		if (isTouch) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Wires the header, the chat and close buttons and the more button. The title bar starts fully
	 * transparent and is faded in by MyOnFloatTitleScrollListener.
	 */
	private void initView() {
		linear_chat = findViewById(R.id.linear_chat);
		linear_chat.setOnClickListener(this);
		loadingLayout = findViewById(R.id.loadingLayout);
		floatTitleLayout = (PersonFloatTitleLayout) findViewById(R.id.ftl);
		floatTitleLayout.setTitleHeight(44);// 设置标题栏高度
		floatTitleLayout.setPagerScrollType(PersonFloatTitleLayout.PagerScrollType.scrollSmooh);// 滑动模式平滑
		floatTitleLayout.setOnFloatTitleScrollListener(new MyOnFloatTitleScrollListener());
		floatTitleLayout.setOnPageChangeListener(new MyOnPageChangeListener());
		// The indicator gets its own listener instance, so page events arrive through both the
		// layout and the indicator.
		floatTitleLayout.indicator.setOnPageChangeListener(new MyOnPageChangeListener());
		title_ll = (RelativeLayout) findViewById(R.id.title_ll);
		title_ll.setAlpha(0);
		allList = new ArrayList<Fragment>();
		findViewById(R.id.close).setOnClickListener(this);
		more_action = (LinearLayout) findViewById(R.id.more_action);
		more_action.setOnClickListener(this);
		floatTitleLayout.imageview.setOnClickListener(this);
		floatTitleLayout.user_head.setOnClickListener(this);
	}

	@Override
	public void updateDataView() {
		super.updateDataView();
		initTabs();
	}

	/**
	 * Tab order is posts, footprints, achievements. That order is what selectIndex, the position
	 * check in onPageSelected and the indexes in listOnFragmentSelectedListener all rely on. The
	 * same "user_id" bundle is shared by the first and third fragments.
	 */
	private void initTabs() {
		if (!isInitTabs) {
			allList = new ArrayList<Fragment>();
			communityFragment = new CommunityFragment();
			communityFragment.mPageName = "帖子";
			Bundle bunble = new Bundle();
			bunble.putString("user_id", user_id + "");
			communityFragment.setArguments(bunble);
			allList.add(communityFragment);

			PersonalMapFragment personalMapFragment = new PersonalMapFragment();
			personalMapFragment.mPageName = "足迹";
			allList.add(personalMapFragment);

			myAchievementDetailsFragment = new MyAchievementDetailsFragment();
			myAchievementDetailsFragment.mPageName = "成就";
			myAchievementDetailsFragment.setArguments(bunble);
			allList.add(myAchievementDetailsFragment);

			adapter = new TitleFragmentPagerAdapter(getSupportFragmentManager());
			List<String> listTitle = new ArrayList<String>();
			listTitle.add("帖子");
			listTitle.add("足迹");
			listTitle.add("成就");
			adapter.addItem(allList);
			adapter.addTitle(listTitle);
			floatTitleLayout.setAdapter(adapter);
			isInitTabs = true;
		}
	}

	/**
	 * <pre>
	 * 根据用户id 屏蔽用户
	 * </pre>
	 */
	public void shieUser() {
		// Runs on a new thread so Util.updateToken runs off the UI thread before the request URL
		// is built; the response is handled as type 2.
		if (user_id != null) {
			Thread th = new Thread(new Runnable() {

				@Override
				public void run() {
					Util.updateToken(PersonalActivity.this);
					try {
						JSONObject obj = new JSONObject();
						obj.put("user_id", user_id + "");
						getDataPost(Util.getUploadTokenURL(obj, "/api/v2_2/im/shield"), obj, 2);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			th.start();
		}
	}

	/**
	 * Requests the profile as type 1; its response drives the header, the chat identity and the
	 * share fields.
	 */
	@Override
	public void initDataByHttp() {
		super.initDataByHttp();
		if (user_id != null) {
			Thread th = new Thread(new Runnable() {

				@Override
				public void run() {
					Util.updateToken(PersonalActivity.this);
					try {
						JSONObject obj = new JSONObject();
						obj.put("user_id", user_id + "");
						getDataPost(Util.getUploadTokenURL(obj, "/api/v2_2/user/info"), obj, 1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			th.start();
		}
	}

	/**
	 * Shows the loading overlay and registers a chat dialog with this user as type 3. The overlay
	 * is hidden again in either Volley callback.
	 */
	public void imDialogAdd() {
		super.initDataByHttp();
		if (user_id != null) {
			loadingLayout.setVisibility(View.VISIBLE);
			Thread th = new Thread(new Runnable() {

				@Override
				public void run() {
					Util.updateToken(PersonalActivity.this);
					try {
						JSONObject obj = new JSONObject();
						obj.put("to", user_id + "");
						getDataPost(Util.getUploadTokenURL(obj, "/api/v2_2/im/dialog/add"), obj, 3);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			th.start();
		}
	}

	/**
	 * Sends a JSON POST through the application's Volley queue. The type code picks the handling:
	 * 1 is profile, 2 is shield, and 3 is dialog add or cover update. Both callbacks hide the
	 * loading overlay, and type 3 also dismisses the upload dialog.
	 */
	private void getDataPost(String url, JSONObject obj, final int type) {
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj,
				new CheckResponse<JSONObject>(this) {
					@Override
					public void onResponseData(JSONObject jsonObject) {
						loadingLayout.setVisibility(View.GONE);
						// The cover update (type 3) follows the shown upload dialog.
						if (3 == type) {
							dialogDismiss(loadTitleDialog);
						}
						ParsingJSON(jsonObject, type);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Log.i("aaa", "error");
						loadingLayout.setVisibility(View.GONE);
						if (3 == type) {
							dialogDismiss(loadTitleDialog);
						}
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				return headers;
			}
		};
		mainapplication.addToRequestQueue(request);
	}

	/**
	 * Only types 1 and 2 are parsed; type 3 responses produce no further action here. Any
	 * JSONException is printed and the response is ignored.
	 */
	private void ParsingJSON(JSONObject jsonObject, int type) {
		switch (type) {
		case 1:
			try {
				if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
					if (null != floatTitleLayout) {
						floatTitleLayout.updateUserInfo(jsonObject);
					}
					// The chat identity is cached in SqlDBChatUserInfoJSON only when
					// data.im.im_user_id exists; otherwise im_user_id keeps its previous value,
					// which starts as null.
					if (jsonObject.getJSONObject("data").has("im")
							&& jsonObject.getJSONObject("data").getJSONObject("im").has("im_user_id")) {

						im_user_id = jsonObject.getJSONObject("data").getJSONObject("im").getString("im_user_id");

						user_name = jsonObject.getJSONObject("data").getString("name");

						user_avatar = jsonObject.getJSONObject("data").getString("avatar");
						SqlDBChatUserInfoJSON.Save(user_name, user_avatar, im_user_id);
						if (user_id.equals(GlobalConstants.USER_ID)) {
							linear_chat.setVisibility(View.GONE);
						} else {
							linear_chat.setVisibility(View.VISIBLE);
						}
					}

					// Each field is read in turn with getString, so a missing key stops partway
					// through, leaves the earlier fields updated and hides the share row.
					try {
						shareTitle = jsonObject.getJSONObject("data").getJSONObject("user_share").getString("title")
								+ "";
						shareContent = jsonObject.getJSONObject("data").getJSONObject("user_share")
								.getString("desc") + "";
						shareContent_Sina = jsonObject.getJSONObject("data").getJSONObject("user_share")
								.getString("desc_weibo") + "";
						shareImg = jsonObject.getJSONObject("data").getJSONObject("user_share")
								.getString("pic") + "";
						shareUrl = jsonObject.getJSONObject("data").getJSONObject("user_share")
								.getString("url") + "";
						shate_ll.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						e.printStackTrace();
						shate_ll.setVisibility(View.GONE);
					}
				}
				break;
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
		// Only a success errcode gives feedback; any other code is silent.
		case 2:
			try {
				if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
					PLToast.showShort(this, "屏蔽成功");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Indexed by page position: the listener at index i is notified when page i is selected, so
	 * registration order must match the tab order.
	 */
	private List<OnFragmentSelectedListener> listOnFragmentSelectedListener;
	MyAchievementDetailsFragment myAchievementDetailsFragment;

	/**
	 * Null listeners are ignored, as is any call made before onCreate creates the list.
	 */
	public void addOnFragmentSelectedListener(OnFragmentSelectedListener onFragmentSelectedListener) {
		if (listOnFragmentSelectedListener != null && onFragmentSelectedListener != null) {
			listOnFragmentSelectedListener.add(onFragmentSelectedListener);
		}
	}

	/**
	 * Tells floatTitleLayout that sliding is allowed only when the pager rests on a page, meaning
	 * positionOffset is exactly 0, and forwards page selection to the indexed listener.
	 */
	private final class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (0f != positionOffset) {
				floatTitleLayout.setSliding(false);
			} else {
				floatTitleLayout.setSliding(true);
			}
		}

		@Override
		public void onPageSelected(int position) {

			if ((null != listOnFragmentSelectedListener) && (listOnFragmentSelectedListener.size() > position)
					&& (null != listOnFragmentSelectedListener.get(position))) {
				listOnFragmentSelectedListener.get(position).onFragmentSelected(position);
			}
			// Page 1 is the footprints tab; selecting it expands the header and hides the title
			// bar again.
			if (1 == position) {
				showHead();
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * Uses the scroll progress directly as the title bar alpha, so the bar fades in as the header
	 * collapses.
	 */
	private final class MyOnFloatTitleScrollListener implements PersonFloatTitleLayout.OnFloatTitleScrollListener {
		// 滑动距离和最大距离，滑动距离所占的比率，比率介绍
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public void onFloatTitleScroll(int maxDistance, int currDistance, float progress) {
			title_ll.setAlpha(progress);
		}

	}

	/**
	 * Builds the album or camera panel used on one's own cover. Tapping the surrounding "main"
	 * area dismisses it.
	 */
	private void initPopupWindow() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.popup_achievement_layoout, null);
		LinearLayout btn_photoAlbum = (LinearLayout) contentView.findViewById(R.id.btn_photoAlbum);
		LinearLayout btn_takePictures = (LinearLayout) contentView.findViewById(R.id.btn_takePictures);
		LinearLayout btn_cancel = (LinearLayout) contentView.findViewById(R.id.btn_ach_cancel);

		btn_photoAlbum.setOnClickListener(this);
		btn_takePictures.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

		contentView.findViewById(R.id.main).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		popupWindow = new BasePopupWindow(this, contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				true);
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
		popupWindow.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#00ffffff"));
		popupWindow.setBackgroundDrawable(dw);
	}

	/**
	 * Opens the single-select image picker; the chosen path comes back in onActivityResult under
	 * IMAGE_REQUEST_CODE as the "select_result" list.
	 */
	public void toPhotoSelect(View view) {
		/**
		 * 步骤2：创建ImageConfig
		 */
		ImageConfig imageConfig = new ImageConfig.Builder(new GlideLoader()).titleBgColor(Color.parseColor("#47984A"))
				.titleSubmitTextColor(Color.parseColor("#58A15A")).titleTextColor(getResources().getColor(R.color.white))
				.singleSelect().pathList(resultPath).filePath(GlobalConstants.PICTURE_DEFAULT)// 图片存放路径
				.requestCode(IMAGE_REQUEST_CODE).build();
		/**
		 * 步骤3：开启图片选择器
		 */
		ImageSelector.open(PersonalActivity.this, imageConfig); // 开启图片选择器
	}

	// 截取的后 照片的名称
	String uploadPicturesFileName;

	/**
	 * <pre>
	 * 上传 OSS
	 * </pre>
	 */
	public void uploadStart(View view) {
		// Shows the upload dialog, then uploads the cropped file at fileNameStr under the key
		// uploadPicturesFileName; both values were set by the most recent beginCrop.
		if (uplod_bool) {
			if (null == loadTitleDialog) {
				loadTitleDialog = new LoadingTitleDialog(PersonalActivity.this, "上传中");
			}
			dialogShow(loadTitleDialog, PersonalActivity.this);
			PutObjectRequest put = new PutObjectRequest("your-oss-bucket", uploadPicturesFileName, fileNameStr);
			// 异步上传，可以设置进度回调
			put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
				@Override
				public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
					Log.d("aaa", "currentSize: " + currentSize + " totalSize: " + totalSize);
				}
			});
			// 设置回调参数
			put.setCallbackParam(new HashMap<String, String>() {
				{
					put("callbackUrl", "http://" + GlobalConstants.HTTP_FLAG + "app.api.sample-club.example/api/file/callback");
					// The server callback receives the object key and the logged-in user id, and
					// its reply body must be JSON with an "id" field.
					put("callbackBody", "filename=" + uploadPicturesFileName + "&user_id=" + GlobalConstants.USER_ID);
				}
			});
			// 设置回调自定义参数
			put.setCallbackVars(new HashMap<String, String>() {
			});

			// On success the callback body's "id" is posted as the new cover (type 3) on a fresh
			// thread; on failure the exceptions are logged and uploadFailed handles the dialog.
			oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
				@Override
				public void onSuccess(PutObjectRequest request, final PutObjectResult result) {
					Thread th = new Thread(new Runnable() {
						@Override
						public void run() {
							Util.updateToken(PersonalActivity.this);
							try {
								JSONObject json = new JSONObject(result.getServerCallbackReturnBody());
								JSONObject obj = new JSONObject();
								obj.put("cover", json.getString("id") + "");
								getDataPost(Util.getUploadTokenURL(obj, "/api/v2_2/user/cover"), obj, 3);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
					// 上传成功回调
					th.start();
				}

				@Override
				public void onFailure(PutObjectRequest request, ClientException clientExcepion,
						ServiceException serviceException) {
					// 请求异常
					if (clientExcepion != null) {
						// 本地异常如网络异常等
						clientExcepion.printStackTrace();
					}
					if (serviceException != null) {
						// 服务异常
						Log.e("aaa", serviceException.getErrorCode());
						Log.e("aaa", serviceException.getRequestId());
						Log.e("aaa", serviceException.getHostId());
						Log.e("aaa", serviceException.getRawMessage());
					}
					uploadFailed(loadTitleDialog);
				}
			});
		}
	}

	private OSS oss;

	/**
	 * The credential provider fetches temporary keys from the STS endpoint. It reads AccessKeyId,
	 * AccessKeySecret, SecurityToken and Expiration from the JSON reply, and returns null if any
	 * step throws. The client waits up to 50000 ms to connect or read, runs at most 5 requests at
	 * once and retries up to 5 times.
	 */
	private void initOSS() {
		String endpoint = "http://oss-cn-beijing.aliyuncs.com";
		OSSCredentialProvider credetialProvider = new OSSFederationCredentialProvider() {
			@Override
			public OSSFederationToken getFederationToken() {
				// 从服务端获取STS临时凭证
				OSSFederationToken token;
				try {
					URL stsUrl = new URL("https://" + GlobalConstants.HTTP_FLAG + "sts.sample-club.example/sts.php");
					HttpURLConnection conn = (HttpURLConnection) stsUrl.openConnection();
					String jsonText = IOUtils.readStreamAsString(conn.getInputStream(), "utf-8");
					JSONObject jsonObjs = new JSONObject(jsonText);
					String ak = jsonObjs.getString("AccessKeyId");
					String sk = jsonObjs.getString("AccessKeySecret");
					String token1 = jsonObjs.getString("SecurityToken");
					String expiration = jsonObjs.getString("Expiration");
					return token = new OSSFederationToken(ak, sk, token1, expiration);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		};
		ClientConfiguration conf = new ClientConfiguration();
		conf.setConnectionTimeout(50000); // 连接超时
		conf.setSocketTimeout(50000); // socket超时
		conf.setMaxConcurrentRequest(5); // 最大并发请求数
		conf.setMaxErrorRetry(5); // 失败后最大重试次数
		oss = new OSSClient(getApplicationContext(), endpoint, credetialProvider, conf);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// 返回
		case R.id.close:
			finish();
			break;
		// The cover image only opens the album or camera panel on one's own profile, where it
		// toggles the panel.
		case R.id.imageview:
			if (user_id.equals(GlobalConstants.USER_ID)) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				}
			}
			break;
		// Opens the avatar screen for one's own profile; its result is handled under
		// REQUEST_CODE_CHANGE_ICON.
		case R.id.user_head:
			if (user_id.equals(GlobalConstants.USER_ID)) {
				Intent in5 = new Intent();
				in5.setClass(this, LookHeadPictureActivity.class);
				startActivityForResult(in5, REQUEST_CODE_CHANGE_ICON);
			}
			break;
		// 更多 功能
		case R.id.more_action:
			// The more panel is not offered when user_id is null or "0"; the slide-in animation
			// starts before the panel is shown.
			if (user_id != null && !"0".equals(user_id)) {
				if (morePopupWindow.isShowing()) {
					ll_popup.clearAnimation();
					morePopupWindow.dismiss();
				} else {
					ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
					morePopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				}
			}
			break;
		// 屏蔽并举报
		case R.id.btn_delete:
			if (BaseActivity.needLogin()) {
				Intent in = new Intent();
				in.setClass(this, LoginActivity.class);
				startActivityForResult(in, 1);
				break;
			} else {
				shieUser();
				Intent in = new Intent();
				in.putExtra("res_name", "user");
				in.putExtra("res_id", user_id + "");
				in.setClass(this, ReportActivity.class);
				startActivity(in);
				morePopupWindow.dismiss();
				ll_popup.clearAnimation();
			}
			break;
		// 私聊
		case R.id.linear_chat:
			if (BaseActivity.needLogin()) {
				Intent in = new Intent();
				in.setClass(this, LoginActivity.class);
				startActivityForResult(in, 1);
			} else {
				// 从聊天中的个人详情跳转到个人 再点击私聊
				if (chat_type != null && "chat".equals(chat_type)) {
					if (ChatSettingActivity.chatSettingActivity != null) {
						ChatSettingActivity.chatSettingActivity.finish();
						finish();
					}
				}
				imDialogAdd();
				Intent intent = new Intent();
				intent.putExtra("userId", im_user_id);
				intent.setClass(this, ChatActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.btn_photoAlbum:
			toPhotoSelect(v);
			break;
		case R.id.btn_takePictures:
			takePicktrue(v);
			break;
		case R.id.btn_ach_cancel:
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		case R.id.ll_share_wechat:
			shareWechat();
			break;
		case R.id.ll_share_friend:
			shareFriend();
			break;
		case R.id.ll_share_sina:
			shareSina();
			break;
		case R.id.ll_share_qq:
			shareQQ();
			break;
		case R.id.ll_share_qzone:
			shareQzone();
			break;
		case R.id.btn_popupwindow_cancel:
			morePopupWindow.dismiss();
			ll_popup.clearAnimation();
			break;
		}
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
	}

	/**
	 * Every completed share shows the same success toast, whatever the platform; cancel and error
	 * are ignored.
	 */
	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		ToastUtil.shortNormal(this, Util.getStringForXml(R.string.share_success));
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
	}

	@Override
	public void shareCancel() {
	}

	/**
	 * The Weibo share uses the separate desc_weibo text and setTitleUrl; every share method logs a
	 * ClickEvent first and reuses SinaWeibo.ShareParams as the parameter holder.
	 */
	@Override
	public void shareSina() {
		ClickEvent.add(this, "shareUserInfo", "user_id", user_id + "", "type", "sina");
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setTitle(shareTitle);
		String content = shareContent_Sina;
		sp.setText(content);
		sp.setImageUrl(shareImg);
		sp.setTitleUrl(shareUrl);
		Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);

		SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
		spa.setListener(this);
		weibo.setPlatformActionListener(spa);

		// 执行图文分享
		weibo.share(sp);
	}

	/**
	 * The two WeChat shares send a web-page share, which needs setUrl and SHARE_WEBPAGE, unlike
	 * the title-URL shares.
	 */
	@Override
	public void shareWechat() {
		ClickEvent.add(this, "shareUserInfo", "user_id", user_id + "", "type", "wechatTimeline");
		SinaWeibo.ShareParams wechat = new SinaWeibo.ShareParams();
		wechat.setTitle(shareTitle);
		wechat.setText(shareContent);
		wechat.setImageUrl(shareImg);
		wechat.setUrl(shareUrl);
		wechat.setShareType(Platform.SHARE_WEBPAGE);

		Platform weixin = ShareSDK.getPlatform(this, Wechat.NAME);
		SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
		spa.setListener(this);
		weixin.setPlatformActionListener(spa);
		weixin.share(wechat);
	}

	@Override
	public void shareFriend() {
		ClickEvent.add(this, "shareUserInfo", "user_id", user_id + "", "type", "wechatSession");
		// 微信朋友圈
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setTitle(shareTitle);
		sp.setText(shareContent);
		sp.setImageUrl(shareImg);
		sp.setUrl(shareUrl);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
		SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
		spa.setListener(this);
		wechat.setPlatformActionListener(spa);
		wechat.share(sp);
	}

	/**
	 * The QQ and QZone shares link through setTitleUrl and use the general desc text.
	 */
	@Override
	public void shareQQ() {
		ClickEvent.add(this, "shareUserInfo", "user_id", user_id + "", "type", "QQ");
		SinaWeibo.ShareParams qq = new SinaWeibo.ShareParams();
		qq.setTitle(shareTitle);
		qq.setTitleUrl(shareUrl);
		qq.setText(shareContent);
		qq.setImageUrl(shareImg);
		Platform qqq = ShareSDK.getPlatform(this, QQ.NAME);
		SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
		spa.setListener(this);
		qqq.setPlatformActionListener(spa);

		// 执行图文分享
		qqq.share(qq);
	}

	@Override
	public void shareQzone() {
		ClickEvent.add(this, "shareUserInfo", "user_id", user_id + "", "type", "Qzone");
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setTitle(shareTitle);
		sp.setTitleUrl(shareUrl);
		sp.setText(shareContent);
		sp.setImageUrl(shareImg);
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
		spa.setListener(this);
		qzone.setPlatformActionListener(spa);
		// 执行图文分享
		qzone.share(sp);
	}

	/**
	 * 拍照
	 */
	private static final int REQUEST_CODE_CAPTURE_CAMEIA = 1458;
	private String mCurrentPhotoPath;
	private static final int REQUEST_CODE_CHANGE_ICON = 1459;

	public void takePicktrue(View v) {
		getImageFromCamera();
	}

	/**
	 * The capture is written to a timestamped file in mTempDir, and its path is kept in
	 * mCurrentPhotoPath because onActivityResult reads that field rather than the returned intent.
	 */
	protected void getImageFromCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String fileName = "Temp_camera" + String.valueOf(System.currentTimeMillis());
		File cropFile = new File(mTempDir, fileName);
		Uri fileUri = Uri.fromFile(cropFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		mCurrentPhotoPath = fileUri.getPath();
		startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);

	}

	/**
	 * Only RESULT_OK results are handled. Picker and camera results both flow into beginCrop, and
	 * the crop result flows into handleCrop, which starts the upload.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		System.out.println(" onActivityResult result.getData() " + (result == null ? "null" : result.getData()));
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				if (resultCode == RESULT_OK && result != null) {
					List<String> pathList = result.getStringArrayListExtra("select_result");
					for (String path : pathList) {
						Log.i("ImagePathList", path);
					}
					if (pathList != null && pathList.size() > 0) {
						try {
							// Clearing resultPath means the next picker opens with nothing
							// preselected; only the first picked path is cropped.
							resultPath.clear();
							mCurrentPhotoPath = pathList.get(0);
							if (null != mCurrentPhotoPath) {
								beginCrop(Uri.fromFile(new File(mCurrentPhotoPath)));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				break;
			case REQUEST_CODE_CAPTURE_CAMEIA:
				System.out.println(" REQUEST_CODE_CAPTURE_CAMEIA " + mCurrentPhotoPath);
				if (null != mCurrentPhotoPath) {
					beginCrop(Uri.fromFile(new File(mCurrentPhotoPath)));
				}
				break;
			// 选取图片
			case Crop.REQUEST_PICK:
				beginCrop(result.getData());
				break;

			// 裁剪完成
			case Crop.REQUEST_CROP:
				handleCrop(resultCode, result);
				break;
			// The avatar screen returns a local file path in "imgUrl"; a missing extra or a
			// failure is printed and the header is left unchanged.
			case REQUEST_CODE_CHANGE_ICON:
				try {
					String imgUrl = result.getStringExtra("imgUrl");
					floatTitleLayout.user_head.setImageURI(Uri.fromFile(new File(imgUrl)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	/**
	 * Shows the cropped image on the cover right away, enables and starts the upload, then closes
	 * the album or camera panel.
	 */
	private void handleCrop(int resultCode, Intent result) {
		if (resultCode == RESULT_OK) {
			System.out.println(" handleCrop: Crop.getOutput(result) " + Crop.getOutput(result));
			floatTitleLayout.imageview.setImageURI(Crop.getOutput(result));
			uplod_bool = true;
			uploadStart(null);
			if (null != popupWindow) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		}
	}

	private File mTempDir;
	String fileNameStr;

	/**
	 * Sets the two fields that uploadStart reads, so a second crop before the upload replaces
	 * both. The random suffix y lies in 9..99; for example nextDouble 0.5 gives 45.5 + 9 = 54.5,
	 * which becomes 54. With picTime 5000 the key is the time prefix, "/" and "500054.png".
	 * isCircleCrop starts false and is passed to the cropper as the crop type.
	 */
	private void beginCrop(Uri source) {
		// 多了个随机数，避免重复
		Random r = new Random();
		int y = (int) (r.nextDouble() * 91 + 9);
		long picTime = System.currentTimeMillis();
		uploadPicturesFileName = Util.getStrProTime(picTime) + "/" + picTime + "" + y + ".png";
		String fileName = "Temp_" + String.valueOf(System.currentTimeMillis());
		File cropFile = new File(mTempDir, fileName);
		Uri outputUri = Uri.fromFile(cropFile);
		fileNameStr = outputUri.getPath();
		new Crop(source).output(outputUri).setCropType(isCircleCrop).start(this);
	}

	/**
	 * Deletes the whole temp directory, so camera captures and crop outputs last only as long as
	 * this screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mTempDir.exists()) {
			FileUtils.deleteFile(mTempDir);
		}
	}

	/**
	 * Besides the header call, resets the title bar to fully transparent to match the expanded
	 * header.
	 */
	public void showHead() {
		floatTitleLayout.xianshitou();
		title_ll.setAlpha(0);

	}

}
