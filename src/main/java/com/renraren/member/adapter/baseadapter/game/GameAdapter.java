/*
 * Feeds a pinned-section list of matches. Each Item is either a date header (type 1, pinned while
 * scrolling) or a match row (type 0) whose GameListBean drives the team logos, league badge or
 * name, score, round label, status-dependent live or replay indicators, a rolling news strip and a
 * guess entry. getView inflates views per type once, caches them in a ViewHolder, and rebinds
 * every visible part on each call because rows are recycled. Text styling goes through
 * setColorAndBold, which applies the bean's colour and bold flag as HTML. Taps go through
 * MyOnClickListener, which logs events chosen by the values given to setActivity and setID, then
 * opens the match screen by match id.
 */
package com.renraren.member.adapter.baseadapter.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.handmark.pulltorefresh.library.internal.PinnedSectionListView;
import com.renraren.member.R;
import com.renraren.member.activity.GOTeamGameActivity;
import com.renraren.member.activity.HomeTeamActivity;
import com.renraren.member.adapter.baseadapter.BaseObjAdapter;
import com.renraren.member.bean.game.GameListBean;
import com.renraren.member.ji.activity.GuessActivity;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.util.ViewUtil;
import com.renraren.member.view.AutoVerticalScrollTextView;
import com.renraren.member.view.beworker.pinnedsectionlistview.Item;

public class GameAdapter extends BaseObjAdapter<Item> implements PinnedSectionListView.PinnedSectionListAdapter {
	

	/**
	 * Used for Glide loads, inflating the news view and starting GuessActivity; layout inflation
	 * for rows and the match-screen launch use the context field from the base adapter instead.
	 */
	private Context mContext;
	/**
	 * Read only at click time: when it is a HomeTeamActivity, taps log team-scoped events that
	 * include ID.
	 */
	private Activity activity;
	/**
	 * Sent as the team id value in the team-scoped click event; binding never reads it.
	 */
	private String ID;


	public GameAdapter(Context mContext) {
		super(mContext);
		this.mContext = mContext;

	}

	public void setActivity(FragmentActivity activity) {
		this.activity = activity;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	/**
	 * Section rows fill only tvSectionDate; match rows fill every other field. ListView hands back
	 * convertViews of the same view type, so a holder is never read for fields its type left null.
	 */
	protected final class ViewHolder {
		public View layoutBody;
		public TextView tvSectionDate;

		public TextView tvLeftName;
		public TextView tvLeftGoal;
		public TextView tvRightName;
		public TextView tvRightGoal;
		public ImageView ivLeft;
		public ImageView ivRight;
		public LinearLayout show;
		public TextView item_Game_type;
		public TextView lun;
		private LinearLayout showData;
		private TextView liveing;
		private TextView liveing_list;
		private ImageView game_live;
		private LinearLayout guess_layout;
		private TextView guess_title;
		private View more_guess;
		private View guess_layout_info;
		private LinearLayout news_auto_roll_ll;
		private View news_line;
		public TextView text_time;
		private ImageView item_Game_Logo;
		private ImageView game_type;
		private TextView VS;
		public View black_line;
		private View backgroud_line;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With a null or empty list nothing is inflated, and convertView is returned as passed in,
		// which may be null.
		if (list != null && list.size() > 0) {
			ViewHolder holder;
			// view type 1 is the pinned date section, 0 is a match row
			if (convertView == null) {
				holder = new ViewHolder();
				if (getItemViewType(position) == 1) {
					convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_game_section, parent,
							false);
					holder.tvSectionDate = (TextView) convertView.findViewById(R.id.tv_section_date);
				} else if (getItemViewType(position) == 0) {
					convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_game_item, parent,
							false);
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
					holder.showData = (LinearLayout) convertView.findViewById(R.id.showData);
					holder.guess_layout = (LinearLayout) convertView.findViewById(R.id.guess_layout);
					holder.guess_layout_info = convertView.findViewById(R.id.guess_layout_info);
					holder.more_guess = convertView.findViewById(R.id.more_guess);
					holder.guess_title = (TextView) convertView.findViewById(R.id.guess_title);
					holder.item_Game_Logo = (ImageView) convertView.findViewById(R.id.item_Game_Logo);
					holder.backgroud_line = convertView.findViewById(R.id.backgroud_line);
					holder.item_Game_type = (TextView) convertView.findViewById(R.id.item_Game_type);
					holder.VS = (TextView) convertView.findViewById(R.id.VS);
					holder.game_type = (ImageView) convertView.findViewById(R.id.game_type);
					holder.news_line = convertView.findViewById(R.id.news_line);
					holder.news_auto_roll_ll = (LinearLayout) convertView.findViewById(R.id.news_auto_roll_ll);
				}
				// Storing the holder on the view lets a recycled convertView skip all the
				// findViewById lookups.
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}
			Item item = list.get(position);
			GameListBean gameListBean = list.get(position).gameListBean;
			if (getItemViewType(position) == 1) {
				ViewUtil.setText2TextView(holder.tvSectionDate, item.titleSection);
			} else if (getItemViewType(position) == 0) {
				try {
					// The divider is hidden when the next row is a section header, so the last
					// match before a date header has no line; if looking up the next position
					// throws, the catch falls back to showing it.
					if (getItemViewType(position + 1) == 1) {
						holder.backgroud_line.setVisibility(View.GONE);
					} else {
						holder.backgroud_line.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					holder.backgroud_line.setVisibility(View.VISIBLE);
				}
				// Both logos show the same empty-logo drawable while loading and on failure;
				// DiskCacheStrategy.ALL keeps both source and resized images on disk.
				Glide.with(mContext).load(gameListBean.home_team_logo).diskCacheStrategy(DiskCacheStrategy.ALL)
						.placeholder(R.drawable.logo_empty).error(R.drawable.logo_empty).into(holder.ivLeft);
				Glide.with(mContext).load(gameListBean.away_team_logo).diskCacheStrategy(DiskCacheStrategy.ALL)
						.placeholder(R.drawable.logo_empty).error(R.drawable.logo_empty).into(holder.ivRight);
				// Resets recycled rows to badge-image shown and league-name text hidden; only the
				// default branch below flips them.
				holder.item_Game_Logo.setVisibility(View.VISIBLE);
				holder.item_Game_type.setVisibility(View.GONE);
				// The listed league ids map to bundled logo drawables; any other id falls to the
				// default branch, which shows the league name as text instead.
				switch (gameListBean.league_id) {
				case 1:
					holder.item_Game_Logo.setImageResource(R.drawable.afc_logo);
					break;
				case 2:
					holder.item_Game_Logo.setImageResource(R.drawable.chinese_super_league);
					break;
				case 3:
					holder.item_Game_Logo.setImageResource(R.drawable.one_logo);
					break;
				case 5:
					holder.item_Game_Logo.setImageResource(R.drawable.three_logo);
					break;
				case 6:
					holder.item_Game_Logo.setImageResource(R.drawable.two_logo);
					break;
				case 9:
					holder.item_Game_Logo.setImageResource(R.drawable.euro_logo);
					break;
				case 10:
					holder.item_Game_Logo.setImageResource(R.drawable.ten_logo);
					break;
				case 11:
					holder.item_Game_Logo.setImageResource(R.drawable.eleven_logo);
					break;
				case 12:
					holder.item_Game_Logo.setImageResource(R.drawable.twelve_logo);
					break;
				case 15:
					holder.item_Game_Logo.setImageResource(R.drawable.fiveteen_logo);
					break;
				case 17:
					holder.item_Game_Logo.setImageResource(R.drawable.seventeen_logo);
					break;
				case 18:
					holder.item_Game_Logo.setImageResource(R.drawable.eighteen_logo);
					break;

				case 20:
					holder.item_Game_Logo.setImageResource(R.drawable.shiyusai_logo);
					break;

				default:
					if (!(gameListBean.league_name == null || "".equals(gameListBean.league_name))) {
						holder.item_Game_type.setVisibility(View.VISIBLE);
						String str_item_Game_type = gameListBean.league_name;

						// A dash joins the league name to the round label beside it. For example,
						// league_name "Cup" with round 3 renders "Cup-"; with round 0 no dash is
						// added.
						if (gameListBean.round != 0) {
							str_item_Game_type += "-";
						}
						setColorAndBold(gameListBean, holder.item_Game_type, str_item_Game_type);
					}
					holder.item_Game_Logo.setVisibility(View.GONE);
					break;
				}
				setColorAndBold(gameListBean, holder.tvLeftName, gameListBean.home_team_name);
				setColorAndBold(gameListBean, holder.tvRightName, gameListBean.away_team_name);

				ViewUtil.setText2TextView(holder.tvLeftGoal, gameListBean.home_goal);
				ViewUtil.setText2TextView(holder.tvRightGoal, gameListBean.away_goal);
				ViewUtil.setText2TextView(holder.text_time, gameListBean.time);
	
				// A non-empty round_title takes precedence over the numeric round. Otherwise a
				// round of 0 or below hides the label, and a positive round is wrapped in fixed
				// text, e.g. round 5 shows that text with 5 in the middle.
				if ((gameListBean.round_title != null && !"".equals(gameListBean.round_title))) {
					holder.lun.setVisibility(View.VISIBLE);
					setColorAndBold(gameListBean, holder.lun, gameListBean.round_title);
				} else {
					if (gameListBean.round <= 0) {
						holder.lun.setVisibility(View.GONE);
					} else {
						holder.lun.setVisibility(View.VISIBLE);
						setColorAndBold(gameListBean, holder.lun, "第" + gameListBean.round + "轮");
					}
				}

				// Statuses "1", "2" and "3" are handled by three separate ifs, each setting the
				// visibility of the views it uses because recycled rows keep state from their
				// previous match; status must be non-null since equals is called on it. Status 1
				// hides the scores and shows VS. The live area appears only when live sources
				// exist and lists at most the first two names joined by a space, e.g. sources A,
				// B, C show "A B".
				if (gameListBean.status.equals("1")) {
					holder.tvLeftGoal.setVisibility(View.INVISIBLE);
					holder.tvRightGoal.setVisibility(View.INVISIBLE);
					holder.black_line.setVisibility(View.INVISIBLE);
					holder.VS.setVisibility(View.VISIBLE);
					holder.show.setVisibility(View.VISIBLE);
					holder.liveing.setVisibility(View.GONE);
					holder.game_type.setVisibility(View.GONE);
					Log.i("aaa",""+gameListBean.live_source);
					if (gameListBean.live_source != null && gameListBean.live_source.size()>0) {
						holder.game_live.setVisibility(View.VISIBLE);
						holder.game_live
								.setBackgroundResource(R.drawable.game_list_live);
						holder.liveing_list.setVisibility(View.VISIBLE);
						String show_liveing_list;
						if(gameListBean.live_source.size()>=2){
							show_liveing_list= gameListBean.live_source.get(0).name+" "+
									gameListBean.live_source.get(1).name  ;
						}else{
							show_liveing_list= gameListBean.live_source.get(0).name;
						}
						holder.liveing_list.setText(""+show_liveing_list);

					} else {
						holder.show.setVisibility(View.INVISIBLE);
					}

				}
				// Status 2 shows the scores on a shared tint and chooses the indicator: video live
				// when live sources exist, otherwise data live when is_data_live is 1, otherwise
				// the whole indicator area is hidden.
				if (gameListBean.status.equals("2")) {

					holder.tvLeftGoal.setVisibility(View.VISIBLE);
					holder.tvRightGoal.setVisibility(View.VISIBLE);
					holder.show.setVisibility(View.VISIBLE);
					holder.liveing_list.setVisibility(View.GONE);
					holder.game_live.setVisibility(View.VISIBLE);
					holder.liveing.setVisibility(View.VISIBLE);
					holder.game_type.setVisibility(View.VISIBLE);
					holder.game_type
							.setBackgroundResource(R.drawable.game_in_img);
					if  (gameListBean.live_source != null && gameListBean.live_source.size() > 0) {
						holder.game_live
								.setBackgroundResource(R.drawable.game_list_live);
						holder.liveing.setText("视频直播");
						holder.liveing
								.setTextColor(Color.parseColor("#009ECE"));
					} else {
						if(1==gameListBean.is_data_live){
							holder.game_live
									.setBackgroundResource(R.drawable.game_live);
							holder.liveing.setText("数据直播");
							holder.liveing.setTextColor(Color
									.parseColor("#6EA657"));
						}else{
							holder.show.setVisibility(View.INVISIBLE);

						}

					}
					holder.tvLeftGoal.setTextColor(Color
							.parseColor("#ffffff"));
					holder.tvRightGoal.setTextColor(Color
							.parseColor("#ffffff"));
					GradientDrawable bgShape;
					// mutate() gives this view its own copy of the background, so recolouring it
					// does not affect other views that share the same drawable resource; the cast
					// requires both goal backgrounds to be GradientDrawables.
					bgShape= (GradientDrawable) holder.tvLeftGoal.getBackground().mutate();
					bgShape.setColor(Color.parseColor("#6EA657"));
					bgShape= (GradientDrawable) holder.tvRightGoal.getBackground().mutate();
					bgShape.setColor(Color.parseColor("#6EA657"));
					holder.black_line.setBackgroundColor(Color
							.parseColor("#6EA657"));
					holder.black_line.setVisibility(View.VISIBLE);
					holder.VS.setVisibility(View.INVISIBLE);

				}
				// Status 3 shows final scores in dark text on a light background; the indicator
				// area appears only when is_video is non-zero, as a highlights badge.
				if (gameListBean.status.equals("3")) {

					holder.tvLeftGoal.setVisibility(View.VISIBLE);
					holder.tvRightGoal.setVisibility(View.VISIBLE);
					holder.game_type.setVisibility(View.VISIBLE);
					holder.game_type
							.setBackgroundResource(R.drawable.game_after_img);
					if (0==gameListBean.is_video) {
						holder.show.setVisibility(View.INVISIBLE);
					} else {
						holder.show.setVisibility(View.VISIBLE);
						holder.liveing_list.setVisibility(View.GONE);
						holder.game_live.setVisibility(View.VISIBLE);
						holder.liveing.setVisibility(View.VISIBLE);
						holder.game_live
								.setBackgroundResource(R.drawable.game_list_video);
						holder.liveing.setText("视频集锦");
						holder.liveing.setTextColor(Color
								.parseColor("#E1961C"));
					}
					holder.tvLeftGoal.setTextColor(Color
							.parseColor("#272727"));
					holder.tvRightGoal.setTextColor(Color
							.parseColor("#272727"));
					GradientDrawable bgShape;
					bgShape=
					(GradientDrawable) holder.tvLeftGoal.getBackground().mutate();
					bgShape.setColor(Color.parseColor("#E7E7E7"));
					bgShape=
					(GradientDrawable) holder.tvRightGoal.getBackground().mutate();
	            	bgShape.setColor(Color.parseColor("#E7E7E7"));
					holder.black_line.setBackgroundColor(Color
							.parseColor("#272727"));
					holder.black_line.setVisibility(View.VISIBLE);
					holder.VS.setVisibility(View.INVISIBLE);

				}


				
					// The strip container is emptied before a freshly inflated scrolling view is
					// added; without that, each rebind of a recycled row would stack another
					// strip. The strip starts on the first title and receives the whole content
					// list.
					if (gameListBean.content!=null &&gameListBean.content.size() > 0) {
						holder.news_auto_roll_ll.removeAllViews();
						holder.showData.setVisibility(View.VISIBLE);
						View TheheadLinesView = View
								.inflate(mContext, R.layout.item_auto_toll_layout, null);
						AutoVerticalScrollTextView news_auto_roll = (AutoVerticalScrollTextView) TheheadLinesView.findViewById(R.id.news_auto_roll);
						news_auto_roll.setText(""+gameListBean.content.get(0).title);
						news_auto_roll.setData(gameListBean.content);
						// Tapping the strip opens the match screen with the news type, which adds
						// the news extra there.
						holder.news_auto_roll_ll.setOnClickListener(new MyOnClickListener(position,"news"));
						holder.news_auto_roll_ll.addView(TheheadLinesView);
					} else {
						holder.showData.setVisibility(View.GONE);
					}
					// The guess entry shows only the first guess title. The news divider is
					// visible only when news exists and no guess entry follows it.
					if (gameListBean.guess!=null && gameListBean.guess.size() > 0) {

						holder.guess_title.setText(gameListBean.guess.get(0).title);

						holder.guess_layout.setVisibility(View.VISIBLE);
						holder.news_line.setVisibility(View.GONE);

					} else {
						holder.guess_layout.setVisibility(View.GONE);
						if (gameListBean.content!=null && gameListBean.content.size() > 0) {
							holder.news_line.setVisibility(View.VISIBLE);

						}else{
							holder.news_line.setVisibility(View.GONE);

						}
					}


				// The row body and the guess info both open the match screen without a type; "more
				// guess" opens GuessActivity directly, with no match id.
				holder.layoutBody.setOnClickListener(new MyOnClickListener(position, ""));
				holder.guess_layout_info.setOnClickListener(new MyOnClickListener(position, ""));
				holder.more_guess.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,GuessActivity.class);
						mContext.startActivity(intent);

					}
				});
			}
		}
		return convertView;
	}

	/**
	 * Wraps the text in an HTML font tag using the bean's colour, or a fixed default when color is
	 * null or empty, puts two spaces inside the tag, and adds <b> when is_bold is 1. For example,
	 * color "#FF0000", text "Lions" and is_bold 1 give <b><font color="#FF0000">Lions
	 * </font></b>. The colour string is inserted unchanged.
	 */
	private void setColorAndBold(GameListBean gameListBean, TextView textView, String text_html) {

		String str_color = "color=\"#505355\"";

		if (gameListBean.color != null) {
			if (!"".equals(gameListBean.color)) {
				str_color = "color=\"" + gameListBean.color + "\"";
			}
		}
		String str_html = "<font " + str_color + ">" + text_html + "  </font>";

		if (1 == gameListBean.is_bold) {
			str_html = "<b>" + str_html + "</b>";
		}
		textView.setText(Html.fromHtml(str_html));

	}

	@Override
	public int getViewTypeCount() {
		// With two view types, each Item's type must be 0 or 1 for ListView recycling to work.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The type stored on each Item drives both the section-or-row choice in getView and the
		// pinning.
		return getItem(position).type;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only date section headers (type 1) stay pinned at the top while scrolling.
		return viewType == 1;
	}

	/**
	 * Captures the row position at bind time and reads the list again when tapped, so it acts on
	 * whatever item sits at that position at click time.
	 */
	private final class MyOnClickListener implements View.OnClickListener {
		private int position;
		private String type;

		public MyOnClickListener(int pos, String type) {
			this.position = pos;
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			GameListBean gameListBean = list.get(position).gameListBean;
			if (gameListBean != null) {
				// Inside a HomeTeamActivity the tap is logged with the team ID and match id, plus
				// a guess event when the match has guesses. Elsewhere, two general match-list
				// events are logged.
				if (null != activity && activity instanceof HomeTeamActivity) {
					ClickEvent.add(mContext, "communityMatchListClick", "teamId ", "" + ID, "matchId", ""
							+ gameListBean.match_id);
					if (gameListBean.guess != null && gameListBean.guess.size() > 0)
						ClickEvent.add(context, "teamMatchListOpenGuess");
				} else {
					ClickEvent.add(context, "matchListOpenMatch");
					ClickEvent.add(mContext, "matchListClick", "matchId", "" + gameListBean.match_id);
				}

				Intent in = new Intent();
				in.setClass(context, GOTeamGameActivity.class);
				// The news extra is added only for the news listener and only when news content
				// exists; matchId is passed on every tap.
				if (!(type == null || "".equals(type))) {
					if ("news".equals(type) && gameListBean.content != null && gameListBean.content.size() > 0) {
						in.putExtra("matchType", "news");
					}
				}
				in.putExtra("matchId", gameListBean.match_id);
				context.startActivity(in);
			}

		}
	}

}
