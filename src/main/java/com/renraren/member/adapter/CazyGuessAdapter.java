/*
 * Drives a pinned-section list built from one list of CazyGuessBean rows of two kinds. Type 1 rows
 * are match headers with team logos, score, league badge, countdown and related articles, and they
 * stay pinned. Type 0 rows show one guess with its choice buttons and the user's stakes. getView
 * picks a layout from the bean's type field and caches the looked-up views in a ViewHolder stored
 * as the row's tag. Tapping a choice opens login or a GuessGoldDialog that is handed this adapter.
 * updateNativeGuess adds a stake to local data, and updateOpenItem expands the collapsed guesses
 * under a header and then notifies the callback set by setCall.
 */
package com.renraren.member.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.handmark.pulltorefresh.library.internal.PinnedSectionListView;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.activity.GOTeamGameActivity;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.NewsDetailsActivity;
import com.renraren.member.adapter.baseadapter.BaseObjAdapter;
import com.renraren.member.bean.CazyGuessBean;
import com.renraren.member.bean.GuessBean;
import com.renraren.member.callback.callback;
import com.renraren.member.ji.listener.NoDoubleClickListener;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.view.GuessGoldDialog;
import com.renraren.member.util.Util;
import com.renraren.member.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the PinnedSectionListAdapter, so the list keeps header rows (view type 1) stuck
 * to the top while the guesses under them scroll past.
 */
public class CazyGuessAdapter extends BaseObjAdapter<CazyGuessBean> implements PinnedSectionListView.PinnedSectionListAdapter{

	
	private LayoutInflater mLayout;
	/**
	 * The Activity is kept on its own because GuessGoldDialog needs an Activity, while intents are
	 * started from the base adapter's context field.
	 */
	private Activity mContext;
	/**
	 * Optional listener; updateOpenItem calls its back() after expanding a group, and nothing is
	 * called while it is null.
	 */
	private callback call; 
	/**
	 * Sent as the team id in the match-click event logged by MyOnClickListener; it stays null
	 * until setID is called.
	 */
	private String ID;
	public CazyGuessAdapter(Activity context) {
		super(context);
		mContext=context;
		mLayout = LayoutInflater.from(mContext);
	}

	
	
	/**
	 * Returns the base adapter's list field itself, not a copy, so a caller's edits reach the rows
	 * once notifyDataSetChanged runs.
	 */
	public List<CazyGuessBean> getDataList() {
		return list;
	}

	public void setID(String ID) {
		this.ID = ID;
	}
	
	public void setCall(callback call) {
		this.call = call;
	}
	
	
	/**
	 * Native更新数据调用
	 */
	public void updateNativeGuess(String guess_id,String item_id,String score){
		// Header rows are skipped. In each guess row the first item whose guess_item_id equals
		// item_id gets score added to its stake, and the search then moves on to the next row.
		// Matching uses item_id alone. Example: user_score 50 and score "20" give 70. Nothing is
		// refreshed when the list is null or empty.
		if(list != null && list.size() >0){
			for(int j=0;j<list.size();j++){
				// The try is per row, so a bad score string or a row with no guessItem prints a
				// stack trace and the loop carries on with the next row.
				try{
			
					CazyGuessBean temp = list.get(j);
					if(temp.type ==1 )continue;
					GuessBean guess = temp.guessItem;
					ArrayList<GuessBean.Item> items = guess.getItem();
					if(items != null){
						for(int k=0; k < items.size() ; k++){
							GuessBean.Item item = items.get(k);
							if(item_id.equals(item.getGuess_item_id())){
								// parseInt throws for non-numeric text such as "" or "abc"; the
								// catch below absorbs it, and that row keeps its old stake.
								int selectValue = Integer.parseInt(score);
								selectValue+=item.getUser_score();
								item.setUser_score(selectValue);
								break;
							}
						}
					}
					
				}
				catch(Exception e){
					e.printStackTrace();
				}
				
			}
			
			// A single refresh after the whole scan redraws every changed stake at once.
			this.notifyDataSetChanged();
		}
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// When the list is null or empty no layout is inflated, and convertView is returned as it
		// was passed in, which may be null.
		ViewHolder holder = null;
		if (list != null && list.size() > 0) {
			// A recycled view is only reused for rows of its own type because getViewTypeCount
			// reports two types, so the tag always holds a holder filled for the matching layout.
			if (convertView == null) {
				holder = new ViewHolder();

				if (getItemViewType(position) == 1) {// 时间项
															
					// Header layout: only the header fields of the holder are filled here, and the
					// guess fields stay null.
					convertView = View.inflate(mContext, R.layout.item_fragment_cazyguess_item, null);

					holder.item_Game_type = (TextView) convertView.findViewById(R.id.item_Game_type);

					holder.top7view = convertView.findViewById(R.id.top7view);
					BaseActivity.tranGroupAndChild(holder.top7view);

					holder.tvLeftName = (TextView) convertView.findViewById(R.id.tv_left_name);
					holder.tvLeftGoal = (TextView) convertView.findViewById(R.id.tv_left_goal);
					holder.tvRightName = (TextView) convertView.findViewById(R.id.tv_right_name);
					holder.tvRightGoal = (TextView) convertView.findViewById(R.id.tv_right_goal);
					holder.ivLeft = (ImageView) convertView.findViewById(R.id.iv_left);
					holder.ivRight = (ImageView) convertView.findViewById(R.id.iv_right);
					holder.layoutBody = convertView.findViewById(R.id.layout_body);
					holder.show = (LinearLayout) convertView.findViewById(R.id.show);
					holder.lun = (TextView) convertView.findViewById(R.id.lun);
					holder.text_time = (TextView) convertView.findViewById(R.id.text_time);
					holder.black_line = convertView.findViewById(R.id.black_line);

					holder.game_live = (ImageView) convertView.findViewById(R.id.game_live);
					holder.liveing = (TextView) convertView.findViewById(R.id.liveing);
					holder.liveing_list = (TextView) convertView.findViewById(R.id.liveing_list);

					holder.endtime_hh = (TextView) convertView.findViewById(R.id.endtime_hh);
					holder.endtime_mm = (TextView) convertView.findViewById(R.id.endtime_mm);
					holder.endtime_ss = (TextView) convertView.findViewById(R.id.endtime_ss);

					holder.showData = (LinearLayout) convertView.findViewById(R.id.showData);
					holder.guess_data = (LinearLayout) convertView.findViewById(R.id.guess_data);
					holder.guess_info = (LinearLayout) convertView.findViewById(R.id.guess_info);
					holder.game_info = (LinearLayout) convertView.findViewById(R.id.game_info);
					holder.item_Game_Logo = (ImageView) convertView.findViewById(R.id.item_Game_Logo);


					holder.layout_shuiyin = convertView.findViewById(R.id.layout_shuiyin);
					holder.iv_shuiyin_right = (ImageView) convertView.findViewById(R.id.iv_shuiyin_right);
					holder.iv_shuiyin_left = (ImageView) convertView.findViewById(R.id.iv_shuiyin_left);
					BaseActivity.initLayoutMinus(holder.iv_shuiyin_left);
					BaseActivity.initLayoutMinus(holder.iv_shuiyin_right);
				} else if (getItemViewType(position) == 0) {
					// Guess layout: the holder is looked up from this layout, which is the one
					// read later by the type 0 binding and by initItemLayout.
					holder = new ViewHolder();
					convertView = View.inflate(mContext, R.layout.guess_item, null);
					holder.top7view = convertView.findViewById(R.id.top7view);
					holder.buttom7view = convertView.findViewById(R.id.buttom7view);
					holder.guessInfo = (TextView) convertView.findViewById(R.id.guessInfo);
					holder.guess_title = (TextView) convertView.findViewById(R.id.guess_title);
					holder.guess_count3 = (LinearLayout) convertView.findViewById(R.id.guess_count3);
					holder.choice_item0 = (FrameLayout) convertView.findViewById(R.id.choice_item0);
					holder.choice_item1 = (FrameLayout) convertView.findViewById(R.id.choice_item1);
					holder.choice_item2 = (FrameLayout) convertView.findViewById(R.id.choice_item2);
					
					holder.guess_item_layout = convertView.findViewById(R.id.guess_item_layout);
					holder.item_hide_layout = convertView.findViewById(R.id.item_hide_layout);
					holder.item_hide_split = convertView.findViewById(R.id.item_hide_split);
					BaseActivity.tranGroupAndChild(convertView);
				}
				// Storing the holder lets the else branch below skip the findViewById lookups for
				// recycled rows.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (getItemViewType(position) == 1) {// 时间项
				
				if (position == 0) {
					holder.top7view.setVisibility(View.GONE);
				} else {
					holder.top7view.setVisibility(View.GONE);
				}

					CazyGuessBean gameListBean = list.get(position);
					
					// Seconds left until guessing closes. A positive value shows the countdown
					// block; zero or less shows the match info block instead.
					int endSS = gameListBean.getGuess_end_time();
					if(endSS >0){
						holder.game_info.setVisibility(View.GONE);
						holder.guess_info.setVisibility(View.VISIBLE);
						// 竞猜截止倒计时 时:分:秒
						
						String hh = (endSS/3600)+ "";
						 // Splits the seconds into hours, minutes and seconds and pads single
						 // digits with a zero. Example: 3725 gives "01", "02", "05". Hours are not
						 // capped, so 360000 gives "100".
						 String mm = (endSS%3600)/60 + "";
						 String ss = (endSS%3600)%60 + "";
						holder.endtime_hh.setText(hh.length()<2?"0"+hh:hh);
						holder.endtime_mm.setText(mm.length()<2?"0"+mm:mm);
						holder.endtime_ss.setText(ss.length()<2?"0"+ss:ss);
					}
					else {
						holder.game_info.setVisibility(View.VISIBLE);
						holder.guess_info.setVisibility(View.GONE);
				
					}
					
					// Both team logos are requested at tranWidth(72) square, cached on disk, and
					// show logo_empty while loading and on failure.
					Glide.with(mContext).load(Util.getImageALiUrl(gameListBean.home_team_logo, BaseActivity.tranWidth(72), BaseActivity.tranWidth(72))).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.logo_empty)
					.error(R.drawable.logo_empty).into(holder.ivLeft);

					Glide.with(mContext).load(Util.getImageALiUrl(gameListBean.away_team_logo, BaseActivity.tranWidth(72), BaseActivity.tranWidth(72))).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.logo_empty)
							.error(R.drawable.logo_empty).into(holder.ivRight);
					
					ImageView visShuiYin = null;
					// The parity of positionSection chooses which side carries the watermark, and
					// the other side is hidden. Example: 4 uses the left watermark, 5 the right.
					if(gameListBean.positionSection % 2 ==0){
						visShuiYin = holder.iv_shuiyin_left;
						holder.iv_shuiyin_left.setVisibility(View.VISIBLE);
						holder.iv_shuiyin_right.setVisibility(View.GONE);
					}
					else{
						visShuiYin = holder.iv_shuiyin_right;
						holder.iv_shuiyin_left.setVisibility(View.GONE);
						holder.iv_shuiyin_right.setVisibility(View.VISIBLE);
					}
					
					holder.item_Game_Logo.setVisibility(View.VISIBLE);
					holder.item_Game_type.setVisibility(View.GONE);
					// Clearing the watermark first matters for recycled rows: case 20 and the
					// default branch set no watermark, and without this the previous row's image
					// would stay.
					visShuiYin.setImageDrawable(null);
					switch (gameListBean.league_id) {
					case 12:
						holder.item_Game_Logo.setImageResource(R.drawable.twelve_logo);
						visShuiYin.setImageResource(R.drawable.shuiyin_twelve_logo);
						break;
					case 11:
						holder.item_Game_Logo.setImageResource(R.drawable.eleven_logo);
						visShuiYin.setImageResource(R.drawable.shuiyin_eleven_logo);
						break;
					case 10:
						holder.item_Game_Logo.setImageResource(R.drawable.ten_logo);
						visShuiYin.setImageResource(R.drawable.shuiyin_ten_logo);
						break;
					case 20:
						holder.item_Game_Logo.setImageResource(R.drawable.shiyusai_logo);
						break;
					case 3:
						holder.item_Game_Logo.setImageResource(R.drawable.one_logo);
						visShuiYin.setImageResource(R.drawable.shuiyin_one_logo);
						break;
					case 6:
						holder.item_Game_Logo.setImageResource(R.drawable.two_logo);
						visShuiYin.setImageResource(R.drawable.shuiyin_two_logo);
						break;
					case 5:
						holder.item_Game_Logo.setImageResource(R.drawable.three_logo);
						visShuiYin.setImageResource(R.drawable.shuiyin_three_logo);
						break;
					case 9:
						holder.item_Game_Logo.setImageResource(R.drawable.euro_logo);
						visShuiYin.setImageResource(R.drawable.shuiyin_euro_logo);
						break;
					case 2:
						holder.item_Game_Logo.setImageResource(R.drawable.chinese_super_league);
						visShuiYin.setImageResource(R.drawable.shuiyin_chinese_super_league);
						break;
					case 1:
						holder.item_Game_Logo.setImageResource(R.drawable.afc_logo);
						visShuiYin.setImageResource(R.drawable.shuiyin_afc_logo);
						break;
					case 18:
						holder.item_Game_Logo.setImageResource(R.drawable.eighteen_logo);
						visShuiYin.setImageResource(R.drawable.shuiyin_eighteen_logo);
						break;
					case 17:
						holder.item_Game_Logo.setImageResource(R.drawable.seventeen_logo);
						visShuiYin.setImageResource(R.drawable.shuiyin_seventeen_logo);
						break;
					case 15:
						holder.item_Game_Logo.setImageResource(R.drawable.fiveteen_logo);
						visShuiYin.setImageResource(R.drawable.shuiyin_fiveteen_logo);
						break;
					// Leagues not listed get no badge image. The league_name is shown as text
					// instead when it is non-empty, with "-" appended when round is non-zero.
					default:
						if (gameListBean.league_name != null && !"".equals(gameListBean.league_name)) {
							holder.item_Game_type.setVisibility(View.VISIBLE);
							String str_item_Game_type = gameListBean.league_name;
							if(gameListBean.round!=0){
								str_item_Game_type = str_item_Game_type + "-";
							}
							holder.item_Game_type.setText(""+str_item_Game_type);
						}
						holder.item_Game_Logo.setVisibility(View.GONE);
						break;
					}
					if(gameListBean.league_id==0&&(gameListBean.league_logo==null||"".equals(gameListBean.league_logo))){
						holder.item_Game_Logo.setVisibility(View.GONE);
					}

					ViewUtil.setText2TextView(holder.tvLeftName , gameListBean.home_team_name);
					ViewUtil.setText2TextView(holder.tvLeftGoal,gameListBean.home_goal);

					ViewUtil.setText2TextView(holder.tvRightName, gameListBean.away_team_name);
					ViewUtil.setText2TextView(holder.tvRightGoal,gameListBean.away_goal);
					ViewUtil.setText2TextView(holder.text_time, gameListBean.time);

					// The round label prefers round_title. Otherwise it is hidden for round 0 or
					// below, and for a positive round it is built from the number, for example 5
					// becomes "第5轮".
					if (gameListBean.round_title != null && !"".equals(gameListBean.round_title)) {
						holder.lun.setVisibility(View.VISIBLE);
						ViewUtil.setText2TextView(holder.lun, ""+gameListBean.round_title);
					}else if (gameListBean.round <= 0) {
						holder.lun.setVisibility(View.GONE);
					} else {
						holder.lun.setVisibility(View.VISIBLE);
						ViewUtil.setText2TextView(holder.lun, "第" + gameListBean.round + "轮");
					}
					
					// status must be non-null because equals is called on it. Status "1" hides the
					// goals and shows the time. Status "2" shows goals on the live style with a
					// live badge. Status "3" shows goals in dark text and makes the live area
					// invisible, so it still holds its space.
					if (gameListBean.status.equals("1")) {
						holder.tvLeftGoal.setVisibility(View.GONE);
						holder.tvRightGoal.setVisibility(View.GONE);
						holder.black_line.setVisibility(View.GONE);
						holder.text_time.setVisibility(View.VISIBLE);
						holder.show.setVisibility(View.VISIBLE);
						holder.game_live.setVisibility(View.GONE);
						holder.liveing.setVisibility(View.GONE);
						
						if (gameListBean.live_source != null && gameListBean.live_source.size() >0) {
							holder.liveing_list.setVisibility(View.VISIBLE);
							String show_liveing_list;
							// Up to two live source names are joined by a space. Example: sources
							// A, B, C display as "A B", and a single source shows only its own
							// name.
							if (gameListBean.live_source.size() >= 2) {
								show_liveing_list = gameListBean.live_source.get(0).name + " " + gameListBean.live_source.get(1).name;
							} else {
								show_liveing_list = gameListBean.live_source.get(0).name;
							}
							holder.liveing_list.setText(show_liveing_list + "");
						} else {
							holder.liveing_list.setVisibility(View.INVISIBLE);
						}
					}
					if (gameListBean.status.equals("2")) {
						holder.tvLeftGoal.setVisibility(View.VISIBLE);
						holder.tvRightGoal.setVisibility(View.VISIBLE);
						holder.show.setVisibility(View.VISIBLE);
						holder.liveing_list.setVisibility(View.GONE);
						holder.game_live.setVisibility(View.VISIBLE);
						holder.liveing.setVisibility(View.VISIBLE);
						// The badge icon, label and colour depend only on whether any live source
						// exists.
						if (gameListBean.live_source != null && gameListBean.live_source.size() >0) {
							holder.game_live.setBackgroundResource(R.drawable.game_list_live);
							holder.liveing.setText("视频直播");
							holder.liveing.setTextColor(Color.parseColor("#009ECE"));
						} else {
							holder.game_live.setBackgroundResource(R.drawable.game_live);
							holder.liveing.setText("数据直播");
							holder.liveing.setTextColor(Color.parseColor("#6EA657"));
						}
						
						holder.tvLeftGoal.setTextColor(Color.parseColor("#ffffff"));
						holder.tvRightGoal.setTextColor(Color.parseColor("#ffffff"));
						holder.tvLeftGoal.setBackgroundResource(R.drawable.rounded_game_process_status2);
						holder.tvRightGoal.setBackgroundResource(R.drawable.rounded_game_process_status2);
						holder.black_line.setVisibility(View.VISIBLE);
						holder.text_time.setVisibility(View.GONE);
					}
					if (gameListBean.status.equals("3")) {
						holder.tvLeftGoal.setVisibility(View.VISIBLE);
						holder.tvRightGoal.setVisibility(View.VISIBLE);
						holder.show.setVisibility(View.INVISIBLE);
						holder.tvLeftGoal.setTextColor(Color.parseColor("#272727"));
						holder.tvRightGoal.setTextColor(Color.parseColor("#272727"));
						holder.tvLeftGoal.setBackgroundResource(R.drawable.rounded_game_process);
						holder.tvRightGoal.setBackgroundResource(R.drawable.rounded_game_process);
						holder.black_line.setVisibility(View.VISIBLE);
						holder.text_time.setVisibility(View.GONE);
					}
					// Cleared on every bind; a recycled row would otherwise pile up article rows
					// from earlier matches.
					holder.showData.removeAllViews();
					if (gameListBean.content != null) {
						for (int i = 0; i < gameListBean.content.size(); i++) {
							View view = LayoutInflater.from(context).inflate(R.layout.game_process_content_item, parent, false);
							TextView context_text = (TextView) view.findViewById(R.id.context_text);
							context_text.setText("" + gameListBean.content.get(i).title);
							// The id is copied into a final local so each click listener opens its
							// own article in NewsDetailsActivity, along with a fixed colour extra.
							final String id = gameListBean.content.get(i).id;
							view.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(context, NewsDetailsActivity.class);
									intent.putExtra("content_id", "" + id);
									String defaultColor = "#47984a";
									intent.putExtra("defaultColor", "" + defaultColor);
									context.startActivity(intent);
								}
							});
							holder.showData.addView(view);
						}
					}
					
				// A new listener is set on each bind so a recycled view opens the match at its
				// current position, not the one it was first built for.
				holder.layoutBody.setOnClickListener(new MyOnClickListener(position));
			}
			else if (getItemViewType(position) == 0) {
				CazyGuessBean gameListBean = list.get(position);
				GuessBean temp = gameListBean.guessItem;
				
				// A guess directly below a header is the first of its group. When that group is
				// collapsed it stays partly visible at height 136 with the expand strip showing.
				// The split line is hidden only when this is the last row of the list.
				if(position >0 && 1 ==getItemViewType(position-1)){
					
					if(temp.isOpen()){
						BaseActivity.setParams(holder.guess_item_layout,
								ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
						holder.item_hide_layout.setVisibility(View.GONE);
					}
					else {
						BaseActivity.setParams(holder.guess_item_layout,
								ViewGroup.LayoutParams.MATCH_PARENT,136);
						if(position == list.size()-1){
							holder.item_hide_split.setVisibility(View.GONE);
						}
						else{
							holder.item_hide_split.setVisibility(View.VISIBLE);
						}
						holder.item_hide_layout.setVisibility(View.VISIBLE);
					}
					
				}else{
					
					// Later guesses in a group get height 0 while collapsed, so they take no space
					// until updateOpenItem marks them open; once open every guess wraps its
					// content.
					if(temp.isOpen()){
						BaseActivity.setParams(holder.guess_item_layout,
								ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
						holder.item_hide_layout.setVisibility(View.GONE);
					}
					else {
						BaseActivity.setParams(holder.guess_item_layout,
								ViewGroup.LayoutParams.MATCH_PARENT,0);
						
						holder.item_hide_layout.setVisibility(View.GONE);
					}
				}
				
				//最后一个项
				if(position<list.size()-1 && 1 ==getItemViewType(position+1)){
					// The bottom spacer shows only on the last guess before the next header; the
					// last row of the whole list never shows it.
					holder.buttom7view.setVisibility(View.VISIBLE);
				}
				else holder.buttom7view.setVisibility(View.GONE);
				
				// Expanding starts from this row and runs until the next header, so tapping the
				// strip on the group's first guess opens the whole group.
				holder.item_hide_layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						updateOpenItem(position);
					}
				});
				
				
				
				holder.guess_title.setText(temp.getTitle());
				// Choice buttons are shown only while the countdown is still running.
				if(gameListBean.getGuess_end_time()>0)
				{
					holder.guess_count3.setVisibility(View.VISIBLE);
				}
				else holder.guess_count3.setVisibility(View.GONE);
				
				if(6==position)System.out.println("");
				
				//计算选择项
				ArrayList<GuessBean.Item> item = temp.getItem();
				String use_gold = "";
				if (item != null) {
					int itemSize = item.size();
					
					// The choice buttons are rebuilt on every bind. An index of -1 matches no
					// button, so none is drawn as selected.
					initItemLayout(convertView,-1, temp);
					for (int j = 0; j < itemSize; j++) {
						GuessBean.Item tempItem=item.get(j);
						// Each item with a non-zero stake adds one HTML line, and lines are joined
						// with <br/>. The text depends on guess_status: "0" states the choice and
						// the stake, "1" adds a waiting note, and "99" adds the amount won from
						// getUser_get_score. Any other status adds nothing for that item.
						if(tempItem.getUser_score() !=0){
							if("0".equals(temp.getGuess_status())){
								use_gold = use_gold+
										 (use_gold.length()==0?"":"<br/>") + 

										"您已经选择:“" +
										"<b><font color=\"#777777\" >"+ tempItem.getName()+"-"+ tempItem.getValue()+" </font></b>"+
										"”,竞猜投入:" +
										"<b><font color=\"#777777\" >"+ tempItem.getUser_score()+ "金币</font></b>";
							}
							else if("1".equals(temp.getGuess_status())){
								use_gold = use_gold+
										 (use_gold.length()==0?"":"<br/>")+ 
										"您已经选择:“" +
										"<b><font color=\"#777777\" >"+ tempItem.getName()+"-"+ tempItem.getValue()+" </font></b>"+
										"”,竞猜投入:" +
										"<b><font color=\"#777777\" >"+ tempItem.getUser_score()+ "金币</font></b>"+ "，等待开奖中...";
							}
							else if("99".equals(temp.getGuess_status())){
								use_gold = use_gold+
										 (use_gold.length()==0?"":"<br/>")+ 
										"您已经选择:“" +
										"<b><font color=\"#777777\" >"+ tempItem.getName()+"-"+ tempItem.getValue()+" </font></b>"+
										"”,竞猜投入:" +
										"<b><font color=\"#777777\" >"+ tempItem.getUser_score()+ "金币</font></b>"+ "，赢得"+
										"<b><font color=\"#777777\" >"+ tempItem.getUser_get_score()+ "金币</font></b>";
							}
						}
					}
					// When no stake produced a line, the guess description is shown in place of
					// the summary.
					if(use_gold.length()!=0)
					holder.guessInfo.setText(Html.fromHtml(use_gold));
					else
						holder.guessInfo.setText(temp.getDesc());
				}
				else {
					// With no items the buttons left over from a recycled row are removed and only
					// the description is shown.
					holder.guess_count3.removeAllViews();
					holder.guessInfo.setText(temp.getDesc());
				}

				
			}

		}

		return convertView;
	}

	
	/**
	 * 初始化 选择项布局
	 */
	public  void initItemLayout(View parentView,int index,final GuessBean temp){
		// Rebuilds one button per choice in guess_count3 of parentView. temp's item list must be
		// non-null because its size is read without a check. The button at index is drawn as
		// selected, and -1 selects none.
		if(temp==null)return;
		LinearLayout guess_count3 = ((LinearLayout) parentView.findViewById(R.id.guess_count3));
		int display_rule = temp.getDisplay_rule();
		final ArrayList<GuessBean.Item> item = temp.getItem();
		guess_count3.removeAllViews();
		int layoutID=R.layout.btn_guess_item_choice_horizontal;
		// These starting params, plus the horizontal layout and whatever orientation the container
		// already had, are what every button gets when display_rule is neither 1 nor 2.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		if(1 ==display_rule){
			guess_count3.setOrientation(LinearLayout.HORIZONTAL);
			layoutID = R.layout.btn_guess_item_choice_horizontal;
		}
		else if(2==display_rule){
			guess_count3.setOrientation(LinearLayout.VERTICAL);
			layoutID = R.layout.btn_guess_item_choice_vertical;
		}
		
		for(int i=0; i<item.size() ; i++){
			final GuessBean.Item tempItem = item.get(i);
			View view = LayoutInflater.from(mContext).inflate(layoutID, null);
			BaseActivity.tranGroupAndChild(view);
			final int clickIndex = i;
			// Rule 1 lays buttons side by side with equal weight and a tranWidth(16) left gap
			// before every button but the first. Rule 2 stacks them full width with a
			// tranWidth(20) top gap.
			if(1 ==display_rule){
				params = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT, 1);
				if(i != 0)params.setMargins(BaseActivity.tranWidth(16), 0, 0, 0);
			}
			else if(2==display_rule){
				params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				if(i != 0)params.setMargins(0, BaseActivity.tranWidth(20), 0, 0);
			}
			
			View choice_item = view.findViewById(R.id.choice_item);
			TextView itemName = (TextView) view.findViewById(R.id.tv_choice_item_title);
			TextView itemValue = (TextView) view.findViewById(R.id.tv_choice_item_number);


			if(index !=i){
				choice_item.setBackgroundResource(R.drawable.guess_dialog_button_item);
				itemName.setTextColor(Color.parseColor("#88C000"));
				itemValue.setTextColor(Color.parseColor("#88C000"));
			}
			else{
				choice_item.setBackgroundResource(R.drawable.guess_dialog_button_item_pree);
				itemName.setTextColor(Color.parseColor("#FAFAFA"));
				itemValue.setTextColor(Color.parseColor("#FAFAFA"));
			}
			itemName.setText(tempItem.getName());
			itemValue.setText(tempItem.getValue());
			// The id and clickIndex are captured per button, so the dialog opens on the tapped
			// choice.
			final String Guess_item_id = item.get(i).getGuess_item_id();
			view.setOnClickListener(new NoDoubleClickListener(context, "") {
				
				@Override
				public void onNoDoubleClick(View v) {
					// A user who is not logged in goes to LoginActivity. Otherwise a
					// GuessGoldDialog is built with this adapter, the guess, the tapped index and
					// its item id.
					if(BaseActivity.needLogin()){
						Intent in = new Intent();
						in.setClass(context, LoginActivity.class);
						context.startActivity(in);
					}
					else{
						GuessGoldDialog bi=new GuessGoldDialog(mContext,temp,clickIndex,Guess_item_id, CazyGuessAdapter.this);
						bi.show();
					}
				}
			});
			guess_count3.addView(view,params);
		}
		
	}
	
	
	/**
	 * Static form of the same button builder for callers without an adapter. context must be an
	 * Activity, since it is cast for the dialog. This form skips tranGroupAndChild on the inflated
	 * buttons and uses the dialog constructor that takes no adapter.
	 */
	public static void initItemLayout(final Context context, View parentView,int index,final GuessBean temp){
		if(temp==null)return;
		int display_rule = temp.getDisplay_rule();
		final ArrayList<GuessBean.Item> item = temp.getItem();
		LinearLayout guess_count3 = ((LinearLayout) parentView.findViewById(R.id.guess_count3));
		guess_count3.removeAllViews();
		int layoutID=R.layout.btn_guess_item_choice_horizontal;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		if(1 ==display_rule){
			guess_count3.setOrientation(LinearLayout.HORIZONTAL);
			layoutID = R.layout.btn_guess_item_choice_horizontal;
		}
		else if(2==display_rule){
			guess_count3.setOrientation(LinearLayout.VERTICAL);
			layoutID = R.layout.btn_guess_item_choice_vertical;
		}
		
		for(int i=0; i<item.size() ; i++){
			final GuessBean.Item tempItem = item.get(i);
			View view = LayoutInflater.from(context).inflate(layoutID, null);
			final int clickIndex = i;
			if(1 ==display_rule){
				params = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT, 1);
				if(i != 0)params.setMargins(BaseActivity.tranWidth(16), 0, 0, 0);
			}
			else if(2==display_rule){
				params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				if(i != 0)params.setMargins(0, BaseActivity.tranWidth(20), 0, 0);
			}
			
			View choice_item = view.findViewById(R.id.choice_item);
			TextView itemName = (TextView) view.findViewById(R.id.tv_choice_item_title);
			TextView itemValue = (TextView) view.findViewById(R.id.tv_choice_item_number);


			if(index !=i){
				choice_item.setBackgroundResource(R.drawable.guess_dialog_button_item);
				itemName.setTextColor(Color.parseColor("#88C000"));
				itemValue.setTextColor(Color.parseColor("#88C000"));
			}
			else{
				choice_item.setBackgroundResource(R.drawable.guess_dialog_button_item_pree);
				itemName.setTextColor(Color.parseColor("#FAFAFA"));
				itemValue.setTextColor(Color.parseColor("#FAFAFA"));
			}
			itemName.setText(tempItem.getName());
			itemValue.setText(tempItem.getValue());
			final String Guess_item_id = item.get(i).getGuess_item_id();
			view.setOnClickListener(new NoDoubleClickListener(context, "") {
				
				@Override
				public void onNoDoubleClick(View v) {
					if(BaseActivity.needLogin()){
						Intent in = new Intent();
						in.setClass(context, LoginActivity.class);
						context.startActivity(in);
					}
					else{
						GuessGoldDialog bi=new GuessGoldDialog((Activity)context,temp,clickIndex,Guess_item_id);
						bi.show();
					}
				}
			});
			guess_count3.addView(view,params);
		}
		
	}
	
	
	
	
	@Override
	public int getViewTypeCount() {
		// Two types, 0 for guesses and 1 for headers; every bean's type must be one of these for
		// view recycling to work.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {

		CazyGuessBean object = getItem(position);
		// The bean's own type field decides both the layout and whether the row is pinned.
		return object.type;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only header rows stay pinned to the top.
		return viewType == 1;
	}
	
	
	/**
	 * One holder class serves both layouts. Only the fields of the layout that was inflated are
	 * assigned, and the rest stay null.
	 */
	protected final class ViewHolder {
		TextView item_Game_type;
		public View layoutBody;
		public TextView tvSectionDate;
		public TextView tvLeftName, tvLeftGoal, tvRightName, tvRightGoal;
		public ImageView ivLeft, ivRight;
		public LinearLayout show;
		public TextView lun;
		public TextView text_time;
		public View black_line,top7view,buttom7view;
		
		private ImageView game_live;
		private TextView liveing;
		private TextView liveing_list;
		
		private LinearLayout guess_info;
		private LinearLayout game_info;
		private TextView endtime_hh;
		private TextView endtime_mm;
		private TextView endtime_ss;

		private ImageView item_Game_Logo;
		private LinearLayout showData;
		
		public View layout_shuiyin;
		public ImageView iv_shuiyin_left,iv_shuiyin_right;
		
		
		private LinearLayout guess_data;
		
		
		
		public TextView guess_title ;
		public LinearLayout guess_count3; 
		public FrameLayout choice_item0;
		public FrameLayout choice_item1; 
		public FrameLayout choice_item2;
		public TextView guessInfo;
		
		
		
		View guess_item_layout ;
		View item_hide_layout ;
		View item_hide_split;
	}

	/**
	 * Holds the row position given at bind time and reads the bean from the list when tapped.
	 */
	private final class MyOnClickListener implements View.OnClickListener {
		private int position;

		public MyOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			CazyGuessBean gameListBean = list.get(position);
			if (gameListBean != null) {
				
				if (mContext != null) {
					// Logs a click event with ID as the team id and the match id before opening
					// the match.
					ClickEvent.add(mContext, "communityMatchListClick", "teamId ", "" + ID, "matchId", "" + gameListBean.match_id);
				}
				else{
					ClickEvent.add(mContext, "matchListClick", "matchId", "" + gameListBean.match_id);
				}
				// Opens GOTeamGameActivity with the bean's match_id as the "matchId" extra.
				Intent in = new Intent();
				in.setClass(context, GOTeamGameActivity.class);
				in.putExtra("matchId", gameListBean.match_id);
				context.startActivity(in);
			}
		}
	}
	
	
	
	/**
	 * Marks every guess from position onward as open, stopping at the next header or the end of
	 * the list. Example: rows H, G, G, G, H with position 1 open rows 1 to 3 and stop at 4. A
	 * position at or past the list size does nothing.
	 */
	public void updateOpenItem(int position){
		if(list !=null && position <list.size()){
			for(int i=position; i<list.size(); i++){
				CazyGuessBean gameListBean = list.get(i);
				if(1 == gameListBean.type){
					break;
				}
				// The guessItem must be non-null for every guess row in the range, since setOpen
				// is called on it without a check.
				GuessBean temp = gameListBean.guessItem;
				temp.setOpen(true);
				
			}
			// The refresh re-runs getView, which now gives each opened guess wrap-content height
			// and hides its expand strip. The callback then runs if one was set.
			notifyDataSetChanged();
			if(call !=null){
				call.back();
			}
		}
	}
	
	
	
	
	
}
