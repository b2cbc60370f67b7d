/*
 * Hosts two tabs in a TabHost: the team community screen and the hot community screen. A two-title
 * header mirrors the current tab, and taps on a title or horizontal flings both switch tabs
 * through changeCurrentTab. On each resume it re-reads the skin template to recolor the header,
 * avatar and menu. reloadItem forwards to whichever tab is current. Back closes the side menu
 * first, and a second back press within two seconds exits.
 */
package com.renraren.member.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.MyApplication;
import com.renraren.member.R;
import com.renraren.member.bean.TemplateBean;
import com.renraren.member.ji.broadcastreceiver.TPBroadcastReceiver;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.util.NetUtil;
import com.renraren.member.ji.view.CommunityMenu;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;
import com.renraren.member.view.CircleImageView;

/**
 * 首页
 * 
 */
public class HomepageActivity extends TabActivity implements
		TPBroadcastReceiver.netEventHandler, View.OnClickListener {
	private static final String TAG = HomepageActivity.class.getSimpleName();

	private TabHost mth;

	/**
	 * Static reference assigned in onCreate so other screens can reach the live instance.
	 */
	static public HomepageActivity homepageActivity;

	/**
	 * Both tags double as indicator labels and as the keys compared in reloadItem,
	 * changeCurrentTab and onFling.
	 */
	private static final String TAB_HOT = "热点";

	private static final String TAB_HOME = "社区";

	private CircleImageView people_img;

	private TextView tab_home_name, tab_hot_name;

	/**
	 * Starts on TAB_HOME; updateColor restyles the header for this tag whenever the skin template
	 * changes.
	 */
	String currentTag = TAB_HOME;

	/**
	 * Index 0 holds the home title and index 1 the hot title; changeCurrentTab depends on this
	 * order.
	 */
	TextView[] navTitle = new TextView[2];

	View main_layout;

	CommunityMenu more_menu;

	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always toast.
	 */
	long exitTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView and onResume look up views by id.
		setContentView(R.layout.activity_homepage_layout);
		MyApplication.allActivity.add(this);
		homepageActivity = this;
		main_layout = findViewById(R.id.main_layout);
		initView();
		init();
		// The detector is created last, so dispatchTouchEvent guards against it being null.
		gestureDetector = new GestureDetector(new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};
	}

	/**
	 * Clears any tabs, then adds home first and hot second, so home is the tab TabHost shows
	 * initially.
	 */
	private void init() {
		final Intent it1 = new Intent(this, TeamActivity.class);
		mth = getTabHost();
		mth.clearAllTabs();
		TabHost.TabSpec ts1 = mth.newTabSpec(TAB_HOME).setIndicator(TAB_HOME);
		ts1.setContent(it1);
		mth.addTab(ts1);
		Intent it0 = new Intent(this, HotCommunityActivity.class);
		TabHost.TabSpec ts0 = mth.newTabSpec(TAB_HOT).setIndicator(TAB_HOT);
		ts0.setContent(it0);
		mth.addTab(ts0);
	}

	/**
	 * Delegates to the static reference of the current tab's activity; each is null-checked
	 * because that activity may not exist yet.
	 */
	public void reloadItem() {
		if (TAB_HOT.equals(mth.getCurrentTabTag())) {
			if (HotCommunityActivity.hotCommunityActivity != null)
				HotCommunityActivity.hotCommunityActivity.reloadItem();
		} else if (TAB_HOME.equals(mth.getCurrentTabTag())) {
			if (TeamActivity.teamActivity != null)
				TeamActivity.teamActivity.reloadItem();
		}
	}

	/**
	 * Avatar loading options: cache in memory and on disk, show the portrait placeholder while
	 * loading and on failure, and decode as RGB_565.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.showImageOnLoading(R.drawable.portrait_img)
			.showImageOnFail(R.drawable.portrait_img)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	private void initView() {
		more_menu = (CommunityMenu) findViewById(R.id.more_menu);
		
		tab_hot_name = (TextView) findViewById(R.id.tab_hot_name);
		tab_home_name = (TextView) findViewById(R.id.tab_home_name);
		navTitle[1] = tab_hot_name;
		navTitle[0] = tab_home_name;

		tab_hot_name.setOnClickListener(this);
		tab_home_name.setOnClickListener(this);

		findViewById(R.id.people_icon).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ClickEvent.add(HomepageActivity.this, "ClickShowLeft");
						// Assumes this activity runs inside MainActivity; it sends "search"="1" to
						// MainActivity's searchHandler.
						MainActivity mainActivity = (MainActivity) HomepageActivity.this
								.getParent();
						Message message = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("search", "1");
						message.setData(bundle);
						mainActivity.searchHandler.sendMessage(message);
					}
				});

		// Registered in the global prompt list so shared code can toggle it; onDestroy removes the
		// same view.
		GlobalConstants.ALLPrompt
				.add((ImageView) findViewById(R.id.promp_img));
		if (GlobalConstants.isShowPrompr) {
			findViewById(R.id.promp_img).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.promp_img).setVisibility(View.GONE);
		}
		people_img = (CircleImageView) findViewById(R.id.people_img);
		BaseActivity.tranGroupAndChild(findViewById(R.id.people_icon));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			long currentTime = System.currentTimeMillis();

			// Example: with exitTime 0, a press at t=10000 toasts and sets exitTime=10000. A press
			// at 11500 (gap 1500) exits. A press at 12500 (gap 2500) toasts again.
			if (MainActivity.resideMenu.isOpened()) {
				MainActivity.resideMenu.closeMenu();
			} else if (currentTime - exitTime > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();// 更新exitTime为当前的系统时间
			} else {
				finish();
				System.exit(0);
			}
		} else {
			// Only non-back keys reach the default handling; back is always reported as consumed.
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	protected void onResume() {
		super.onResume();

		// Registered on resume and removed in onPause, so network events arrive only while this
		// screen is in the foreground.
		TPBroadcastReceiver.mListeners.add(this);
		// Runs before the avatar code, so templateBean is set before any later tab change needs
		// it.
		updateColor();
		
		UiTool.setBackgroundColor(this, findViewById(R.id.linear_top));
		
		if(more_menu != null){
			more_menu.setTeam_id(GlobalConstants.HOME_TEAM_ID);
			more_menu.updateMenuColor();
		}

		// Logged in: border 2, and the avatar URL is used, or a default image if the URL is null
		// or empty. Logged out: no border and a placeholder icon.
		if (!BaseActivity.needLogin()) {
			people_img.setBorderWidth(2);
			if (GlobalConstants.USER_AVATAR == null
					|| GlobalConstants.USER_AVATAR.equals("")) {
				people_img.setImageResource(R.drawable.navigation_bar_img);
			} else {
				ImageLoader.getInstance().displayImage(
						GlobalConstants.USER_AVATAR, people_img, options);
			}
		} else {
			people_img.setBorderWidth(0);
			people_img.setImageResource(R.drawable.data_center_people_icon);
		}
	}

	protected void onPause() {
		super.onPause();
		TPBroadcastReceiver.mListeners.remove(this);
	}

	@Override
	protected void onDestroy() {
		GlobalConstants.ALLPrompt.remove(findViewById(R.id.promp_img));
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onNetChange() {
		int netState = NetUtil.getNetworkState(this);
		if (netState == 0) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tab_home_name:
			changeCurrentTab(TAB_HOME);
			break;
		case R.id.tab_hot_name:
			changeCurrentTab(TAB_HOT);
			break;

		default:
			break;
		}
	}

	/**
	 * Highlights the chosen title with the "pree" background and the template text color, and
	 * resets the other title to "normal" with a fixed color. It reads templateBean, which
	 * updateColor sets.
	 */
	public void changeCurrentTab(String currentTagClick) {
		currentTag = currentTagClick;
		if (TAB_HOT.equals(currentTagClick)) {
			navTitle[0].setBackgroundDrawable(getResources().getDrawable(
					R.drawable.biankuang_left_normal));
			navTitle[0].setTextColor(getResources().getColor(
					R.color.data_centet_title_item_mr));
			navTitle[1].setBackgroundDrawable(getResources().getDrawable(
					R.drawable.biankuang_right_pree));
			navTitle[1].setTextColor(Color.parseColor(templateBean
					.getText_color()));
		} else if (TAB_HOME.equals(currentTagClick)) {
			navTitle[0].setBackgroundDrawable(getResources().getDrawable(
					R.drawable.biankuang_left_pree));
			navTitle[0].setTextColor(Color.parseColor(templateBean
					.getText_color()));
			navTitle[1].setBackgroundDrawable(getResources().getDrawable(
					R.drawable.biankuang_right_normal));
			navTitle[1].setTextColor(getResources().getColor(
					R.color.data_centet_title_item_mr));
		}
		// Switches the TabHost only when it is not already on this tag.
		if (!mth.getCurrentTabTag().equals(currentTagClick)) {
			mth.setCurrentTabByTag(currentTagClick);
		}
	}

	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;

	/**
	 * Fling thresholds: horizontal travel above 240, vertical drift at most 250, and horizontal
	 * speed above 200.
	 */
	private static final int SWIPE_MIN_DISTANCE = 240;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	/**
	 * Example: e1.x=500, e2.x=200, dy=30, vx=-900 gives travel 300>240 and speed 900>200, so the
	 * home tab moves to hot. Any exception leaves the tab unchanged, and onFling always returns
	 * false.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			TabHost tabHost = getTabHost();
			try {
				/** 如果不在水平范围内 */
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
					return false;
				}
				// 右滑
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					String tag = tabHost.getCurrentTabTag();
					Log.i("test", "right");
					if (TAB_HOME.equals(tag)) {
						changeCurrentTab(TAB_HOT);
					}
					// 左滑
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					Log.i("test", "left");
					String tag = tabHost.getCurrentTabTag();
					if (TAB_HOT.equals(tag)) {
						changeCurrentTab(TAB_HOME);
					}
				}
			} catch (Exception e) {
			}

			return false;
		}
	}

	/**
	 * Every touch passes through the gesture detector before the children. If the detector reports
	 * it as handled, the event becomes a cancel so children drop it. The menu then gets the event
	 * to update its visibility.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
			event.setAction(MotionEvent.ACTION_CANCEL);
		}
		if(more_menu != null)
		more_menu.changeItemMenuVisiableByClick(event);
		return super.dispatchTouchEvent(event);
	}

	/**
	 * The last applied skin template; null until updateColor first succeeds.
	 */
	TemplateBean templateBean;

	public void updateColor() {

		try {
			UiTool.setBackgroundColor(this, findViewById(R.id.linear_top));
			TemplateBean temp = Util.getSkinTemplateBean(this);
			// The header is restyled on the first load or when the template no longer equals the
			// cached one; otherwise nothing is redrawn.
			if (templateBean == null || !temp.equals(templateBean)) {
				templateBean = temp;
				changeCurrentTab(currentTag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
