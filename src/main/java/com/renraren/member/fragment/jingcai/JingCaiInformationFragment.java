/*
 * Shows one match's pre-game information as a column of header views stacked on an XListView, with
 * the list adapter itself left to JingCaiInformaticaAdapter. The host JingCaiActivity loads the
 * data and pushes it in through updateDataView, which clears earlier headers and builds one
 * collapsible card per module entry in list order. updateLiveSource fills the live-source dialog,
 * and updateNativeGuess changes the guess figures locally and redraws the guess card. allHeadView
 * records every header added through addHead, so removeAllHead can clear them and the scroll
 * listener can find the guess card by its position. The view-building methods need onCreateView to
 * have run first, because they use xListView and loadingLayout without checking for null, and
 * onAttach must supply a JingCaiActivity for refresh and navigation to reach the host.
 */
package com.renraren.member.fragment.jingcai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.util.LogUtils;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.activity.jingcai.ExpertsDetailsActivity;
import com.renraren.member.activity.jingcai.JingCaiActivity;
import com.renraren.member.activity.jingcai.JingcaiExpertsRankActivity;
import com.renraren.member.adapter.CazyGuessAdapter;
import com.renraren.member.adapter.JingCaiInformaticaAdapter;
import com.renraren.member.adapter.baseadapter.SelectVideoAdapter;
import com.renraren.member.bean.GameFormationBean;
import com.renraren.member.bean.GuessBean;
import com.renraren.member.bean.GuessBean.Item;
import com.renraren.member.bean.RecommendInfoBean;
import com.renraren.member.bean.VideoBean;
import com.renraren.member.bean.jingcai.DataData;
import com.renraren.member.bean.jingcai.ExpertData;
import com.renraren.member.bean.jingcai.GoodData;
import com.renraren.member.bean.jingcai.JingCaiListBean;
import com.renraren.member.bean.jingcai.LeagueData;
import com.renraren.member.bean.jingcai.MatchFutureData;
import com.renraren.member.bean.jingcai.MatchHistoryData;
import com.renraren.member.bean.jingcai.MatchMutualData;
import com.renraren.member.bean.jingcai.PlayerData;
import com.renraren.member.bean.jingcai.PlayerData.ItemData;
import com.renraren.member.bean.jingcai.SummarizeData;
import com.renraren.member.callback.OnFragmentSelectedListener;
import com.renraren.member.dialog.BaseDialog;
import com.renraren.member.dialog.SelectVideoDialog;
import com.renraren.member.fragment.BaseFragment;
import com.renraren.member.ji.listener.OpenAndCloseClickListener;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.view.GameFormationView;
import com.renraren.member.ji.view.MarqueeTextView;
import com.renraren.member.util.GlideCircleTransform;
import com.renraren.member.util.UIUtils;
import com.renraren.member.util.Util;
import com.renraren.member.view.xlistview.XListView;
import com.renraren.member.view.xlistview.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JingCaiInformationFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Host activity, set only when the attached activity is a JingCaiActivity and null otherwise,
	 * which is why refresh, navigation and the scroll listener test it before use.
	 */
	JingCaiActivity activity;

	/**
	 * Keeps a typed reference to the host and registers a selection listener with it. Every attach
	 * registers a fresh listener instance.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof JingCaiActivity) {
			this.activity = (JingCaiActivity) activity;
			this.activity
					.addOnFragmentSelectedListener(new MyOnFragmentSelectedListener());
		}
	}

	/**
	 * Reacts to tab changes in the host. It stores the selected position in the inherited index
	 * field and, on the first selection of position 0 while canLoad is set, passes isChildOnTop to
	 * the host's floatTitleLayout.
	 */
	private final class MyOnFragmentSelectedListener implements
			OnFragmentSelectedListener {

		@Override
		public void onFragmentSelected(int indexSelected) {
			index = indexSelected;
			// canLoad is cleared before the call, so the title-layout adjustment runs only once
			// until canLoad is set true again.
			if (indexSelected == 0 && canLoad) {
				canLoad = false;
				activity.floatTitleLayout.setChildOnTop(isChildOnTop);
			}
		}
	}

	/**
	 * Inflates the layout only when rootView is still null, so a recreated view reuses the same
	 * hierarchy and its headers instead of rebuilding them. The layout is inflated with a null
	 * parent. The loading overlay stays visible until updateDataView hides it.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(
					R.layout.fragment_jingcai_information_layout, null);
			initView();
			loadingLayout.setVisibility(View.VISIBLE);
		}
		return rootView;
	}

	/**
	 * The live-source dialog and its adapter are wired together in initView. updateLiveSource
	 * later fills the adapter and attaches it to the dialog.
	 */
	private SelectVideoDialog selectVideoDialog;
	private SelectVideoAdapter liveSourceAdapter;
	
	/**
	 * to_jinbi_info_fragment is the floating jump button. Its visibility is driven by the scroll
	 * listener and its click goes through onClick.
	 */
	View to_jinbi_info_fragment;
	/**
	 * The relay views and the icon belong to the top header that updateDataView rebuilds on every
	 * call. They stay null until the first build, which is why updateLiveSource checks each one.
	 */
	View relay_layout;
	TextView relay_desc;
	TextView relay_info;
	ImageView iv_zhibo_icon;

	/**
	 * Most recent bean passed to updateDataView. The expert-rank button reads it at click time, so
	 * it always uses the id and match id of the latest delivery.
	 */
	RecommendInfoBean rib;
	/**
	 * Builds the dialog and adapter for live sources, wires the floating button, and sets up the
	 * list with pull-to-refresh on and load-more off. It runs once, from onCreateView, when
	 * rootView is first inflated.
	 */
	@Override
	public void initView() {
		// Built with the activity field, which is still null here when the host is not a
		// JingCaiActivity.
		selectVideoDialog = new SelectVideoDialog(activity);
		selectVideoDialog.setScaleWidth(1f);
		liveSourceAdapter = new SelectVideoAdapter(getActivity(), "0");
		liveSourceAdapter.setDialog(selectVideoDialog);

		to_jinbi_info_fragment = rootView.findViewById(R.id.to_jinbi_info_fragment);
		to_jinbi_info_fragment.setOnClickListener(this);
		xListView = (XListView) rootView.findViewById(R.id.show_data);
		xListView.setPullRefreshEnable(true);
		// Only onScroll does any work. It hides the floating jump button while the guess card is
		// on screen.
		xListView.setOnScrollListener(new XListView.OnXScrollListener() {
			@Override
			public void onXScrolling(View view) {

			}

			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {

			}

			// The arguments are the first visible position (i), the number of visible rows (i1)
			// and the total row count (i2).
			@Override
			public void onScroll(AbsListView absListView, int i, int i1, int i2) {

				// 如果猜球情况view为空，则返回，防止空指针错误
				if(jingcai_view == null || activity == null || activity.guessInfoFragment == null){
					return;
				}

				// Looks for the guess card among the tracked headers. If the current data built no
				// guess card, or an old card is no longer in allHeadView, index stays -1 and the
				// button is shown.
				int index = -1;
				// 循环列表中所有的holder，找出猜球情况页面
				for(int j = 0; j < allHeadView.size(); j++){
					if(allHeadView.get(j) == jingcai_view){
						index = j;
						break;
					}
				}

				// 如果当前显示的范围包括了猜球情况的view，则隐藏左下角的跳转按钮，反之显示
				if(index >= 0 && i <= (index + 1) && i + i1 > (index + 1)){
					to_jinbi_info_fragment.setVisibility(View.GONE);
				}else{
					to_jinbi_info_fragment.setVisibility(View.VISIBLE);
				}
			}
		});
		// Load-more is disabled, and onLoadMore below only stops the footer in case it fires
		// anyway.
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(xListViewListener);
		adapter = new JingCaiInformaticaAdapter(getActivity());
		xListView.setAdapter(adapter);
		// 加载
		loadingLayout = (FrameLayout) rootView
				.findViewById(R.id.loadingLayout);
	}

	/**
	 * 开始刷新
	 */
	public void listViewAutoRefresh() {
		if (xListView != null)
			xListView.startAutoRefresh();
	}
	private XListView xListView;
	/**
	 * Pull-to-refresh records a click event and asks the host to reload. The refresh indicator is
	 * stopped in updateDataView, so it ends once the host delivers new data there.
	 */
	private final IXListViewListener xListViewListener = new IXListViewListener() {

		@Override
		public void onRefresh() {
			ClickEvent.add(getActivity(), "refreshLeagueShooter");
			if (activity != null)
				activity.initData();
		}

		@Override
		public void onLoadMore() {
			xListView.stopLoadMore();
		}
	};
	/**
	 * loadingLayout is found at the end of initView and hidden on every updateDataView call.
	 */
	private FrameLayout loadingLayout;
	/**
	 * Guess list of the current guess card. It is set while the guess module is built and changed
	 * in place by updateNativeGuess.
	 */
	List<GuessBean> guess = null;
	private JingCaiInformaticaAdapter adapter;
	/**
	 * Mirrors, in insertion order, every header added through addHead. The scroll listener's
	 * position check and removeAllHead both depend on it, so a header added to xListView directly
	 * would be neither found nor removed.
	 */
	List<View> allHeadView  = new ArrayList<View>();
	/**
	 * Adds a header and tracks it. Before the list exists the view is silently dropped and not
	 * tracked.
	 */
	public void addHead(View v) {
		if (xListView != null){
			xListView.addHeaderView(v);
			allHeadView.add(v);
		}
	}

	/**
	 * Removes every tracked header and empties the tracking list. updateDataView calls it so that
	 * a refresh replaces the cards instead of appending duplicates.
	 */
	public void removeAllHead(){
		if(xListView != null){
			for(int i = 0; i < allHeadView.size(); i++){
				xListView.removeHeaderView(allHeadView.get(i));
			}
			allHeadView.clear();
		}
	}

	/**
	 * Parsed live sources. It is non-null after any successful parse, even an empty one, and
	 * liveSourceClick tests only for null.
	 */
	List<VideoBean> listVideoBean;
	/**
	 * Expects an object of the form data.list holding an array of video entries. The icon is
	 * hidden first and shown again only for a non-empty list, so a failed parse or a missing key
	 * leaves it hidden. The relay click handler is attached to whichever relay_layout exists at
	 * call time, so it only works on a header built by an earlier updateDataView.
	 */
	public void updateLiveSource(JSONObject jsonObject) {
		try {
			if(iv_zhibo_icon != null){
				iv_zhibo_icon.setVisibility(View.GONE);
			}
			JSONObject data = jsonObject.getJSONObject("data");
			JSONArray jsonArray = data.getJSONArray("list");
			listVideoBean = JSON.parseArray(jsonArray.toString(), VideoBean.class);
			if(listVideoBean != null && listVideoBean.size() > 0){
				// Clears the adapter before adding, so repeated calls replace the sources rather
				// than accumulate them.
				liveSourceAdapter.clear();
				liveSourceAdapter.addItem(listVideoBean);
				selectVideoDialog.setAdapter(liveSourceAdapter);
				if(iv_zhibo_icon != null){
					iv_zhibo_icon.setVisibility(View.VISIBLE);
				}
				if(relay_desc != null){
					// When sources exist, the relay description is hidden in favour of the icon.
					relay_desc.setVisibility(View.GONE);
				}
				if(relay_layout != null) {
					relay_layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							liveSourceClick();
						}
					});
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Opens the source dialog with a bottom-to-top animation once any source list has been parsed.
	 */
	public void liveSourceClick(){
		if(listVideoBean != null){
			selectVideoDialog.show(BaseDialog.AnimType.bottom2top);
		}
	}
	/**
	 * Renders a new data set. The loading overlay and the refresh indicator are stopped first, so
	 * even a null bean ends the spinner, although a null bean also returns before removeAllHead
	 * and leaves the old cards in place. Otherwise it gives the live-source adapter the match id,
	 * clears the headers, builds the top header, then appends one card per module in list order.
	 */
	public void updateDataView(RecommendInfoBean bean) {
		super.updateDataView();
        loadingLayout.setVisibility(View.GONE);
		xListView.stopRefresh();
		rib = bean;
		if (rib == null)
			return;
		// The adapter receives the match id and action type on every delivery, before any headers
		// are touched.
		liveSourceAdapter.setMatchId(bean.getMatch_id());
		liveSourceAdapter.setActionType("match_video_click");
		removeAllHead();
		try {
			// The top header shows referee, venue and weather, the relay row and the notices. Any
			// exception while building it is only logged, and the module cards are still built.
			View headView = LayoutInflater.from(getActivity()).inflate(R.layout.view_jingcai_head, null);
			relay_layout = headView.findViewById(R.id.relay_layout);
			TextView tv_court = (TextView) headView.findViewById(R.id.tv_court);
			TextView referee_name = (TextView) headView.findViewById(R.id.referee_name);
			relay_desc = (TextView) headView.findViewById(R.id.relay_desc);
			relay_info = (TextView) headView.findViewById(R.id.relay_info);
			iv_zhibo_icon = (ImageView) headView.findViewById(R.id.iv_zhibo_icon);


			referee_name.setText(rib.getReferee());
			// Venue and weather are joined with one space. Java string concatenation turns a null
			// value into the text "null".
			tv_court.setText(rib.getCourt() + " " + rib.getWeather());

			// The relay row is hidden when the relay text is null or empty, and shown with the
			// text otherwise.
			if(rib.getRelay() == null || "".equals(rib.getRelay())){
				relay_info.setText("");
				relay_layout.setVisibility(View.GONE);

			}else {
				relay_info.setText(rib.getRelay());
				relay_layout.setVisibility(View.VISIBLE);
			}

			ArrayList<RecommendInfoBean.Notice> notices = rib.getNotice();

			LinearLayout layout_head_message = (LinearLayout) headView.findViewById(R.id.layout_head_message);
			// Each notice becomes a single-line scrolling text bar. A repeat limit of -1 makes the
			// marquee repeat indefinitely, and every bar after the first gets a top margin of 2
			// pixels.
			if (notices != null && notices.size() > 0) {
				for (int i = 0; i < notices.size(); i++) {
					LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					RecommendInfoBean.Notice temp = notices.get(i);
					MarqueeTextView tv_notice = new MarqueeTextView(getActivity());
						tv_notice.setBackgroundColor(Color.parseColor("#4BC7ED"));
						tv_notice.setEllipsize(TextUtils.TruncateAt.MARQUEE);
						tv_notice.setSingleLine(true);
						tv_notice.setMarqueeRepeatLimit (-1);
						tv_notice.setTextColor(Color.WHITE);
						tv_notice.setGravity(Gravity.CENTER);
						tv_notice.setText(temp.getBody());
						// The padding values are raw pixels, not dp.
						tv_notice.setPadding(36, 9, 36, 9);
						if(i != 0){
							ll.topMargin = 2;
						}
						layout_head_message.addView(tv_notice, ll);
				}
			}


			addHead(headView);
			BaseActivity.tranGroupAndChild(headView);
		} catch (Exception e) {
			LogUtils.e("JingCaiInfomationFragment 添加头部信息");
		}
		// Module list of the bean. When it is null or empty, only the top header is shown.
		allData = rib.getList();
		if (allData == null || allData.size() <= 0) {
			return;
		}
		int allDataSize = allData.size();
		// Dispatches on the module string. Unknown module names are ignored, and each module has
		// its own try block, so one failing card is skipped without stopping the others.
		for (int i = 0; i < allDataSize; i++) {
			JingCaiListBean jclb = allData.get(i);
			if ("league".equals(jclb.getModule())) {
				try {
						View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_jingcai_module_league, null);
						View btn_show = view.findViewById(R.id.btn_show);
						View item_show_ll = view.findViewById(R.id.item_show_ll);
						ImageView btn_show_img = (ImageView) view.findViewById(R.id.btn_show_img);
						// Every card wires its header button to OpenAndCloseClickListener,
						// together with the arrow image and the content area it collapses.
						btn_show.setOnClickListener(new OpenAndCloseClickListener(getActivity(),btn_show_img, item_show_ll));
						TextView item_title_name = (TextView) view.findViewById(R.id.item_title_name);
						// Concatenating with the empty string yields a String whatever type
						// getName returns.
						item_title_name.setText("" + jclb.getName());
						TextView home_match_count = (TextView) view.findViewById(R.id.tv_home_match_count);
						TextView home_win = (TextView) view.findViewById(R.id.tv_home_win);
						TextView home_flat = (TextView) view.findViewById(R.id.tv_home_flat);
						TextView home_loss = (TextView) view.findViewById(R.id.tv_home_loss);
						TextView home_score = (TextView) view.findViewById(R.id.tv_home_score);
						ImageView home_rank_center_icon = (ImageView) view.findViewById(R.id.home_rank_center_icon);
						ImageView away_rank_center_icon = (ImageView) view.findViewById(R.id.away_rank_center_icon);

						TextView away_match_count = (TextView) view.findViewById(R.id.tv_away_match_count);
						TextView away_win = (TextView) view.findViewById(R.id.tv_away_win);
						TextView away_flat = (TextView) view.findViewById(R.id.tv_away_flat);
						TextView away_loss = (TextView) view.findViewById(R.id.tv_away_loss);
						TextView away_score = (TextView) view.findViewById(R.id.tv_away_score);
						TextView tv_home_rank = (TextView) view.findViewById(R.id.tv_home_rank);
						TextView tv_away_rank = (TextView) view.findViewById(R.id.tv_away_rank);

						// The league card is added to the list only when league data exists. A
						// side without data keeps the layout's default text.
						LeagueData ld = jclb.getLeague_data();
						if (ld != null) {
							if (ld.getHome() != null) {
								home_match_count.setText(ld.getHome().getMatch_count() + "场");
								home_win.setText(ld.getHome().getWin_count() + "胜");
								home_flat.setText(ld.getHome().getFlat_count() + "平");
								home_loss.setText(ld.getHome().getLoss_count() + "负");
								home_score.setText(ld.getHome().getScore() + "分");
								
								// The rank label's vertical offset is (ranking - 1) * 234 / 15 in
								// integer pixels. Example: ranking 1 gives 0, ranking 3 gives 468
								// / 15 = 31, ranking 16 gives 234, and ranking 0 gives a negative
								// margin of -15.
								int d = 234;
								int index = ld.getHome().getRanking();
								// Sizes and margins here are raw pixels. The home label is pinned
								// right with a 16 pixel right margin.
								FrameLayout.LayoutParams flp1 = new FrameLayout.LayoutParams(185, 79);
								flp1.gravity = Gravity.RIGHT;
								flp1.rightMargin = 16;
								flp1.topMargin = (index - 1) * d / 15;
								tv_home_rank.setLayoutParams(flp1);
								tv_home_rank.setText("排名" + index);
								
								FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(31, 31);
								// The 31 by 31 marker sits 24 pixels below the label's top, using
								// the same ranking offset.
								flp.topMargin = (index - 1) * d / 15 + 24;
								home_rank_center_icon.setLayoutParams(flp);
							}
							// The away side mirrors the home side, with the label pinned left
							// instead of right.
							if (ld.getAway() != null) {
								away_match_count.setText(ld.getAway().getMatch_count() + "场");
								away_win.setText(ld.getAway().getWin_count() + "胜");
								away_flat.setText(ld.getAway().getFlat_count() + "平");
								away_loss.setText(ld.getAway().getLoss_count() + "负");
								away_score.setText(ld.getAway().getScore() + "分");
								
								int d = 234;
								int index = ld.getAway().getRanking();
								FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(185, 79);
								ll.gravity = Gravity.LEFT;
								ll.leftMargin = 16;
								ll.topMargin = (index - 1) * d / 15;
								tv_away_rank.setLayoutParams(ll);
								tv_away_rank.setText("排名" + index);
								
								FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(31, 31);
								lp2.topMargin = (index - 1) * d / 15 + 24;
								away_rank_center_icon.setLayoutParams(lp2);
								
							}
						    

							addHead(view);
							BaseActivity.tranGroupAndChild(view);
						}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if ("summarize".equals(jclb.getModule())) {
				try {
						View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_jingcai_module_summarize, null);
						View btn_show = view.findViewById(R.id.btn_show);
						View item_show_ll = view.findViewById(R.id.item_show_ll);
						ImageView btn_show_img = (ImageView) view
								.findViewById(R.id.btn_show_img);
						btn_show.setOnClickListener(new OpenAndCloseClickListener(
								getActivity(), btn_show_img, item_show_ll));
						TextView item_title_name = (TextView) view
								.findViewById(R.id.item_title_name);
						item_title_name.setText("" + jclb.getName());

						LinearLayout home_xing_layout = (LinearLayout) view
								.findViewById(R.id.home_xing_layout);
						TextView home_body = (TextView) view
								.findViewById(R.id.home_body);
						LinearLayout away_xing_layout = (LinearLayout) view
								.findViewById(R.id.away_xing_layout);
						TextView away_body = (TextView) view
								.findViewById(R.id.away_body);
						SummarizeData sd = jclb.getSummarize_data();
						if (sd != null) {
							if (sd.getHome() != null) {
								double homeNumber;
								try{
									// A value that does not parse as a number counts as 0, which
									// draws five empty stars.
									homeNumber = Double.parseDouble(sd.getHome().getNumber());
								}catch(NumberFormatException  e) {
									homeNumber = 0;
								}
								/* 构造出5个星数 */
								for (int j = 0; j < 5; j++) {
									ImageView iv = new ImageView(getActivity());
									LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
											0,
											LinearLayout.LayoutParams.WRAP_CONTENT);
									// Zero width with weight 1 splits the row equally among the
									// five stars, with a 16 pixel gap after each star except the
									// last.
									llp.weight = 1;
									if (4 == j)
										llp.rightMargin = 0;
									else
										llp.rightMargin = 16;
									if ((homeNumber - j) >= 1) {
										iv.setBackgroundResource(R.drawable.ic_xing_full);
									} else if ((homeNumber - j) > 0) {
										iv.setBackgroundResource(R.drawable.ic_xing_split);
									} else {
										iv.setBackgroundResource(R.drawable.ic_xing_empty);
									}
									home_xing_layout.addView(iv, llp);
								}
								home_body.setText(sd.getHome().getBody());
							}
							if (sd.getAway() != null) {
								// Starts at 0 and keeps 0 when parsing fails, which gives the same
								// five empty stars as the home side.
								double awayNumber = 0;
								try {
									awayNumber = Double.parseDouble(sd.getAway().getNumber());
								}catch (NumberFormatException e) {
									e.printStackTrace();
								}
								/* 构造出5个星数 */
								for (int j = 0; j < 5; j++) {
									ImageView iv = new ImageView(getActivity());
									LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
											0,
											LinearLayout.LayoutParams.WRAP_CONTENT);
									llp.weight = 1;
									if (4 == j)
										llp.rightMargin = 0;
									else
										llp.rightMargin = 16;
									if ((awayNumber - j) >= 1) {
										iv.setBackgroundResource(R.drawable.ic_xing_full);
									} else if ((awayNumber - j) > 0) {
										iv.setBackgroundResource(R.drawable.ic_xing_split);
									} else {
										iv.setBackgroundResource(R.drawable.ic_xing_empty);
									}
									away_xing_layout.addView(iv, llp);
								}
								away_body.setText(sd.getAway().getBody());
							}
							addHead(view);
							BaseActivity.tranGroupAndChild(view);
						}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			} else if ("player".equals(jclb.getModule())) {
				try {
						View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_jingcai_module_player, null);
						View btn_show = view.findViewById(R.id.btn_show);
						View item_show_ll = view.findViewById(R.id.item_show_ll);
						ImageView btn_show_img = (ImageView) view.findViewById(R.id.btn_show_img);
						btn_show.setOnClickListener(new OpenAndCloseClickListener(getActivity(), btn_show_img, item_show_ll));
						TextView item_title_name = (TextView) view.findViewById(R.id.item_title_name);
						item_title_name.setText("" + jclb.getName());

						LinearLayout home_layout = (LinearLayout) view.findViewById(R.id.home_layout);
						LinearLayout away_layout = (LinearLayout) view.findViewById(R.id.away_layout);
						PlayerData sd = jclb.getPlayer_data();
						if (sd == null)
							continue;
						List<ItemData> homeItems = sd.getHome();
						List<ItemData> awayItems = sd.getAway();
						// The side's layout is cleared only when there are rows to show, so an
						// empty or null list leaves the layout's own content in place.
						if (homeItems != null && homeItems.size() > 0) {
							home_layout.removeAllViews();
							for (int j = 0; j < homeItems.size(); j++) {
								LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								// Rows are separated by 9 pixels, with no margin after the last
								// row.
								if (j == homeItems.size() - 1)
									llp.bottomMargin = 0;
								else
									llp.bottomMargin = 9;
								ItemData item = homeItems.get(j);
								View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_jingcai_module_player, null);
								TextView tv_number = (TextView) itemView.findViewById(R.id.tv_number);
								TextView tv_type = (TextView) itemView.findViewById(R.id.tv_type);
								// Home rows are restyled with white text and the o_white
								// background. Away rows keep the item layout's defaults.
								tv_type.setTextColor(Color.WHITE);
								tv_number.setTextColor(Color.WHITE);
								tv_number.setText(item.getNumber() + " "
										+ item.getName());
								UIUtils.setText(tv_type, item.getType_name());
								tv_type.setBackgroundResource(R.drawable.o_white);
								home_layout.addView(itemView, llp);
							}
						}
						if (awayItems != null && awayItems.size() > 0) {
							away_layout.removeAllViews();
							for (int j = 0; j < awayItems.size(); j++) {
								LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								if (j == awayItems.size() - 1)
									llp.bottomMargin = 0;
								else
									llp.bottomMargin = 9;
								ItemData item = awayItems.get(j);
								View itemView = LayoutInflater.from(
										getActivity()).inflate(
										R.layout.item_jingcai_module_player,
										null);
								TextView tv_number = (TextView) itemView
										.findViewById(R.id.tv_number);
								TextView tv_type = (TextView) itemView
										.findViewById(R.id.tv_type);
								tv_number.setText(item.getNumber() + " "
										+ item.getName());
								UIUtils.setText(tv_type, item.getType_name());
								away_layout.addView(itemView, llp);
							}
						}
						// Once player data exists the card is added, even when both lists are
						// empty.
						addHead(view);
						BaseActivity.tranGroupAndChild(view);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if ("good".equals(jclb.getModule())||"bad".equals(jclb.getModule())) {
				try {
						View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_jingcai_module_good, null);
						View btn_show = view.findViewById(R.id.btn_show);
						View item_show_ll = view.findViewById(R.id.item_show_ll);
						ImageView btn_show_img = (ImageView) view.findViewById(R.id.btn_show_img);
						btn_show.setOnClickListener(new OpenAndCloseClickListener(getActivity(), btn_show_img, item_show_ll));
						TextView item_title_name = (TextView) view.findViewById(R.id.item_title_name);
						item_title_name.setText("" + jclb.getName());
						TextView home_body = (TextView) view.findViewById(R.id.home_body);
						TextView away_body = (TextView) view.findViewById(R.id.away_body);
						GoodData sd;
						
						if ("bad".equals(jclb.getModule())){
							sd = jclb.getBad_data();
						}else{
							sd = jclb.getGood_data();
						}
			
						if (sd != null) {
							// A font size that is not an integer falls back to 14 sp. The same
							// size is applied to both sides.
							int fontSize ;
							try {
								 fontSize = Integer.parseInt(sd.getFont_size());
							}catch(NumberFormatException   e) {
								 fontSize = 14;
							}
							home_body.setTextSize(TypedValue.COMPLEX_UNIT_SP,
									fontSize);
							if (sd.getHome() != null) {
								// When Util.isNotNull rejects the body the placeholder "无" is
								// shown. A missing side keeps the layout's default text.
								if (Util.isNotNull(sd.getHome().getBody())) {
									home_body.setText(""
											+ sd.getHome().getBody());
								} else {
									home_body.setText("无");
								}
							}
							away_body.setTextSize(TypedValue.COMPLEX_UNIT_SP,
									fontSize);
							if (sd.getAway() != null) {
								if (Util.isNotNull(sd.getAway().getBody())) {
									away_body.setText(""
											+ sd.getAway().getBody());
								} else {
									away_body.setText("无");
								}
							}
							
							addHead(view);
							BaseActivity.tranGroupAndChild(view);
						}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if ("data".equals(jclb.getModule())) {
				try {
						View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_jingcai_module_data, null);
						View btn_show = view.findViewById(R.id.btn_show);
						View item_show_ll = view.findViewById(R.id.item_show_ll);
						ImageView btn_show_img = (ImageView) view
								.findViewById(R.id.btn_show_img);
						btn_show.setOnClickListener(new OpenAndCloseClickListener(
								getActivity(), btn_show_img, item_show_ll));
						TextView item_title_name = (TextView) view
								.findViewById(R.id.item_title_name);
						item_title_name.setText("" + jclb.getName());
						DataData sd = jclb.getData_data();
						if (sd != null) {
							int fontSize;
							try {
								fontSize = Integer.parseInt(sd.getFont_size());
							}catch (NumberFormatException e){
								fontSize = 14;
							}
							TextView data_body = (TextView) view
									.findViewById(R.id.data_body);
							data_body.setTextSize(TypedValue.COMPLEX_UNIT_SP,
									fontSize);
							if (Util.isNotNull(sd.getBody())) {
								data_body.setText("" + sd.getBody());
							} else {
								data_body.setText("无");
							}
							addHead(view);
							BaseActivity.tranGroupAndChild(view);
						}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if ("expert".equals(jclb.getModule())) {
				try {
						View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_jingcai_module_expert, null);
						View btn_show = view.findViewById(R.id.btn_show);
						View item_show_ll = view.findViewById(R.id.item_show_ll);
						ImageView btn_show_img = (ImageView) view.findViewById(R.id.btn_show_img);
						btn_show.setOnClickListener(new OpenAndCloseClickListener(
								getActivity(), btn_show_img, item_show_ll));
						TextView item_title_name = (TextView) view.findViewById(R.id.item_title_name);
						item_title_name.setText("" + jclb.getName());
						LinearLayout away_layout = (LinearLayout) view.findViewById(R.id.away_layout);
						//专家排行
						View btn_goExpertsRank = view.findViewById(R.id.btn_goExpertsRank);
						// The id, match id and the fixed "recommend_double" type are read from rib
						// when the button is clicked, not when the card is built.
						btn_goExpertsRank.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(), JingcaiExpertsRankActivity.class);
								intent.putExtra("id", rib.getId());
								intent.putExtra("match_id", rib.getMatch_id());
								intent.putExtra("activity_type", "recommend_double");
								getActivity().startActivity(intent);
							}
						});
						ExpertData sd = jclb.getExpert_data();
						if (sd != null) {
							List<ExpertData.ItemData> experts = sd.getExpert();
							if (experts != null && experts.size() > 0) {
								for (int j = 0; j < experts.size(); j++) {
									LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.WRAP_CONTENT,
											LinearLayout.LayoutParams.WRAP_CONTENT);
									// Experts after the first are spaced 36 pixels apart.
									if (j != 0)
										lp.leftMargin = 36;
									else
										lp.leftMargin = 0;
									// Declared final so the row's click listener can open that
									// expert's detail screen with the expert id passed as a
									// string.
									final ExpertData.ItemData mmd = experts.get(j);
									View itemView = LayoutInflater.from(
											getActivity()).inflate(
											R.layout.item_jingcai_module_expert,
											null);
									itemView.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent in = new Intent();
											in.putExtra("id", ""+mmd.getId());

											in.setClass(getActivity(),ExpertsDetailsActivity.class);
											startActivity(in);
										}
									});
									TextView expert_result = (TextView) itemView.findViewById(R.id.expert_result);
									TextView expert_name = (TextView) itemView.findViewById(R.id.expert_name);
									TextView guess1 = (TextView) itemView.findViewById(R.id.guess1);
									TextView guess2 = (TextView) itemView.findViewById(R.id.guess2);
									ImageView user_icon = (ImageView) itemView.findViewById(R.id.user_icon);
									expert_result.setText(mmd.getResultStr());
									expert_name.setText("" + mmd.getName());
									expert_result.setBackgroundResource(mmd.getResultId());
									// The recent count shows 10 once guess_count reaches 10, and
									// the count itself below that. Example: count 15 and 7 wins
									// gives "近10中7", count 6 and 4 wins gives "近6中4".
									guess1.setText("近"+ (mmd.getGuess_count()>=10?"10":mmd.getGuess_count() +"")+"中" + mmd.getGuess_win());
									// The total line shows the uncapped guess count and the total
									// number of wins.
									guess2.setText("总"+ mmd.getGuess_count()+"中" + mmd.getGuess_win_count());
									// The avatar is loaded into a circle, with the same portrait
									// image shown while loading and on error.
									Glide.with(getActivity())
											.load(mmd.getAvatar())
											.diskCacheStrategy(DiskCacheStrategy.ALL)
											.placeholder(R.drawable.portrait_img)
											.transform(new GlideCircleTransform(
													getActivity()))
											.error(R.drawable.portrait_img)
											.into(user_icon);
									away_layout.addView(itemView, lp);
								}
							}
						}
						addHead(view);
						BaseActivity.tranGroupAndChild(view);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if ("guess".equals(jclb.getModule())) {
				try {
						jingcai_view = LayoutInflater.from(getActivity()).inflate(
								R.layout.layout_jingcai_module_guess, null);
						View btn_show = jingcai_view.findViewById(R.id.btn_show);
						View item_show_ll = jingcai_view.findViewById(R.id.item_show_ll);
						ImageView btn_show_img = (ImageView) jingcai_view.findViewById(R.id.btn_show_img);
						btn_show.setOnClickListener(new OpenAndCloseClickListener(
								getActivity(), btn_show_img, item_show_ll));
						TextView item_title_name = (TextView) jingcai_view
								.findViewById(R.id.item_title_name);
						item_title_name.setText("" + jclb.getName());

						LinearLayout layout = (LinearLayout) jingcai_view.findViewById(R.id.layout_guess_data);
						guess_data = (LinearLayout) jingcai_view.findViewById(R.id.guess_data);
						LinearLayout to_guess = (LinearLayout) jingcai_view.findViewById(R.id.to_guess);
						// The to_guess row and the floating button both lead to toJinBiInfo.
						to_guess.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								toJinBiInfo();
							}
						});
						guess = jclb.getGuess_data().getGuess();
						// Guess rows are drawn before the card is added as a header.
						updateGuessInfo();
						addHead(jingcai_view);
						BaseActivity.tranGroupAndChild(jingcai_view);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else if ("match_history".equals(jclb.getModule())) {
				try {
						View view = LayoutInflater.from(getActivity()).inflate(
								R.layout.layout_jingcai_module_match_history,
								null);
						View btn_show = view.findViewById(R.id.btn_show);
						View item_show_ll = view.findViewById(R.id.item_show_ll);
						ImageView btn_show_img = (ImageView) view
								.findViewById(R.id.btn_show_img);
						btn_show.setOnClickListener(new OpenAndCloseClickListener(
								getActivity(), btn_show_img, item_show_ll));
						TextView item_title_name = (TextView) view
								.findViewById(R.id.item_title_name);
						item_title_name.setText("" + jclb.getName());
						ImageView home_team_logo = (ImageView) view
								.findViewById(R.id.home_team_logo);
						ImageView away_team_logo = (ImageView) view
								.findViewById(R.id.away_team_logo);
						LinearLayout layout_home_result = (LinearLayout) view
								.findViewById(R.id.layout_home_result);
						LinearLayout layout_away_result = (LinearLayout) view
								.findViewById(R.id.layout_away_result);
						View item_home_layout = view
								.findViewById(R.id.item_home_layout);
						View item_away_layout = view
								.findViewById(R.id.item_away_layout);
						TextView home_count_info = (TextView) view
								.findViewById(R.id.home_count_info);
						TextView away_count_info = (TextView) view
								.findViewById(R.id.away_count_info);

						TextView home_info = (TextView) view
								.findViewById(R.id.home_info);
						TextView home_goal = (TextView) view
								.findViewById(R.id.home_goal);
						TextView home_loss_goal = (TextView) view
								.findViewById(R.id.home_loss_goal);
						TextView away_info = (TextView) view
								.findViewById(R.id.away_info);
						TextView away_goal = (TextView) view
								.findViewById(R.id.away_goal);
						TextView away_loss_goal = (TextView) view
								.findViewById(R.id.away_loss_goal);
						TextView head_home_team_name = (TextView) view
								.findViewById(R.id.home_team_name);
						TextView head_away_team_name = (TextView) view
								.findViewById(R.id.away_team_name);

						MatchHistoryData sd = jclb.getMatch_history_data();
						if (sd != null) {
							if (sd.getHome() != null) {
								home_loss_goal.setText("失"
										+ sd.getHome().getLose_goal_count()
										+ "球");
								home_info.setText(sd.getHome().getWin_count()
										+ "胜" + sd.getHome().getFlat_count()
										+ "平" + sd.getHome().getLoss_count()
										+ "负");
								home_goal.setText("进"
										+ sd.getHome().getGoal_count() + "球");

								// The recent-count label caps at 10 without a unit and shows the
								// count with "场" below that. Example: 12 matches gives "近10", 7
								// gives "近7场".
								home_count_info
										.setText("近"
												+ (sd.getHome()
														.getMatch_count() >= 10 ? "10"
														: (sd.getHome()
																.getMatch_count() + "场"))
												+ "");
								// Team logos are center-cropped, with logo_team shown while
								// loading and on error.
								Glide.with(getActivity()).load(sd.getHome().getLogo()).placeholder(R.drawable.logo_team).error(R.drawable.logo_team).centerCrop().into(home_team_logo);
								head_home_team_name.setText(sd.getHome()
										.getTitle());

								ArrayList<Integer> results = sd.getHome()
										.getResult();
								if (results != null && results.size() > 0) {
									for (int t = 0; t < results.size(); t++) {
										ImageView img = new ImageView(
												getActivity());
										int result = results.get(t);
										// RESULT_WIN shows the win icon and RESULT_FLAT the draw icon;
										// any other value shows the lose icon. The icons are
										// 45x45, with a 22 gap before every icon but the first.
										if (MatchHistoryData.RESULT_WIN == result)
											img.setBackgroundResource(R.drawable.ic_game_before_data_result_win);
										else if (MatchHistoryData.RESULT_FLAT == result)
											img.setBackgroundResource(R.drawable.ic_game_before_data_result_draw);
										else
											img.setBackgroundResource(R.drawable.ic_game_before_data_result_lose);
										LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
												45, 45);
										if (t != 0)
											llp.leftMargin = 22;
										layout_home_result.addView(img, llp);

									}
								}
							} else {
								item_home_layout.setVisibility(View.GONE);
							}
							// The away block repeats the home block's rules, using the away data
							// and views.
							if (sd.getAway() != null) {
								away_loss_goal.setText("失"
										+ sd.getAway().getLose_goal_count()
										+ "球");
								away_info.setText(sd.getAway().getWin_count()
										+ "胜" + sd.getAway().getFlat_count()
										+ "平" + sd.getAway().getLoss_count()
										+ "负");
								away_goal.setText("进"
										+ sd.getAway().getGoal_count() + "球");
								away_loss_goal.setText("失"
										+ sd.getAway().getLose_goal_count()
										+ "球");

								away_count_info
										.setText("近"
												+ (sd.getAway()
														.getMatch_count() >= 10 ? "10"
														: (sd.getAway()
																.getMatch_count() + "场"))
												+ "");
								head_away_team_name.setText(sd.getAway().getTitle());

								Glide.with(getActivity()).load(sd.getAway().getLogo()).placeholder(R.drawable.logo_team).error(R.drawable.logo_team).centerCrop().into(away_team_logo);

								ArrayList<Integer> results = sd.getAway()
										.getResult();
								if (results != null && results.size() > 0) {
									for (int t = 0; t < results.size(); t++) {
										ImageView img = new ImageView(
												getActivity());
										int result = results.get(t);
										if (MatchHistoryData.RESULT_WIN == result)
											img.setBackgroundResource(R.drawable.ic_game_before_data_result_win);
										else if (MatchHistoryData.RESULT_FLAT == result)
											img.setBackgroundResource(R.drawable.ic_game_before_data_result_draw);
										else
											img.setBackgroundResource(R.drawable.ic_game_before_data_result_lose);
										LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
												45, 45);
										if (t != 0)
											llp.leftMargin = 22;
										layout_away_result.addView(img, llp);
									}
								}
							} else {
								item_away_layout.setVisibility(View.GONE);
							}
							addHead(view);
							BaseActivity.tranGroupAndChild(view);
						}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if ("match_mutual".equals(jclb.getModule())) {
				try {
						View view = LayoutInflater.from(getActivity()).inflate(
								R.layout.layout_jingcai_module_match_mutual,
								null);
						View btn_show = view.findViewById(R.id.btn_show);
						View item_show_ll = view.findViewById(R.id.item_show_ll);
						ImageView btn_show_img = (ImageView) view
								.findViewById(R.id.btn_show_img);
						btn_show.setOnClickListener(new OpenAndCloseClickListener(
								getActivity(), btn_show_img, item_show_ll));
						TextView item_title_name = (TextView) view
								.findViewById(R.id.item_title_name);
						item_title_name.setText("" + jclb.getName());

						View layout_title = view.findViewById(R.id.layout_title);
						LinearLayout match_layout = (LinearLayout) view
								.findViewById(R.id.match_layout);
						List<MatchMutualData> mmdList = jclb
								.getMatch_mutual_data();
						if (mmdList != null && mmdList.size() > 0) {
							for (int j = 0; j < mmdList.size(); j++) {
								MatchMutualData mmd = mmdList.get(j);
								// Null entries are skipped but still use up an index, so row
								// colours follow list positions, not the rows actually drawn.
								if (mmd == null)
									continue;
								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								View itemView = LayoutInflater.from(
										getActivity()).inflate(
										R.layout.item_jingcai_module_match_mutual,
										null);
								View match_item_layout = itemView
										.findViewById(R.id.match_item_layout);
								TextView match_datetime = (TextView) itemView
										.findViewById(R.id.match_datetime);
								TextView match_league_name = (TextView) itemView
										.findViewById(R.id.match_league_name);
								TextView match_goal = (TextView) itemView
										.findViewById(R.id.match_goal);
								TextView home_team_name = (TextView) itemView
										.findViewById(R.id.home_team_name);
								TextView away_team_name = (TextView) itemView
										.findViewById(R.id.away_team_name);
								match_datetime.setText("" + mmd.getDatetime());
								match_league_name.setText(""
										+ mmd.getLeague_name());
								match_goal.setText(mmd.getHome_goal() + ":"
										+ mmd.getAway_goal());
								away_team_name.setText(""
										+ mmd.getAway_team_name());
								home_team_name.setText(""
										+ mmd.getHome_team_name());
								// Even positions get the first background colour and odd positions
								// the second.
								if (j % 2 == 0)
									match_item_layout
											.setBackgroundColor(Color
													.parseColor("#E0F7F7"));
								else
									match_item_layout
											.setBackgroundColor(Color
													.parseColor("#FAFAFA"));

								match_layout.addView(itemView, lp);
							}
						}
						addHead(view);
						BaseActivity.tranGroupAndChild(layout_title);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if ("match_future".equals(jclb.getModule())) {
				try {
						View view = LayoutInflater.from(getActivity()).inflate(
								R.layout.layout_jingcai_module_match_future,
								null);
						View btn_show = view.findViewById(R.id.btn_show);
						View item_show_ll = view.findViewById(R.id.item_show_ll);
						ImageView btn_show_img = (ImageView) view
								.findViewById(R.id.btn_show_img);
						btn_show.setOnClickListener(new OpenAndCloseClickListener(
								getActivity(), btn_show_img, item_show_ll));
						TextView item_title_name = (TextView) view
								.findViewById(R.id.item_title_name);
						item_title_name.setText("" + jclb.getName());
						View layout_title = view.findViewById(R.id.layout_title);
						LinearLayout layout_home = (LinearLayout) view
								.findViewById(R.id.layout_home);
						LinearLayout layout_away = (LinearLayout) view
								.findViewById(R.id.layout_away);
						LinearLayout home_layout = (LinearLayout) view
								.findViewById(R.id.home_layout);
						LinearLayout away_layout = (LinearLayout) view
								.findViewById(R.id.away_layout);
						TextView head_home_team_name = (TextView) view
								.findViewById(R.id.home_team_name);
						TextView head_away_team_name = (TextView) view
								.findViewById(R.id.away_team_name);
						ImageView home_team_logo = (ImageView) view
								.findViewById(R.id.home_team_logo);
						ImageView away_team_logo = (ImageView) view
								.findViewById(R.id.away_team_logo);
						MatchFutureData mfd = jclb.getMatch_future_data();
						if (mfd != null) {
							MatchFutureData.ItemData homeData = mfd.getHome();
							if (homeData != null) {
								head_home_team_name.setText(homeData.getTitle());

								Glide.with(getActivity())
										.load(homeData.getLogo())
										.placeholder(R.drawable.logo_team)
										.error(R.drawable.logo_team)
										.centerCrop().into(home_team_logo);
								List<MatchFutureData.ItemData.ItemDataData> homeItemList = homeData
										.getData();
								if (homeItemList != null
										&& homeItemList.size() > 0) {
									for (int j = 0; j < homeItemList.size(); j++) {
										LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.MATCH_PARENT,
												LinearLayout.LayoutParams.WRAP_CONTENT);
										MatchFutureData.ItemData.ItemDataData mmd = homeItemList
												.get(j);
										View itemView = LayoutInflater.from(
												getActivity())
												.inflate(
														R.layout.item_jingcai_module_match_future,
														null);
										View match_item_layout = itemView
												.findViewById(R.id.match_item_layout);
										TextView match_datetime = (TextView) itemView
												.findViewById(R.id.match_datetime);
										TextView match_league_name = (TextView) itemView
												.findViewById(R.id.match_league_name);
										TextView team_day = (TextView) itemView
												.findViewById(R.id.team_day);
										TextView home_team_name = (TextView) itemView
												.findViewById(R.id.home_team_name);
										TextView away_team_name = (TextView) itemView
												.findViewById(R.id.away_team_name);
										match_datetime.setText("" + mmd.getDatetime());

										match_league_name.setText(""
												+ mmd.getLeague_name());
										// The day value is passed to setText directly, without the
										// empty-string prefix used for the other fields.
										team_day.setText(mmd.getDay());
										away_team_name.setText(""
												+ mmd.getAway_team_name());
										home_team_name.setText(""
												+ mmd.getHome_team_name());
										if (j % 2 == 0)
											match_item_layout
													.setBackgroundColor(Color
															.parseColor("#E0F7F7"));
										else
											match_item_layout
													.setBackgroundColor(Color
															.parseColor("#FAFAFA"));

										home_layout.addView(itemView, lp);
									}
								}
							} else {
								layout_home.setVisibility(View.GONE);
							}

							MatchFutureData.ItemData awayData = mfd.getAway();
							if (awayData != null) {
								head_away_team_name.setText(awayData.getTitle());
								Glide.with(getActivity())
										.load(awayData.getLogo())
										.placeholder(R.drawable.logo_team)
										.error(R.drawable.logo_team)
										.centerCrop().into(away_team_logo);
								List<MatchFutureData.ItemData.ItemDataData> awayItemList = awayData
										.getData();
								if (awayItemList != null
										&& awayItemList.size() > 0) {
									for (int j = 0; j < awayItemList.size(); j++) {
										LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.MATCH_PARENT,
												LinearLayout.LayoutParams.WRAP_CONTENT);
										MatchFutureData.ItemData.ItemDataData mmd = awayItemList
												.get(j);
										View itemView = LayoutInflater.from(
												getActivity())
												.inflate(
														R.layout.item_jingcai_module_match_future,
														null);
										View match_item_layout = itemView
												.findViewById(R.id.match_item_layout);
										TextView match_datetime = (TextView) itemView
												.findViewById(R.id.match_datetime);
										TextView match_league_name = (TextView) itemView
												.findViewById(R.id.match_league_name);
										TextView team_day = (TextView) itemView
												.findViewById(R.id.team_day);
										TextView home_team_name = (TextView) itemView
												.findViewById(R.id.home_team_name);
										TextView away_team_name = (TextView) itemView
												.findViewById(R.id.away_team_name);
										match_datetime.setText("" + mmd.getDatetime());

										match_league_name.setText(""
												+ mmd.getLeague_name());
										team_day.setText(mmd.getDay());
										away_team_name.setText(""
												+ mmd.getAway_team_name());
										home_team_name.setText(""
												+ mmd.getHome_team_name());
										if (j % 2 == 0)
											match_item_layout
													.setBackgroundColor(Color
															.parseColor("#E0F7F7"));
										else
											match_item_layout
													.setBackgroundColor(Color
															.parseColor("#FAFAFA"));

										away_layout.addView(itemView, lp);
									}
								}
							} else {
								layout_away.setVisibility(View.GONE);
							}

							addHead(view);
							BaseActivity.tranGroupAndChild(layout_title);
						}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if ("formation".equals(jclb.getModule())) {
				try {
						View view = LayoutInflater.from(getActivity()).inflate(
								R.layout.layout_jingcai_module_formation,
								null);
						View btn_show = view.findViewById(R.id.btn_show);
						View item_show_ll = view.findViewById(R.id.item_show_ll);
						ImageView btn_show_img = (ImageView) view
								.findViewById(R.id.btn_show_img);
						btn_show.setOnClickListener(new OpenAndCloseClickListener(
								getActivity(), btn_show_img, item_show_ll));
						TextView item_title_name = (TextView) view
								.findViewById(R.id.item_title_name);
						item_title_name.setText("" + jclb.getName());
						View layout_title = view.findViewById(R.id.layout_title);
						LinearLayout away_layout = (LinearLayout) view
								.findViewById(R.id.away_layout);
						ArrayList<GameFormationBean> formation_data = jclb
								.getFormation_data();
						
						if(formation_data!= null && formation_data.size() >0){
							for(int j=0;j<formation_data.size();j++){
								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								GameFormationView gfv = new GameFormationView(getActivity());
								gfv.setBgType(1);
								gfv.init(formation_data.get(j));
								away_layout.addView(gfv,lp);
								
							}
							
							BaseActivity.tranGroupAndChild(layout_title);
							addHead(view);
						}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	//猜球情况页面
	View jingcai_view;
	/**
	 * allData keeps the module list of the latest delivery.
	 */
	ArrayList<JingCaiListBean> allData;
	/**
	 * guess_data is the container in the guess card that updateGuessInfo rebuilds. It stays null
	 * until a guess module has been built.
	 */
	LinearLayout guess_data;
	/**
	 * Rebuilds the guess rows from guess, showing at most the first two. The guess_count3 area is
	 * visible only for status "0". When the user has stakes, the description is replaced by HTML
	 * lines built from every item with a non-zero user_score.
	 */
	public void updateGuessInfo() {
		if (guess_data != null) {
			guess_data.removeAllViews();
			if (guess != null && guess.size() > 0) {
				// The loop stops at index 2, so a third guess and any later ones are never drawn.
				for (int o = 0; o < guess.size(); o++) {
					if (o >= 2)
						break;
					GuessBean temp = guess.get(o);
					View guess_view = LayoutInflater.from(getActivity()).inflate(
							R.layout.guess_item, null);
					TextView guessInfo = (TextView) guess_view
							.findViewById(R.id.guessInfo);
					TextView guess_title = (TextView) guess_view
							.findViewById(R.id.guess_title);
					guess_title.setText(temp.getTitle());
					LinearLayout guess_count3 = (LinearLayout) guess_view
							.findViewById(R.id.guess_count3);
					if ("0".equals(temp.getGuess_status())) {
						guess_count3.setVisibility(View.VISIBLE);
					} else {
						guess_count3.setVisibility(View.GONE);
					}
					ArrayList<Item> item = temp.getItem();
					// With a null or empty item list neither initItemLayout nor any text update
					// runs, yet the row is still added.
					if (item != null && item.size() > 0) {
						int itemSize = item.size();
						CazyGuessAdapter.initItemLayout(getActivity(), guess_view,-1, temp);

						String use_gold = "";
						for (int j = 0; j < itemSize; j++) {
							Item tempItem = item.get(j);
							// Only items with a stake produce a line, and a status other than "0",
							// "1" or "99" produces none. Lines are joined with <br/>, so for two
							// staked items the text holds two lines.
							if (tempItem.getUser_score() != 0) {
								if ("0".equals(temp.getGuess_status())) {
									use_gold += (use_gold.length() == 0 ? "" : "<br/>")
													+ "您已经选择:“"
													+ "<b><font color=\"#777777\" >"
													+ tempItem.getName()
													+ "-"
													+ tempItem.getValue()
													+ " </font></b>"
													+ "”,竞猜投入:"
													+ "<b><font color=\"#777777\" >"
													+ tempItem.getUser_score()
													+ "金币</font></b>";
								} else if ("1".equals(temp.getGuess_status())) {
									// Status "1" adds a waiting note after the stake, and status
									// "99" adds the amount won from getUser_get_score.
									use_gold += (use_gold.length() == 0 ? "" : "<br/>")
											+ "您已经选择:“"
											+ "<b><font color=\"#777777\" >"
											+ tempItem.getName() + "-"
											+ tempItem.getValue()
											+ " </font></b>" + "”,竞猜投入:"
											+ "<b><font color=\"#777777\" >"
											+ tempItem.getUser_score()
											+ "金币</font></b>" + "，等待开奖中...";
								} else if ("99".equals(temp.getGuess_status())) {
									use_gold += (use_gold.length() == 0 ? "" : "<br/>")
											+ "您已经选择:“"
											+ "<b><font color=\"#777777\" >"
											+ tempItem.getName() + "-"
											+ tempItem.getValue()
											+ " </font></b>" + "”,竞猜投入:"
											+ "<b><font color=\"#777777\" >"
											+ tempItem.getUser_score()
											+ "金币</font></b>" + "，赢得"
											+ "<b><font color=\"#777777\" >"
											+ tempItem.getUser_get_score()
											+ "金币</font></b>";
								}
							}
						}

						// When no line was produced, the plain description is shown. Otherwise the
						// built text is parsed as HTML for the bold and coloured parts.
						if (use_gold.length() != 0) {
							guessInfo.setText(Html.fromHtml(use_gold));
						} else {
							guessInfo.setText(temp.getDesc());
						}
					}

					guess_data.addView(guess_view);
				}
			}
		}
	}

	/**
	 * Adds a new stake to the local copy and redraws the card without a reload. Each guess is
	 * searched for the first item whose id matches, and the parsed score is added to it. Example:
	 * a user_score of 50 and a score of "30" give 80. A non-numeric score throws, the exception is
	 * caught for that guess, and nothing is added.
	 */
	public void updateNativeGuess(String guess_id, String item_id, String score) {
		if(guess != null){
			for(int j =0;j<guess.size();j++){
				try {
					GuessBean guessItem = guess.get(j);
					ArrayList<Item> items = guessItem.getItem();
					if (items != null) {
						for (int k = 0; k < items.size(); k++) {
							Item item = items.get(k);
							if (item_id.equals(item.getGuess_item_id())) {
								int selectValue = Integer.parseInt(score);
								item.setUser_score(item.getUser_score()+selectValue);
								break;
							}
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
		// The redraw runs even when guess is null, which empties the rows of the guess card.
		updateGuessInfo();
	}
	
     /**
      * Styles a list of choice boxes. Boxes at positions below total are shown and the rest
      * hidden, and only the box at index gets the pressed background and light text. Example:
      * total 3 with four boxes shows positions 0 to 2, and an index of -1 leaves every box
      * unselected.
      */
     public void initItemLayout(List<FrameLayout> choiceList,int index,int total){
 		if(choiceList != null){
 			for(int i = 0;i<choiceList.size();i++){
 				FrameLayout itemLayout = choiceList.get(i);
 				if(total -1 >=i){
  					itemLayout.setVisibility(View.VISIBLE);
  				}else{
  					itemLayout.setVisibility(View.GONE);
  				}
 				// Each box must hold two TextViews as its first two children, for the name and the
 				// value.
 				TextView itemName = (TextView) itemLayout.getChildAt(0);
 				TextView itemValue = (TextView) itemLayout.getChildAt(1);
 				if(index != i){
 					itemLayout.setBackgroundResource(R.drawable.guess_dialog_button_item);
 					itemName.setTextColor(Color.parseColor("#88C000"));
 					itemValue.setTextColor(Color.parseColor("#88C000"));
 				}else{
 					itemLayout.setBackgroundResource(R.drawable.guess_dialog_button_item_pree);
 					itemName.setTextColor(Color.parseColor("#FAFAFA"));
 					itemValue.setTextColor(Color.parseColor("#FAFAFA"));
 				}
 			}
 			if(choiceList.size() > index){
  			}
 		}
	}

	/**
	 * Only the floating jump button is handled here.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.to_jinbi_info_fragment:
				toJinBiInfo();
				break;
		}
	}

	/**
	 * Asks the host to switch to its guess-info fragment. Without a JingCaiActivity host, nothing
	 * happens.
	 */
	public void toJinBiInfo(){
		if (activity != null) {
			activity.selectGuessInfoFragment();
		}
	}
}
