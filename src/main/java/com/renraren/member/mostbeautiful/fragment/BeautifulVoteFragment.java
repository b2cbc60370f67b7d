/*
 * Shows the vote list for one tab of BeautifulActivity, lets the user change its sort order and
 * cast votes, and switches the header between a countdown, a start date, a sort bar and a
 * top-three podium according to the activity's time_left. Each request is built on a worker thread
 * after Util.updateToken, posted through getDataPost, and its reply is handed to ParsingJSON with
 * a type code: 1 reloads page 0, 2 appends the next page, 3 records a vote. The sort fields, the
 * page counter and allData are shared by these paths, and initData always asks for page_no 0, so
 * each sort change, vote or pull-down restarts the list. Loading starts in lazy(), which runs when
 * the view is first built and each time the tab becomes visible. The scroll position is passed to
 * the activity's floating title only while this tab is the selected page.
 */
package com.renraren.member.mostbeautiful.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.activity.NewsDetailsActivity;
import com.renraren.member.adapter.BeautifulVoteAdapter;
import com.renraren.member.bean.BeautifulVoteBean;
import com.renraren.member.bean.MenuTagBean;
import com.renraren.member.callback.OnFragmentSelectedListener;
import com.renraren.member.callback.YanZhengCallBack;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.fragment.BaseFragment;
import com.renraren.member.helper.HourTimer;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.PLToast;
import com.renraren.member.ji.view.VoteSuccessDialog;
import com.renraren.member.mostbeautiful.BeautifulActivity;
import com.renraren.member.util.Util;
import com.renraren.member.util.ViewUtil;
import com.renraren.member.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美女投票
 */
public class BeautifulVoteFragment extends BaseFragment implements
		OnClickListener, YanZhengCallBack {
	/**
	 * Set to Mode.BOTH in initView: pulling down reloads page 0 and pulling up loads page + 1.
	 */
	private PullToRefreshScrollView pullToRefreshScrollView;
	private ScrollView scrollView;
	private NoScrollGridView show_data;
	private BeautifulVoteAdapter adapter;
	/**
	 * Grid clicks index into this list. After a successful page-0 reply it is the same list object
	 * that was passed to adapter.setData, and case 2 of ParsingJSON appends to it.
	 */
	private List<BeautifulVoteBean> allData;
	private LinearLayout number_linear, ranking_linear; // 按编号排序、按照排名排序布局
	private ImageView number_image, ranking_image; // 按编号排序、按照排名排序箭头
	private TextView number_text, ranking_text; // 按编号排序、按照排名排序显示文字
	private String sortType;// 正序、倒序
	private String orderType;// 排序字段：编号或排名
	/**
	 * Value of the "vote" entry in the activity's allTab, sent as "id" in every list request.
	 */
	private String leagueId;
	/**
	 * Id from the last vote(...) call. ParsingJSON case 3 passes it to adapter.setVote, and that
	 * includes replies to requests sent by success(), which does not change it.
	 */
	private String voteID;
	/**
	 * Last page number loaded. Each page-0 reply resets it to 0 and each appended page increments
	 * it, so a pull-up always asks for page + 1.
	 */
	private int page;
	private BeautifulActivity beautifulActivity;
	/**
	 * These three flags are read by lazy(): the tab is visible, the view is built, and the first
	 * load has run.
	 */
	private boolean isVisible;
	private boolean isPrepared;
	private boolean isInit;
	/** 标识是否正在加载 */
	boolean isLoadding = false;
	private RelativeLayout show_sorting;// 默认排序布局
	private LinearLayout show_first_three;// 前三名布局
	private LinearLayout layout_date;
	private ImageView one_img, two_img, three_img;// 前三名头像
	private TextView one_name, two_name, three_name;// 前三名名字
	private TextView one_number, two_number, three_number; // 前三名票数
	private TextView one_bianhao, two_bianhao, three_bianhao; // 前三名编号
	private TextView one_team_name, two_team_name, three_team_name; // 前三名队名（非必填）

	/**
	 * Read in onActivityResult when the result code is 1. Being static, they are shared by every
	 * instance of this fragment.
	 */
	public static int vote_count;
	public static String vote_id;
	public static String checkFlag;
	private LinearLayout one_linear, two_linear, three_linear;
	/**
	 * Created at most once per fragment, in ParsingJSON, and cancelled in onDestroy.
	 */
	private MyHourTimer hourTimer;
	private TextView tvHour, tvMinute, tvSecond;
	private TextView tvHour_text, tvMinute_text, tvSecond_text;
	private TextView iv_zhibo_title, tv_years, tv_month, tv_day;
	private LinearLayout show_Date_fixed, show_Date;
	/**
	 * Position of the "vote" tab in allTab. It is compared with the inherited index to tell
	 * whether this tab is the selected one.
	 */
	private int pageNumber;
	/**
	 * True from a sort tap until that tap's type-1 reply or error arrives, and onClick ignores
	 * taps in the meantime. Other page-0 loads do not set it.
	 */
	boolean isInitData = false;

	/**
	 * Only inside BeautifulActivity does it register for page switches and look up its tab. Later
	 * methods use beautifulActivity without a null check, so they rely on this branch having run.
	 * If several tabs have module "vote", the loop keeps the last one. Example: modules [news,
	 * vote] give leagueId from entry 1 and pageNumber 1.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof BeautifulActivity) { // 当前界面在哪个activity中显示
			beautifulActivity = (BeautifulActivity) activity;
			beautifulActivity
					.addOnFragmentSelectedListener(new MyOnFragmentSelectedListener());
			List<MenuTagBean> allTab = beautifulActivity.allTab;
			for (int i = 0; i < allTab.size(); i++) {
				if ("vote".equals(allTab.get(i).getModule())) {
					leagueId = allTab.get(i).getValue();
					pageNumber = i;
				}
			}
		}

	}

	/**
	 * The layout is inflated only once. Later calls return the same rootView, so the list, the
	 * sort state and the timer survive a view rebuild. Both time_left branches set the same
	 * defaults, which match the "按排名正序" label set in initView.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (rootView == null) {
			// 获得Fragment中的根视图
			rootView = inflater.inflate(R.layout.activity_beautiful_vote, null);
			BaseActivity.tranGroupAndChild(rootView);
			allData = new ArrayList<BeautifulVoteBean>();
			if (beautifulActivity.time_left == -1) {
				sortType = "asc";
				orderType = "ranking";
			} else {
				sortType = "asc";
				orderType = "ranking";
			}
			isPrepared = true;

			initView();

			lazy();
		}
		return rootView;
	}

	/**
	 * Always calls initData; the condition only decides whether the list is first scrolled to the
	 * top and the refresh indicator shown through mHandler. Example: the first call from
	 * onCreateView while the tab is visible passes all three checks and loads without the
	 * indicator. Every later call has isInit true, so it scrolls and posts message 1. A call from
	 * setUserVisibleHint before onCreateView finds scrollView still null, hence the null check.
	 */
	private void lazy() {

		if (!isPrepared || !isVisible || isInit) {
			if (scrollView != null) {
				scrollView.setScrollY(0);
			}
			mHandler.sendEmptyMessage(1);
		}
		initData();

		isInit = true;
	}

	/**
	 * Records visibility for lazy(). Each switch to visible reloads page 0 through lazy.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			isVisible = true;
			lazy();
		} else {
			isVisible = false;
		}
	}

	/**
	 * 请求数据
	 */
	private void initData() {
		// Loads page 0, ten items, with the current sortType and orderType as reply type 1. It is
		// called from lazy, the sort taps, pull-down, onActivityResult, a successful vote and the
		// timer's onFinish.
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {

				// 每次请求之前更新token
				Util.updateToken(getActivity());
				try {
					JSONObject jObj = new JSONObject();
					jObj.put("sort", "" + sortType);
					jObj.put("order", "" + orderType);
					jObj.put("per_page", "10");
					jObj.put("page_no", "0");
					jObj.put("id", "" + leagueId);
					getDataPost(
							Util.getUploadTokenURL(jObj,
									"/api/v2_2/tagvote/get"), jObj, 1);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		});
		th.start();
	}

	/**
	 * 投票
	 */
	public void vote(String id) {
		// The id is stored before the thread starts so that ParsingJSON case 3 can mark the voted
		// item when the reply arrives.
		voteID = id;
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {

				// 每次请求之前更新token
				Util.updateToken(getActivity());
				try {
					JSONObject jObj = new JSONObject();
					jObj.put("id", "" + voteID);
					getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_3/tagvote/add"),
							jObj, 3);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		});
		th.start();
	}
	
	/**
	 * 投票
	 */
	public void vote(String id,JSONObject obj) {
		// Posts to the same vote endpoint as vote(String), with a body holding only "id", handled
		// as reply type 3.
		voteID = id;
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {

				// 每次请求之前更新token
				Util.updateToken(getActivity());
				try {
					JSONObject jObj = new JSONObject();
					jObj.put("id", "" + voteID);
					getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_3/tagvote/add"),
							jObj, 3);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		});
		th.start();
	}

	/**
	 * 初始化控件
	 */
	@Override
	public void initView() {

		// Every lookup here reads rootView, so this must run after onCreateView has inflated it.
		pullToRefreshScrollView = (PullToRefreshScrollView) rootView
				.findViewById(R.id.pullToRefreshScrollView);
		pullToRefreshScrollView.setMode(Mode.BOTH);
		pullToRefreshScrollView
				.setOnRefreshListener(new MyOnRefreshListener());
		scrollView = pullToRefreshScrollView.getRefreshableView();

		// 滑动监听scrollView
		scrollView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Each touch reports whether the scroll view is at its top, but only while this
				// tab is the selected page (index == pageNumber).
				isChildOnTop = scrollView.getScrollY() == 0 ? true : false;
				if(index == pageNumber)
				beautifulActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
				// Returning false leaves the event to the scroll view, so scrolling still works.
				return false;
			}
		});

		show_data = (NoScrollGridView) rootView.findViewById(R.id.show_data);
		// The adapter starts empty and is filled by ParsingJSON.
		adapter = new BeautifulVoteAdapter(getActivity(), this);
		adapter.setData(new ArrayList<BeautifulVoteBean>());
		show_data.setAdapter(adapter);

		show_data.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes allData. When time_left is -1, the first three entries go to
				// the podium and are left out of both the grid and allData, so positions still
				// line up.
				if (allData != null && allData.size() > 0) {
					Util.addAction(getActivity(), "9");
					Intent in = new Intent();
					in.setClass(getActivity(), NewsDetailsActivity.class);
					in.putExtra("content_id",
							"" + allData.get(position).getContent_id());
					in.putExtra("for_activity", "vote");
					String defaultColor = "#47984a";
					in.putExtra("defaultColor", "" + defaultColor);
					// Request code 1. onActivityResult switches on the result code, not on this
					// request code.
					startActivityForResult(in, 1);
				}
			}
		});

		number_linear = (LinearLayout) rootView
				.findViewById(R.id.number_linear);
		ranking_linear = (LinearLayout) rootView
				.findViewById(R.id.ranking_linear);

		number_linear.setOnClickListener(this);
		ranking_linear.setOnClickListener(this);

		number_image = (ImageView) rootView.findViewById(R.id.number_image);
		ranking_image = (ImageView) rootView.findViewById(R.id.ranking_image);

		number_text = (TextView) rootView.findViewById(R.id.number_text);
		ranking_text = (TextView) rootView.findViewById(R.id.ranking_text);

		iv_zhibo_title = (TextView) rootView.findViewById(R.id.iv_zhibo_title);
		tvHour = (TextView) rootView.findViewById(R.id.tv_hour);
		tvMinute = (TextView) rootView.findViewById(R.id.tv_minute);
		tvSecond = (TextView) rootView.findViewById(R.id.tv_second);

		tvHour_text = (TextView) rootView.findViewById(R.id.tv_hour_text);
		tvMinute_text = (TextView) rootView.findViewById(R.id.tv_minute_text);
		tvSecond_text = (TextView) rootView.findViewById(R.id.tv_second_text);

		tv_years = (TextView) rootView.findViewById(R.id.tv_years);
		tv_month = (TextView) rootView.findViewById(R.id.tv_month);
		tv_day = (TextView) rootView.findViewById(R.id.tv_day);

		// The initial label and colour match the default asc/ranking, so the first tap on ranking
		// goes to "按排名倒序".
		ranking_text.setTextColor(Color.parseColor("#5AA059"));
		ranking_image.setImageResource(R.drawable.beautiful_vote_down);
		ranking_text.setText("按排名正序");
		show_first_three = (LinearLayout) rootView
				.findViewById(R.id.show_first_three);
		one_linear = (LinearLayout) rootView.findViewById(R.id.one_linear);
		two_linear = (LinearLayout) rootView.findViewById(R.id.two_linear);
		three_linear = (LinearLayout) rootView.findViewById(R.id.three_linear);
		one_img = (ImageView) rootView.findViewById(R.id.one_img);
		two_img = (ImageView) rootView.findViewById(R.id.two_img);
		three_img = (ImageView) rootView.findViewById(R.id.three_img);
		one_name = (TextView) rootView.findViewById(R.id.one_name);
		two_name = (TextView) rootView.findViewById(R.id.two_name);
		three_name = (TextView) rootView.findViewById(R.id.three_name);
		one_number = (TextView) rootView.findViewById(R.id.one_number);
		two_number = (TextView) rootView.findViewById(R.id.two_number);
		three_number = (TextView) rootView.findViewById(R.id.three_number);

		one_bianhao = (TextView) rootView.findViewById(R.id.one_bianhao);
		two_bianhao = (TextView) rootView.findViewById(R.id.two_bianhao);
		three_bianhao = (TextView) rootView.findViewById(R.id.three_bianhao);

		one_team_name = (TextView) rootView.findViewById(R.id.one_tean_name);
		two_team_name = (TextView) rootView.findViewById(R.id.two_tean_name);
		three_team_name = (TextView) rootView.findViewById(R.id.three_tean_name);

		layout_date = (LinearLayout) rootView.findViewById(R.id.layout_date);
		show_sorting = (RelativeLayout) rootView
				.findViewById(R.id.show_sorting);
		show_Date_fixed = (LinearLayout) rootView
				.findViewById(R.id.show_date_fixed);
		show_Date = (LinearLayout) rootView.findViewById(R.id.show_date);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code returned by the details screen.
		switch (resultCode) {
		case 1:
			// Only when checkFlag is "1" does it apply vote_id and vote_count to the adapter, move
			// the floating title to this page and reload page 0.
			if (checkFlag != null && "1".equals(checkFlag)) {
				adapter.setVote(vote_id, vote_count);
				beautifulActivity.floatTitleLayout.selecedPageThree(pageNumber);
				initData();
			}
			break;
		case 3:
			// Only shows the refresh indicator through mHandler.
			mHandler.sendEmptyMessage(1);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The label text is the toggle's state. Tapping a column that shows its neutral label
		// ("…排序") picks ascending. Tapping one that shows "…正序" flips it to descending, and "…倒序"
		// goes back to ascending. Changing these strings changes the cycle.
		switch (v.getId()) {
		case R.id.number_linear:
			// Ignores the tap while a sort-triggered page-0 request is outstanding.
			if (!isInitData) {
				ranking_image.setImageResource(R.drawable.beautiful_vote_paixu);
				number_text.setTextColor(Color.parseColor("#5AA059"));
				ranking_text.setTextColor(Color.parseColor("#979797"));
				ranking_text.setText("按排名排序");
				if (number_text.getText().toString().equals("按编号排序")) {
					number_image.setImageResource(R.drawable.beautiful_vote_down);
					number_text.setText("按编号正序");
					sortType = "asc";
					orderType = "number";
				} else if (number_text.getText().toString().equals("按编号正序")) {
					number_image.setImageResource(R.drawable.beautiful_vote_up);
					number_text.setText("按编号倒序");
					sortType = "desc";
					orderType = "number";
				} else {
					number_image.setImageResource(R.drawable.beautiful_vote_down);
					number_text.setText("按编号正序");
					sortType = "asc";
					orderType = "number";
				}
				// Set before the request. getDataPost clears it on reply or error for type 1.
				isInitData = true;
				initData();
			}


			break;
		case R.id.ranking_linear:
			if (!isInitData) {
				// Resets the other column to its neutral label, so the next tap on it starts again
				// at ascending.
				number_image.setImageResource(R.drawable.beautiful_vote_paixu);
				number_text.setText("按编号排序");
				number_text.setTextColor(Color.parseColor("#979797"));
				ranking_text.setTextColor(Color.parseColor("#5AA059"));

				if (ranking_text.getText().toString().equals("按排名排序")) {
					ranking_image.setImageResource(R.drawable.beautiful_vote_down);
					ranking_text.setText("按排名正序");
					sortType = "asc";
					orderType = "ranking";
				} else if (ranking_text.getText().toString().equals("按排名正序")) {
					ranking_image.setImageResource(R.drawable.beautiful_vote_up);
					ranking_text.setText("按排名倒序");
					sortType = "desc";
					orderType = "ranking";
				} else {
					ranking_image.setImageResource(R.drawable.beautiful_vote_down);
					ranking_text.setText("按排名正序");
					sortType = "asc";
					orderType = "ranking";
				}
				isInitData = true;
				initData();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 解析json
	 * 
	 * @param jsonObject
	 */
	private void ParsingJSON(JSONObject jsonObject, int type) {

		// Runs from the Volley listener in getDataPost. Volley delivers callbacks on the main
		// thread by default, which this relies on because it updates views.
		switch (type) {
		case 1:
			try {
				// Any errcode other than the success constant clears the list.
				if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
					// 解析列表数据
					List<BeautifulVoteBean> temporary = JSON.parseArray(
							jsonObject.getJSONObject("data").getJSONArray(
									"list").toString(), BeautifulVoteBean.class);
					List<BeautifulVoteBean> itemData = new ArrayList<BeautifulVoteBean>();
					// The list starts again at page_no 0, so the next pull-up asks for page 1.
					page = 0;
					// The timer is started with time_left * 1000 milliseconds, so time_left counts
					// seconds.
					adapter.setTime(beautifulActivity.time_left);
					// Picks the header by time_left: above 0 shows a countdown or a start date, 0
					// shows the sort bar, and -1 shows the podium. Any other value leaves the
					// views, allData and the adapter as they were.
					if (beautifulActivity.time_left > 0) {
						show_first_three.setVisibility(View.GONE);
						layout_date.setVisibility(View.VISIBLE);
						show_sorting.setVisibility(View.GONE);
						int time = beautifulActivity.time_left;
						// The threshold is 360000 seconds, that is 100 hours. A time_left of
						// 359999 shows the countdown, while 360000 shows the start date.
						if (time < 60 * 60 * 100) {
							show_Date_fixed.setVisibility(View.GONE);
							show_Date.setVisibility(View.VISIBLE);
							iv_zhibo_title.setText("投票倒计时");
							// The timer is created only once. Later page-0 replies only rewrite
							// the digits below.
							if (hourTimer == null) {
								hourTimer = new MyHourTimer(time * 1000, 1000);
								hourTimer.start();
							}
							// Fills the hour, minute and second fields from indexes 0, 1 and 2
							// right away, before the timer's first tick.
							int[] timeFormat = Util.getTimeFormat(time);
							ViewUtil.setText2TextView(rootView
									.findViewById(R.id.tv_hour), timeFormat[0]
									+ "");
							ViewUtil
									.setText2TextView(
											rootView.findViewById(R.id.tv_minute),
											timeFormat[1] + "");
							ViewUtil
									.setText2TextView(
											rootView.findViewById(R.id.tv_second),
											timeFormat[2] + "");
						} else {
							iv_zhibo_title.setText("投票开始日期");
							show_Date_fixed.setVisibility(View.VISIBLE);
							show_Date.setVisibility(View.GONE);
							String vote_start_date = beautifulActivity.vote_start_date;
							// vote_start_date must split on "-" into at least three parts, used as
							// year, month and day.
							String[] date = vote_start_date.split("-");
							tv_years.setText(date[0] + "");
							tv_month.setText(date[1] + "");
							tv_day.setText(date[2] + "");
						}
						itemData.addAll(temporary);
						allData = itemData;
						adapter.setData(itemData);

					}
					if (beautifulActivity.time_left == 0) {
						show_first_three.setVisibility(View.GONE);
						layout_date.setVisibility(View.GONE);
						show_sorting.setVisibility(View.VISIBLE);
						itemData.addAll(temporary);
						allData = itemData;
						adapter.setData(itemData);
					}
					// Finished vote: the first three entries fill the podium and the rest go to
					// the grid.
					if (beautifulActivity.time_left == -1) {
						show_first_three.setVisibility(View.VISIBLE);
						layout_date.setVisibility(View.GONE);
						show_sorting.setVisibility(View.GONE);
						

						// Example: 10 entries put 3 on the podium and 7 in the grid. With fewer
						// than three entries, the unused podium slots keep whatever they showed
						// before.
						for (int i = 0; i < temporary.size(); i++) {
							if (i == 0) {
								final BeautifulVoteBean oneData = temporary
										.get(i);
								Glide.with(getActivity())
										.load(oneData.getPic())
										.diskCacheStrategy(DiskCacheStrategy.ALL)
										.into(one_img);
								one_bianhao.setText(oneData.getNumber() + "号");
								// The name is split on "-": "A-B" shows A as the name and B as the
								// team. Without a "-", the team text is not cleared.
								String[] userInfo = new String(oneData
										.getName()).split("-");
								// Html.fromHtml renders the name in bold and in this place's
								// colour.
								String str_one_name = "<b><font color=\"#C09F3C\" >"
										+ userInfo[0] + "</font></b>";
								one_name.setText(Html.fromHtml(str_one_name));
								if (userInfo.length >= 2) {
									one_team_name.setText("" + userInfo[1]);
								}

								one_number.setText("票数:"
										+ oneData.getVote_count());
								// Opens the same details screen as a grid click, with request code
								// 1 but without the "for_activity" extra.
								one_linear
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												Intent in = new Intent();
												in.setClass(getActivity(),
														NewsDetailsActivity.class);
												in.putExtra("content_id", ""
														+ oneData
																.getContent_id());
												String defaultColor = "#47984a";
												in.putExtra("defaultColor", ""
														+ defaultColor);
												startActivityForResult(in, 1);
											}
										});
							} else if (i == 1) {
								final BeautifulVoteBean twoData = temporary
										.get(i);
								Glide.with(getActivity())
										.load(twoData.getPic())
										.diskCacheStrategy(DiskCacheStrategy.ALL)
										.into(two_img);
								two_number.setText("票数:"
										+ twoData.getVote_count());
								two_bianhao.setText(twoData.getNumber() + "号");
								String[] userInfo = new String(twoData
										.getName()).split("-");
								String str_two_name = "<b><font color=\"#628BB4\" >"
										+ userInfo[0] + "</font></b>";
								two_name.setText(Html.fromHtml(str_two_name));
								if (userInfo.length >= 2) {
									two_team_name.setText("" + userInfo[1]);
								}
								two_linear
										.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												Intent in = new Intent();
												in.setClass(getActivity(),
														NewsDetailsActivity.class);
												in.putExtra("content_id", ""
														+ twoData
																.getContent_id());
												String defaultColor = "#47984a";
												in.putExtra("defaultColor", ""
														+ defaultColor);
												startActivityForResult(in, 1);
											}
										});

							} else if (i == 2) {
								final BeautifulVoteBean threeData = temporary
										.get(i);
								Glide.with(getActivity())
										.load(threeData.getPic())
										.diskCacheStrategy(DiskCacheStrategy.ALL)
										.into(three_img);
								three_number.setText("票数:"
										+ threeData.getVote_count());
								three_bianhao
										.setText(threeData.getNumber() + "号");
								String[] userInfo = new String(threeData
										.getName()).split("-");
								String str_three_name = "<b><font color=\"#E2957E\" >"
										+ userInfo[0] + "</font></b>";
								three_name.setText(Html.fromHtml(str_three_name));
								if (userInfo.length >= 2) {
									three_team_name.setText("" + userInfo[1]);
								}
								three_linear
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												Intent in = new Intent();
												in.setClass(getActivity(),
														NewsDetailsActivity.class);
												in.putExtra("content_id", ""
														+ threeData
																.getContent_id());
												String defaultColor = "#47984a";
												in.putExtra("defaultColor", ""
														+ defaultColor);
												startActivityForResult(in, 1);
											}
										});
							} else {
								itemData.add(temporary.get(i));
							}
						}

						allData = itemData;
						adapter.setData(itemData);
					}
				} else {
					// allData and the adapter get two separate empty lists here.
					allData = new ArrayList<BeautifulVoteBean>();
					adapter.setData(new ArrayList<BeautifulVoteBean>());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 结束刷新
			pullToRefreshScrollView.onRefreshComplete();
			break;
		case 2:
			try {
				if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
					// 解析列表数据
					List<BeautifulVoteBean> itemData = JSON
							.parseArray(
									jsonObject.getJSONObject("data")
											.getJSONArray("list").toString(),
									BeautifulVoteBean.class);
					// Example: after a refresh page is 0, the pull-up asks for page_no 1, and
					// success sets page to 1 so the next pull-up asks for 2. A failed reply leaves
					// page unchanged, so the same page is asked for again.
					page++;
					// Appends to allData and then tells the adapter the data changed.
					allData.addAll(itemData);
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 结束刷新
			pullToRefreshScrollView.onRefreshComplete();
			break;
		// 投票
		case 3:
			try {
				if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
					// On success the reply's data.vote_count is applied to the item in voteID,
					// page 0 is reloaded, and a toast and VoteSuccessDialog are shown.
					int count = jsonObject.getJSONObject("data").getInt(
							"vote_count");
					adapter.setVote(voteID, count);
					initData();
					PLToast.showLong(getActivity(), "今日投票成功，请明日再来");
					// The dialog receives the whole reply object.
					new VoteSuccessDialog(getActivity(), jsonObject).show();
				} else {
					// On failure, only the server's message is shown.
					PLToast.showLong(getActivity(),
							jsonObject.getString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取数据---POST
	 */
	private void getDataPost(String url, JSONObject obj, final int type) {
		// Posts obj as the JSON body. The type is passed on to ParsingJSON and also picks which
		// busy flag to clear.
		JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
				obj, new CheckResponse<JSONObject>(getActivity()) {
					@Override
					public void onResponseData(JSONObject jsonObject) {
						Log.i("aaa", "" + jsonObject);
						// The flags are cleared before the activity check, so a dropped reply
						// still unblocks later sort taps and pull-ups.
						if (type == 1) {
							isInitData = false;
						}
						if (type == 2) {
							isLoadding = false;
						}
						// A reply that comes after the fragment left its activity is dropped.
						if (getActivity() == null) {
							return;
						}
						ParsingJSON(jsonObject, type);
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// On error only the busy flags are cleared; ParsingJSON is not called.
						if (type == 1) {
							isInitData = false;
						}
						if (type == 2) {
							isLoadding = false;
						}
						Log.i("aaa", "error");
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Sends JSON headers with UTF-8 for the JSON body.
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				return headers;
			}

		};
		// Called from worker threads. The request is queued on the application's shared queue.
		mainapplication.addToRequestQueue(request);
	}

	@Override
	public void onStop() {
		super.onStop();
		if (hourTimer != null) {
		}
	}

	/**
	 * Cancelling stops the ticks from writing to views and stops onFinish from reloading after the
	 * fragment is gone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (hourTimer != null) {
			hourTimer.cancel();
		}
	}

	/** 上拉下拉事件监听 */
	private final class MyOnRefreshListener implements
			OnRefreshListener2<ScrollView> {
		/**
		 * Refreshes the activity first, then reloads page 0 with the current sort.
		 */
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ScrollView> refreshView) {
			beautifulActivity.refresh();

			initData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// isLoadding prevents a second pull-up request while one is pending. getDataPost
			// clears it when the type-2 reply or error arrives.
			if (!isLoadding) {
				isLoadding = true;
				Thread th = new Thread(new Runnable() {
					@Override
					public void run() {

						// 每次请求之前更新token
						Util.updateToken(getActivity());
						try {
							JSONObject jObj = new JSONObject();
							jObj.put("sort", "" + sortType);
							jObj.put("order", "" + orderType);
							jObj.put("per_page", "10");
							// Asks for the page after the last one loaded, as reply type 2.
							jObj.put("page_no", "" + (page + 1));
							jObj.put("id", "" + leagueId);
							getDataPost(
									Util.getUploadTokenURL(jObj,
											"/api/v2_2/tagvote/get"), jObj, 2);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				});
				th.start();
			}
		}
	}

	/** 页面切换回调 */
	private final class MyOnFragmentSelectedListener implements
			OnFragmentSelectedListener {
		@Override
		public void onFragmentSelected(int indexSelected) {
			// Stores the selected page for the touch listener in initView.
			index = indexSelected;
			// The scroll state is pushed to the floating title only the first time this tab is
			// selected while canLoad is true. This method never sets canLoad back to true.
			if (pageNumber == indexSelected && canLoad) {
				canLoad = false;
				beautifulActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
			}
		}
	}

	/**
	 * 倒计时
	 * 
	 */
	private final class MyHourTimer extends HourTimer {
		/**
		 * ParsingJSON builds it with time_left * 1000 milliseconds and a 1000 ms interval, so it
		 * ticks once a second.
		 */
		public MyHourTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(int hour, int minute, int second, int percent) {

			tvHour.setText(hour + "");
			tvMinute.setText(minute + "");
			tvSecond.setText(second + "");
			// hour counts all the hours left, so the hour field is hidden only once it reaches 0.
			// The minute field is also hidden if minute is 0 at that point. Nothing here makes them
			// visible again, as the count only goes down.
			if (hour == 0) { // 小时数为0时隐藏小时
				tvHour.setVisibility(View.GONE);
				tvHour_text.setVisibility(View.GONE);
				if (minute == 0) {
					tvMinute.setVisibility(View.GONE);
					tvMinute_text.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onTick(long millisUntilFinished, int percent) {
		}

		@Override
		public void onFinish() {
			// Setting time_left to 0 makes the next page-0 reply take the open-vote branch, with
			// the sort bar and the full list, which initData then requests.
			beautifulActivity.time_left = 0;
			initData();
		}
	}

	// 触发下拉刷新
	Handler mHandler = new Handler() {
		// A Handler built with no arguments uses the looper of the thread that constructs the
		// fragment. Message 1 shows the refresh indicator, if the view already exists.
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 1:
				if (pullToRefreshScrollView != null) {
					pullToRefreshScrollView.setRefreshing();
				}

				break;

			default:
				break;
			}
		}
	};

	@Override
	public void success(final JSONObject jObj) {
		// Called through YanZhengCallBack. It posts the given jObj unchanged to the vote endpoint
		// as reply type 3. voteID keeps the value from the last vote(...) call.
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {

				// 每次请求之前更新token
				Util.updateToken(getActivity());
				try {
					getDataPost(Util.getUploadTokenURL(jObj,
							"/api/v2_3/tagvote/add"), jObj, 3);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}
		});
		th.start();

	}

}
