/*
 * Shows a tabbed news home screen whose tabs come from menu entries: the local database is read
 * first, then a POST request refreshes the entries, saves them and rebuilds the tabs from the
 * database again. Each entry becomes a NewsItemFragment in a ViewPager bound to a tab indicator,
 * and teamList and listFragment are rewritten together by updateDataView, then read by selectPage,
 * reloadItem and the page-change logging. A second POST, sent from a background thread on each
 * resume, returns a count that shows or hides a badge on the turntable icon. A Timer posts to a
 * main-thread Handler that plays a turntable and gold animation twice, then hides the gold image
 * and cancels the timer.
 */
package com.renraren.member.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renraren.member.BaseActivity;
import com.renraren.member.BaseFragmentActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.MyApplication;
import com.renraren.member.R;
import com.renraren.member.activity.weekly.WeeklyPageActivity;
import com.renraren.member.bean.MenuIndexBean;
import com.renraren.member.bean.db.impl.SqlDBMenuIndexBean;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.fragment.NewsItemFragment;
import com.renraren.member.ji.broadcastreceiver.TPBroadcastReceiver;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.util.NetUtil;
import com.renraren.member.ji.util.PLToast;
import com.renraren.member.ji.util.PreferenceUtils;
import com.renraren.member.ji.view.TabPageIndicatorTest;
import com.renraren.member.pageradapter.MyPageAdapter;
import com.renraren.member.util.GlideCircleTransform;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;
import com.renraren.member.view.MyViewPager;
import com.renraren.member.view.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the network-change callback so onNetChange can retry the menu request; the listener
 * is registered only between onResume and onPause.
 */
@SuppressLint("ClickableViewAccessibility")
@TargetApi(11)
public class NewsActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
	TPBroadcastReceiver.netEventHandler {
	/**
	 * Besides logging, this static string is the lock object in initDataByDB, so that lock is
	 * shared by every instance.
	 */
	private static final String TAG = NewsActivity.class.getSimpleName();
	TabPageIndicatorTest indicator;
	public MyPageAdapter myPageAdapter;
	Timer timer;
	private MyViewPager viewPager;
	private MyApplication mainapplication = MyApplication.getInstance();
	private List<Fragment> listFragment = new ArrayList<Fragment>();
	private View turntable_icon, turntable_number_img;
	View turntable_img;
	/**
	 * Number of animation rounds already started by mHandler; it counts up to 2 and then the timer
	 * is stopped.
	 */
	int count = 0;
	/**
	 * Badge count from the last getnum response; ParsingJSON resets it to 0 before parsing so any
	 * failed parse hides the badge.
	 */
	int num = 0;
	private TextView gold_count;
	private ImageView people_img;
	private List<MenuIndexBean> teamList;
	FrameLayout loadingLayout;
	private Button again_btn;
	private RelativeLayout again_rel;
	private LinearLayout gold_ll;
	private View btn_back_first;
	/**
	 * Set in onCreate to the most recently created instance.
	 */
	public static NewsActivity newsActivity;
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.showImageOnLoading(R.drawable.portrait_img)
			.showImageOnFail(R.drawable.portrait_img)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// This removes the saved-fragment entry before super.onCreate runs with the bundle;
			// the tab fragments are rebuilt from scratch in updateDataView.
			String FRAGMENTS_TAG = "android:support:fragments";
			savedInstanceState.remove(FRAGMENTS_TAG);
		}
		// The views are built before any data is loaded so initDataByDB can fill them; cached tabs
		// appear at once, and the HTTP refresh runs only when the network state is non-zero.
		super.onCreate(savedInstanceState);
		newsActivity = this;
		setContentView(R.layout.news_layout);
		initView();

		initDataByDB();
		if (NetUtil.getNetworkState(this) != 0) {
			initDataByHttp();
		}

	}

	/**
	 * Opens the turntable screen at most once per day, keyed on the last stored launch time.
	 */
	private void checkGameByToDay() {

		String lastTime = PreferenceUtils
				.getPrefString(this, "last_turntable_time", "");
		boolean flag = false;
		try {
			// An empty stored value short-circuits to false, so IsToday is never called on a first
			// run.
			flag = "".equals(lastTime) ? false : Util.IsToday(lastTime);
			if (flag) {
				return;
			}

		} catch (ParseException e) {
			e.printStackTrace();

		} finally {
			// The finally block also runs after the early return above, and this flag check keeps
			// that path from saving or launching; after a ParseException the flag is still false,
			// so the stored value is overwritten with the current time.
			if (!flag) {
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				PreferenceUtils.setPrefString(this, "last_turntable_time",
						formatter.format(curDate));
				startTurn();
			}

		}

	}

	private void startTurn() {
		Intent intent = new Intent();
		intent.setClass(this, WeeklyPageActivity.class);
		// The index extra is the string "0", matching the turntable icon's click handler.
		intent.putExtra("index", "0");
		startActivity(intent);

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// While the global TOUCHBOOL flag is set, every touch is consumed here and never reaches
		// the child views.
		return GlobalConstants.TOUCHBOOL ? true : super.dispatchTouchEvent(ev);

	}

	/**
	 * Refreshes the fragment under the current page; if the index is past the end (current page 5
	 * after a rebuild to 3 tabs), it falls back to the first fragment, and with an empty list it
	 * does nothing.
	 */
	public void reloadItem() {

		if (viewPager != null) {
			int index = viewPager.getCurrentItem();
			if (index < listFragment.size()) {
				NewsItemFragment item = (NewsItemFragment) listFragment
						.get(index);
				item.listViewAutoRefresh();
			} else if (listFragment.size() > 0) {
				NewsItemFragment item = (NewsItemFragment) listFragment.get(0);
				item.listViewAutoRefresh();
			}
		}
	}

	private void initView() {

		// 转盘
		turntable_icon = findViewById(R.id.turntable_icon);
		turntable_number_img = findViewById(R.id.turntable_number_img);

		// Needs the layout already inflated, since it looks up turntable_img and gold_img; the
		// first animation round starts about 3 seconds later.
		flashLights();

		turntable_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickEvent.add(NewsActivity.this, "homePageClickTask");
				Intent intent = new Intent();

				// Without a login, the click leads to the login screen instead of the turntable
				// screen.
				if (BaseActivity.needLogin()) {
					intent.setClass(NewsActivity.this, LoginActivity.class);
					startActivity(intent);
				} else {
					intent.setClass(NewsActivity.this, WeeklyPageActivity.class);
					intent.putExtra("index", "0");
					startActivity(intent);

				}

			}
		});

		findViewById(R.id.logo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}

		});

		again_rel = (RelativeLayout) findViewById(R.id.again_rel);
		again_btn = (Button) findViewById(R.id.again_btn);
		again_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The retry panel is shown by updateDataView when there are no tabs; this reissues
				// the menu request.
				initDataByHttp();
			}
		});

		indicator = (TabPageIndicatorTest) findViewById(R.id.indicator);
		loadingLayout = (FrameLayout) findViewById(R.id.loadingLayout);
		viewPager = (MyViewPager) findViewById(R.id.pager);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {

				PLToast.showLong(NewsActivity.this, "" + position);

			}

			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			public void onPageScrollStateChanged(int arg0) {
				Log.i("aaa", "arg0>>" + arg0);
			}
		});

		// A fresh adapter replaces this one each time updateDataView rebuilds the tabs.
		myPageAdapter = new MyPageAdapter(getSupportFragmentManager());

		// 显示左侧菜单
		BaseActivity.tranGroupAndChild(findViewById(R.id.people_icon));
		findViewById(R.id.people_icon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ClickEvent.add(NewsActivity.this, "ClickShowLeft");

				// The cast assumes this activity is hosted inside a MainActivity; the message
				// carries search="1" to that parent's searchHandler.
				MainActivity t = (MainActivity) NewsActivity.this.getParent();
				Message message = new Message();
				Bundle b = new Bundle();// 存放数据
				b.putString("search", "1");
				message.setData(b);
				t.searchHandler.sendMessage(message);
			}
		});

		// Registers the prompt image in a global list; onDestroy removes the same view again.
		GlobalConstants.ALLPrompt.add((ImageView) findViewById(R.id.promp_img));

		if (GlobalConstants.isShowPrompr) {
			findViewById(R.id.promp_img).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.promp_img).setVisibility(View.GONE);
		}

		// 金币数量
		people_img = (ImageView) findViewById(R.id.people_img);
		exp_icon = (ImageView) findViewById(R.id.exp_icon);
		exp_name = (TextView) findViewById(R.id.exp_name);
		gold_count = (TextView) findViewById(R.id.gold_count);
		gold_ll = (LinearLayout) findViewById(R.id.gold_ll);
		user_exp = (CircularProgressBar) findViewById(R.id.user_exp);

		// 返回第一个栏目
		btn_back_first = findViewById(R.id.btn_back_first);
		btn_back_first.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				if (indicator != null) {
					indicator.setCurrentItem(0);
				}

			}
		});

	}

	/**
	 * Type 1 handles the menu list and type 2 the turntable count. On success, the menu data array
	 * is parsed into beans, saved with saveAndDelete and then read back through initDataByDB, so
	 * the tabs come from the stored copy; on an error code, the server's message is shown instead.
	 */
	private void ParsingJSON(JSONObject jsonObject, int type) {
		int errcode = -1;
		switch (type) {
		// 获取数据成功
		case 1:
			try {
				errcode = jsonObject.getInt("errcode");
				if (errcode == HttpConstans.RESPONSE_STATUS_SUCESS) {
					JSONArray datas = jsonObject.getJSONArray("data");
					String strs = datas.toString();
					teamList = JSON.parseArray(strs, MenuIndexBean.class);
					SqlDBMenuIndexBean.saveAndDelete(teamList);
					initDataByDB();

				} else {
					// 提示错误信息
					Toast.makeText(this, "" + jsonObject.getString("message"),
							Toast.LENGTH_SHORT).show();

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		// 获取转盘次数
		case 2:
			// Starting from 0 means a missing data object, a wrong error code or a parse failure
			// all end with the badge hidden.
			num = 0;
			try {
				errcode = jsonObject.getInt("errcode");
				if (errcode == HttpConstans.RESPONSE_STATUS_SUCESS) {
					try {
						num = jsonObject.getJSONObject("data").getInt("number");
					} catch (Exception e) {
						num = 0;
					}
				}
			} catch (JSONException e) {
				num = 0;
			} catch (Exception e) {

			} finally {
				// Runs on every path: number 3 makes the badge visible, and a missing number
				// leaves num at 0, which hides it.
				if (num > 0) {
					turntable_number_img.setVisibility(View.VISIBLE);
				} else {
					turntable_number_img.setVisibility(View.GONE);
				}
			}

			break;

		default:
			break;
		}
	}

	/**
	 * 请求数据，以Post的方式
	 * 
	 * @param url
	 *            请求的Url地址
	 */
	private void getDataPost(String url, JSONObject obj, final int type) {
		// Posts the JSON body (null for the menu request). Only type 1 shows loadingLayout before
		// queueing and hides it on success or error, so the count request runs silently. Volley
		// delivers callbacks on the main thread, which lets ParsingJSON change views even when the
		// request was queued from goldCheck's background thread.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
				url, obj, new CheckResponse<JSONObject>(this) {
					@Override
					public void onResponseData(JSONObject jsonObject) {
						if (type == 1) {
							loadingLayout.setVisibility(View.GONE);
						}
						ParsingJSON(jsonObject, type);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("aaa", "error");
						if (type == 1) {
							loadingLayout.setVisibility(View.GONE);
						}
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				// Declares JSON both for the response the client accepts and for the body it
				// sends.
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");

				return headers;
			}
		};
		// 显示加载中
		if (type == 1) {
			loadingLayout.setVisibility(View.VISIBLE);
		}
		// 将请求添加到请求队列中
		mainapplication.addToRequestQueue(jsonObjectRequest);
	}

	/**
	 * The activity's own page-change methods are empty; paging logic lives in the anonymous
	 * listeners given to the pager and the indicator.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always show it.
	 */
	long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the open side menu; otherwise it needs two presses within 2000 ms.
		// Press at t=0 shows the toast, a press at t=1500 finishes and exits, and a press at
		// t=2500 would show the toast again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long now = System.currentTimeMillis();
			if (MainActivity.resideMenu.isOpened()) {
				MainActivity.resideMenu.closeMenu();

			} else if (now - exitTime > 2000) {
				Toast.makeText(NewsActivity.this, "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	protected void onStart() {
		super.onStart();
	}

	/**
	 * Each resume registers for network events, requests the badge count again, reapplies the
	 * header colors and refreshes the user bar.
	 */
	protected void onResume() {
		super.onResume();

		TPBroadcastReceiver.mListeners.add(this);

		goldCheck();
		// 设置顶部颜色
		UiTool.setBackgroundColor(this, findViewById(R.id.linear_top));

		if (indicator != null) {
			indicator.updateColor();
		}

		initBarInfo();
	}

	/**
	 * A logged-in user sees the avatar, level, gold and experience bar filled from
	 * GlobalConstants; otherwise these are hidden and a default icon is shown.
	 */
	public void initBarInfo() {
		if (!BaseActivity.needLogin()) {
			// 经验信息
			exp_name.setVisibility(View.VISIBLE);

			exp_icon.setVisibility(View.VISIBLE);
			// 金币icon和数量
			gold_ll.setVisibility(View.VISIBLE);
			// 经验条
			user_exp.setVisibility(View.VISIBLE);

			// 头像
			if (GlobalConstants.USER_AVATAR != null
					&& !GlobalConstants.USER_AVATAR.equals("")) {
				// The avatar is drawn through a circle transform and cached on disk; placeholder
				// and error resource 0 mean nothing is shown while it loads or after it fails.
				Glide.with(this)
						.load(GlobalConstants.USER_AVATAR)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.placeholder(0)
						.error(0)
						.transform(
								new GlideCircleTransform(
										this)).into(people_img);
			} else {
				people_img.setImageResource(0);
			}
			// 经验等级名称
			exp_name.setText("" + GlobalConstants.EXP_NAME);
			// 经验等级ICON
			Util.setLevelImg(GlobalConstants.EXP_ICON, exp_icon);
			// 积分数据
			gold_count.setText("" + GlobalConstants.USE_SCORE);

			user_exp.setProgress(GlobalConstants.EXP_NEXT_PROGRESS * 100);
		} else {
			people_img.setImageResource(R.drawable.data_center_people_icon);
			// 经验信息
			exp_name.setVisibility(View.GONE);

			exp_icon.setVisibility(View.GONE);
			// 金币icon和数量
			gold_ll.setVisibility(View.GONE);

			// 经验条
			user_exp.setVisibility(View.GONE);
		}
	}

	protected void onPause() {
		super.onPause();
		TPBroadcastReceiver.mListeners.remove(this);

	}

	@Override
	protected void onDestroy() {
		// Removes the same prompt view that initView added to the global list.
		GlobalConstants.ALLPrompt.remove(findViewById(R.id.promp_img));
		super.onDestroy();
	}

	private ImageView exp_icon;

	private TextView exp_name;

	@Override
	public void initDataByDB() {
		super.initDataByDB();
		// The database read and the view rebuild happen under one lock, so they are done as a
		// unit.
		synchronized (TAG) {
			teamList = SqlDBMenuIndexBean.findAll();
			updateDataView();
		}
	}

	@Override
	public void updateDataView() {
		super.updateDataView();
		List<String> titles = new ArrayList<String>();
		listFragment.clear();

		if (teamList != null && teamList.size() > 0) {
			again_rel.setVisibility(View.GONE);

			// The icon array runs in parallel with the titles: 0 means no icon, and only a trimmed
			// style of "euro2016" gets the special drawable. Titles are padded with spaces either
			// way.
			int icon[] = new int[teamList.size()];
			for (int i = 0; i < teamList.size(); i++) {
				icon[i] = 0;

				String style = teamList.get(i).getStyle();

				if (style != null && "euro2016".equals(style.trim())) {
					icon[i] = R.drawable.ouzhoubei_tab_indicator;
					titles.add(" " + teamList.get(i).getName() + " ");
				} else {
					titles.add(" " + teamList.get(i).getName() + " ");
				}
				NewsItemFragment itemFragment = new NewsItemFragment();
				itemFragment.mPageName = "资讯首页_" + teamList.get(i).getName();
				Bundle bunble = new Bundle();
				bunble.putString("pageType", "main");
				// Concatenating with an empty string turns each value into text; a null value
				// becomes the text "null".
				bunble.putString("LeagueId", teamList.get(i).getValue() + "");
				bunble.putString("type", teamList.get(i).getType() + "");
				bunble.putString("module", teamList.get(i).getModule() + "");
				itemFragment.setArguments(bunble);
				listFragment.add(itemFragment);
			}
			myPageAdapter = new MyPageAdapter(getSupportFragmentManager());
			myPageAdapter.setListFragment(listFragment);
			myPageAdapter.setTitls(titles);
			myPageAdapter.setICONS(icon);
			viewPager.setAdapter(myPageAdapter);

			indicator.setViewPager(viewPager);
			indicator.setVisibility(View.VISIBLE);
			indicator.notifyDataSetChanged();

			// Logs each tab selection with that entry's value, type and module, and hides the
			// back-to-first button only on page 0.
			indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {

					// 日志统计
					MenuIndexBean bean = teamList.get(position);
					HashMap<String, String> data = new HashMap<String, String>();
					data.put("value", bean.getValue() + "");
					data.put("type", bean.getType() + "");
					data.put("module", bean.getModule() + "");
					ClickEvent.add(NewsActivity.this, "newsSegmentClick", data);

					if (btn_back_first != null) {
						if (position == 0) {
							btn_back_first.setVisibility(View.GONE);
						} else {
							btn_back_first.setVisibility(View.VISIBLE);
						}
					}
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});

		} else {
			again_rel.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initDataByHttp() {
		super.initDataByHttp();
		// The menu URL is built with no parameters, and the request is sent with a null body.
		String url = Util.getUploadTokenURL(null, "/api/v2_2/menu/index");
		getDataPost(url, null, 1);
	}

	public void goldCheck() {

		// Updates the token on a separate thread, then builds the count URL from the same object
		// {type:"1"} that is sent as the body and queues the request with type 2.
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				Util.updateToken(NewsActivity.this);
				try {
					JSONObject obj = new JSONObject();
					obj.put("type", "1");
					String url = Util.getUploadTokenURL(obj,
							"/api/v2_2/week/getnum");
					getDataPost(url, obj, 2);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
		th.start();

	}

	@Override
	public void onNetChange() {
		// Whenever the network comes back with a non-zero state, the menu request is sent again.
		if (NetUtil.getNetworkState(this) != 0) {
            initDataByHttp();
        }
    }

    private void flashLights() {
        turntable_img = findViewById(R.id.turntable_img);
        gold_img = findViewById(R.id.gold_img);

        // The timer first fires after 3 s and then every 5 s; it only posts message 0, because the
        // animations must be started on the main thread where mHandler runs.
        timer = new Timer();
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        };
        timer.schedule(tt, 3 * 1000, 5 * 1000);//间隔5s动一次
    }

    View gold_img;

    /**
     * With the timer at 3 s, 8 s and 13 s, the first two messages take count from 0 to 1 and then
     * to 2 and play a round each; the third hides the gold image and cancels the timer.
     */
    public Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:

                    if (count < 2) {
                        count++;
                        buttonClick();
                    } else {
                        gold_img.setVisibility(View.INVISIBLE);
                        if (timer != null) {
                            timer.cancel();
                        }
                    }

                    break;

                default:
                    break;
            }

        }
    };

    /**
     * 第二轮旋转的延迟时间
     */
    private static final int TURNTABLE_DODGE_GOLD_TIME = 2500;

    /**
     * 各种动画时间
     */
    private static final int TURNTABLE_ROTATE_TIME = 2000;
    private static final int turntable_alpha_time = 800;

    /**
     * Plays two sets of four parallel animators. The turntable spins from 0 to 3240 degrees (nine
     * turns) over 2000 ms, fading out from 600 to 1400 ms; a second spin starts at 2500 ms and it
     * fades back in from 3100 to 3900 ms. The gold image fades in and out over the same windows in
     * reverse, so the two swap places, and one round ends at about 4500 ms, inside the 5 s timer
     * period.
     */
    public void buttonClick() {

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(turntable_img,
                "rotation", new float[]{0, 3240});

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(turntable_img,
                "alpha", new float[]{1, 0});

        AccelerateDecelerateInterpolator adi = new AccelerateDecelerateInterpolator();
        // 转盘隐现
        animator1.setInterpolator(adi);
        animator1.setDuration(TURNTABLE_ROTATE_TIME);
        animator1.setRepeatCount(0);

        animator2.setStartDelay(600);
        animator2.setDuration(turntable_alpha_time);
        animator2.setRepeatCount(0);

        // 转盘隐现
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(turntable_img,
                "rotation", new float[]{0, 3240});

        ObjectAnimator animator4 = ObjectAnimator.ofFloat(turntable_img,
                "alpha", new float[]{0, 1});

        animator3.setInterpolator(adi);
        animator3.setDuration(TURNTABLE_ROTATE_TIME);
        animator3.setStartDelay(TURNTABLE_DODGE_GOLD_TIME);
        animator3.setRepeatCount(0);

        animator4.setStartDelay(3100);
        animator4.setDuration(turntable_alpha_time);
        animator4.setRepeatCount(0);

        set.playTogether(animator1, animator2, animator3, animator4);
        set.start();

        // 金币闪烁效果

        AnimatorSet set2 = new AnimatorSet();
        ObjectAnimator animator5 = ObjectAnimator.ofFloat(gold_img, "rotation",
                new float[]{0, 3240});

        ObjectAnimator animator6 = ObjectAnimator.ofFloat(gold_img, "alpha",
                new float[]{0, 1});

        animator5.setInterpolator(adi);
        animator5.setDuration(TURNTABLE_ROTATE_TIME);
        animator5.setRepeatCount(0);

        animator6.setStartDelay(600);
        animator6.setDuration(turntable_alpha_time);
        animator6.setRepeatCount(0);

        ObjectAnimator animator7 = ObjectAnimator.ofFloat(gold_img, "rotation",
                new float[]{0, 3240});

        ObjectAnimator animator8 = ObjectAnimator.ofFloat(gold_img, "alpha",
                new float[]{1, 0});

        animator7.setInterpolator(adi);
        animator7.setDuration(TURNTABLE_ROTATE_TIME);
        animator7.setStartDelay(TURNTABLE_DODGE_GOLD_TIME);
        animator7.setRepeatCount(0);

        animator8.setStartDelay(3100);
        animator8.setDuration(turntable_alpha_time);
        animator8.setRepeatCount(0);

        set2.playTogether(animator5, animator6, animator7, animator8);
        set2.start();

    }

    private CircularProgressBar user_exp;

    /**
     * Selects the tab whose module, value and type all equal the arguments; if several match, the
     * last one wins, and with no match the page stays as it is. The arguments must not be null,
     * since equals is called on them.
     */
    public void selectPage(String values, String module, String type) {

        if (indicator != null && teamList != null) {
            for (int i = 0; i < teamList.size(); i++) {
                MenuIndexBean itemBean = teamList.get(i);
                if (module.equals(itemBean.getModule())
                        && values.equals(itemBean.getValue()) && type.equals(itemBean.getType())) {
                    indicator.setCurrentItem(i);
                }
            }
        }

    }

}
