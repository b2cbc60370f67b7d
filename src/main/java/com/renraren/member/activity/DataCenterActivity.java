/*
 * Shows one swipeable page per league, with a row of tabs above the pager. Startup loads the
 * views, then posts to the league menu endpoint. A successful reply is saved through
 * SqlDBLeagueBeanJSON and read back to build the tabs and fragments. A failed request builds them
 * from the saved data instead. Tab clicks and pager swipes both update the highlighted tab. While
 * resumed, the activity listens for network changes so it can reload when connectivity returns.
 */
package com.renraren.member.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renraren.member.BaseActivity;
import com.renraren.member.BaseFragmentActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.MyApplication;
import com.renraren.member.R;
import com.renraren.member.bean.LeagueBean;
import com.renraren.member.bean.TabViewlist;
import com.renraren.member.bean.db.impl.SqlDBLeagueBeanJSON;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.fragment.DataCenterItemFragment;
import com.renraren.member.ji.broadcastreceiver.TPBroadcastReceiver;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.util.NetUtil;
import com.renraren.member.ji.view.TabPageIndicatorTest;
import com.renraren.member.pageradapter.MyDataPageAdapter;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;
import com.renraren.member.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the page listener so swipes restyle the tabs, and the network handler so a restored
 * connection triggers a reload.
 */
public class DataCenterActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
		TPBroadcastReceiver.netEventHandler {
	TabPageIndicatorTest indicator;
	/**
	 * One fragment per league, in the same order as teamList and tabViewList, so a page index is
	 * also a tab index.
	 */
	private List<Fragment> listFragment = new ArrayList<Fragment>();
	/**
	 * Holds the views of each tab. selece and onPageSelected restyle them by page index.
	 */
	private List<TabViewlist> tabViewList = new ArrayList<TabViewlist>();
	private MyDataPageAdapter myPageAdapter;
	private MyApplication mainapplication = MyApplication.getInstance();
	private LinearLayout show_dataMenu;
	/**
	 * Replaced by each database read. A null list shows the retry layout instead of tabs.
	 */
	private List<LeagueBean> teamList = new ArrayList<LeagueBean>();
	private HorizontalScrollView HScroll;
	private Context context;
	private ViewPager viewPager;
	/**
	 * Target page index, set by a tab click or selecePage before calling selece.
	 */
	int showPage;
	private RelativeLayout again_rel;
	private Button again_btn;
	/**
	 * Horizontal offset that selece accumulates before scrolling the tab strip.
	 */
	int juli;
	/**
	 * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
	 * show the toast.
	 */
	long exitTime = 0;
	private FrameLayout loadingLayout;

	/**
	 * Set in onCreate. onDestroy clears it only when it still points to that same instance, so an
	 * older instance cannot clear a newer one.
	 */
	public static DataCenterActivity dataCenterActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_center_layout);
		dataCenterActivity = this;
		context = this;
		initView();
		initDataByHttp();
	}

	/**
	 * 本地数据对应的加载
	 */
	public void initDataByDB() {
		super.initDataByDB();
		teamList = SqlDBLeagueBeanJSON.findLeagueBeanList();
		initTab();

	}

	@Override
	public void initDataByHttp() {
		super.initDataByHttp();
		// Sends a POST with no JSON body.
		getDataPost(Util.getUploadTokenURL(null, "/api/v2_2/menu/league"), null);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While GlobalConstants.TOUCHBOOL is set, every touch is reported as consumed and never
		// reaches any view.
		if (GlobalConstants.TOUCHBOOL) {
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	private void initTab() {
		// An empty list is not null: it hides the retry layout and sets an adapter with no pages.
		if (teamList != null) {
			again_rel.setVisibility(View.GONE);
			// Clearing old tabs first lets retries and network reloads rebuild without duplicating
			// them.
			show_dataMenu.removeAllViews();
			int widtn = BaseActivity.tranWidth(607);
			show_dataMenu.setMinimumWidth(widtn);
			tabViewList.clear();
			listFragment = new ArrayList<Fragment>();
			String[] title = new String[teamList.size()];
			for (int i = 0; i < teamList.size(); i++) {
				title[i] = teamList.get(i).getName();
				View view = LayoutInflater.from(DataCenterActivity.this).inflate(R.layout.data_centet_title_item_layout,
						null);
				TextView match_type_name = (TextView) view.findViewById(R.id.tab_name);

				match_type_name.setText("" + teamList.get(i).getName());

				LinearLayout tab_kuang = (LinearLayout) view.findViewById(R.id.tab_kuang);

				TabViewlist tvList = new TabViewlist();
				tvList.view = view;
				tvList.tab_name = match_type_name;
				tvList.tab_kuang = tab_kuang;
				tabViewList.add(tvList);

				// Copies the loop index into a final variable so the click listener can capture
				// it.
				final int id = i;
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ClickEvent.add(DataCenterActivity.this, "leagueChange");
						showPage = id;
						selece();
					}
				});

				// 默认第一项被选
				tabViewList.get(0).tab_kuang.setBackgroundResource(R.drawable.biankuang);
				tabViewList.get(0).tab_name.setTextColor(Color.parseColor("#ffffff"));
				// Zero width with weight 1 splits the strip's width evenly among the tabs, within
				// the scaled minimum width set above.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				params.gravity = Gravity.CENTER;
				show_dataMenu.addView(view, params);

				DataCenterItemFragment DataCenterF = new DataCenterItemFragment();
				Bundle bunble = new Bundle();
				// Ids and match types are turned into strings. The fragment receives them under
				// the keys LeagueId, LeagueName and match_type.
				bunble.putString("LeagueId", "" + teamList.get(i).getId());
				bunble.putString("LeagueName", "" + teamList.get(i).getName());
				bunble.putString("match_type", "" + teamList.get(i).getMatch_type());
				DataCenterF.setArguments(bunble);
				listFragment.add(DataCenterF);
			}

			// 设置显示的title
			myPageAdapter = new MyDataPageAdapter(getSupportFragmentManager());
			myPageAdapter.setListFragment(listFragment);
			myPageAdapter.setTitls(title);
			// Keeps up to four pages on each side of the current one alive instead of recreating
			// them.
			viewPager.setOffscreenPageLimit(4);
			viewPager.setAdapter(myPageAdapter);

		} else {
			again_rel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Moves to the next page and wraps to the first. With 3 tabs, current 1 becomes 2 and current
	 * 2 becomes 0. With no tabs, neither branch matches and nothing changes.
	 */
	public void selecePage() {
		showPage = viewPager.getCurrentItem();
		if (showPage + 1 < tabViewList.size()) {
			showPage += 1;
			selece();
		} else if (showPage + 1 == tabViewList.size()) {
			showPage = 0;
			selece();
		}
	}

	/**
	 * Does nothing until initTab has created the adapter.
	 */
	public void refresh() {
		if (myPageAdapter != null) {
			myPageAdapter.getCurrentFragment().refreshPage();
		}
	}

	/**
	 * Highlights the tab at showPage and dims the rest. It also scrolls the strip by the summed
	 * widths of tabs before showPage - 2. For showPage 4, tabs 0 and 1 are summed, leaving tabs 2
	 * and 3 visible to its left. The scroll happens when j reaches showPage, after all counted
	 * widths have been added.
	 */
	private void selece() {
		juli = 0;

		for (int j = 0; j < tabViewList.size(); j++) {
			if (j == showPage) {
				HScroll.smoothScrollTo(juli, 0);
				tabViewList.get(j).tab_kuang.setBackgroundResource(R.drawable.biankuang);
				tabViewList.get(j).tab_name.setTextColor(Color.parseColor("#ffffff"));
			} else {
				if (j < showPage - 2)
					juli += tabViewList.get(j).view.getWidth();
				tabViewList.get(j).tab_kuang.setBackgroundResource(R.drawable.green_bk);
				tabViewList.get(j).tab_name.setTextColor(Color.parseColor("#60ffffff"));
			}
		}
		// Changing the item makes the pager call onPageSelected, which applies the same tab
		// styling again.
		viewPager.setCurrentItem(showPage);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageSelected(int showPage) {

		for (int j = 0; j < tabViewList.size(); j++) {
			// 未被选中的样式
			tabViewList.get(j).tab_kuang.setBackgroundResource(R.drawable.green_bk);
			tabViewList.get(j).tab_name.setTextColor(Color.parseColor("#60ffffff"));
		}

		// An index past the end highlights the last tab.
		if (showPage >= tabViewList.size()) {
			tabViewList.get(tabViewList.size() - 1).tab_kuang.setBackgroundResource(R.drawable.biankuang);
			tabViewList.get(tabViewList.size() - 1).tab_name.setTextColor(Color.parseColor("#ffffff"));
		} else {
			tabViewList.get(showPage).tab_kuang.setBackgroundResource(R.drawable.biankuang);
			tabViewList.get(showPage).tab_name.setTextColor(Color.parseColor("#ffffff"));
		}
	}

	private void initView() {

		HScroll = (HorizontalScrollView) findViewById(R.id.HScroll);
		again_rel = (RelativeLayout) findViewById(R.id.again_rel);
		again_btn = (Button) findViewById(R.id.again_btn);
		again_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initDataByHttp();
			}
		});

		// Adds this screen's prompt image to a shared global list. onDestroy removes it.
		GlobalConstants.ALLPrompt.add((ImageView) findViewById(R.id.promp_img));
		if (GlobalConstants.isShowPrompr)
			findViewById(R.id.promp_img).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.promp_img).setVisibility(View.GONE);

		// 绑定ViewPager对象
		viewPager = (ViewPager) this.findViewById(R.id.pager);
		viewPager.setOnPageChangeListener(this);

		show_dataMenu = (LinearLayout) findViewById(R.id.show_dataMenu);
		loadingLayout = (FrameLayout) findViewById(R.id.loadingLayout);

		findViewById(R.id.people_icon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickEvent.add(DataCenterActivity.this, "ClickShowLeft");
				// Requires this activity to run inside MainActivity, whose searchHandler receives
				// a message carrying search = "1".
				MainActivity t = (MainActivity) getParent();
				final Message message = new Message();
				Bundle b = new Bundle();
				b.putString("search", "1");
				message.setData(b);
				t.searchHandler.sendMessage(message);
			}
		});
		people_img = (CircleImageView) findViewById(R.id.people_img);

		BaseActivity.tranGroupAndChild(findViewById(R.id.people_icon));

	}

	/**
	 * Shows the loading layout, then queues a JSON POST with JSON headers. Both the success and
	 * error callbacks hide the loading layout again.
	 */
	private void getDataPost(final String url, JSONObject obj) {
		JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST, url, obj,
				new CheckResponse<JSONObject>(this) {

					@Override
					public void onResponseData(JSONObject jsonObject) {
						loadingLayout.setVisibility(View.GONE);
						try {
							// Any other errcode leaves the stored data and tabs unchanged, and
							// shows no retry layout.
							if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
								// Stores the raw reply, then rebuilds from storage, so the tabs
								// only ever come from stored league data.
								SqlDBLeagueBeanJSON.saveAndDelete(jsonObject.toString());
								initDataByDB();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Falls back to leagues stored by an earlier successful reply.
						initDataByDB();
						loadingLayout.setVisibility(View.GONE);
					}

				}) {
			/** Passing some request headers */
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				return headers;
			}
		};
		// The loading layout is shown before the request is queued, so a fast callback still hides
		// it afterwards.
		loadingLayout.setVisibility(View.VISIBLE);
		mainapplication.addToRequestQueue(jsonObjRequest);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// An open side menu is closed first, leaving exitTime unchanged. Otherwise a press within
		// 2000 ms of the last toast exits. Example: a press at 10000 shows the toast; a press at
		// 11500 exits; a press at 12500 would show the toast again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long l = System.currentTimeMillis();
			if (MainActivity.resideMenu.isOpened()) {
				MainActivity.resideMenu.closeMenu();
			} else {
				if (l - exitTime > 2000) {
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					finish();
					System.exit(0);
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered only while resumed, and removed in onPause, so network changes reload data
		// only in the foreground.
		TPBroadcastReceiver.mListeners.add(this);
		UiTool.setBackgroundColor(this, findViewById(R.id.linear_top));
		// Logged-in users get a bordered avatar, or a default image when the URL is null or empty.
		// Otherwise a borderless placeholder is shown.
		if (!BaseActivity.needLogin()) {
			people_img.setBorderWidth(2);
			if (GlobalConstants.USER_AVATAR != null && !GlobalConstants.USER_AVATAR.equals("")) {
				ImageLoader.getInstance().displayImage(GlobalConstants.USER_AVATAR, people_img, options);
			} else {
				people_img.setImageResource(R.drawable.navigation_bar_img);
			}

		} else {
			people_img.setBorderWidth(0);
			people_img.setImageResource(R.drawable.data_center_people_icon);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		TPBroadcastReceiver.mListeners.remove(this);
	}

	@Override
	protected void onDestroy() {
		GlobalConstants.ALLPrompt.remove(findViewById(R.id.promp_img));
		super.onDestroy();
		if (dataCenterActivity == this) {
			dataCenterActivity = null;
		}
	}

	/**
	 * Caches avatars in memory and on disk and shows the portrait image while loading or on
	 * failure. RGB_565 uses two bytes per pixel.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.showImageOnLoading(R.drawable.portrait_img).showImageOnFail(R.drawable.portrait_img)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	private CircleImageView people_img;

	@Override
	public void onNetChange() {
		int type = NetUtil.getNetworkState(context);
		// A network state of 0 is skipped. Any other state reloads the league list.
		if (type != 0) {
			initDataByHttp();
		}
	}

}
