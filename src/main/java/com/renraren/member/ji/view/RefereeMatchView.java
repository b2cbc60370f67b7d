/*
 * A FrameLayout card that shows one football match and a referee rating panel under it.
 * updateMatchView fills in the league, the teams, the logos (loaded with Glide) and the text and
 * badges for the match status. In its finally block it always calls updateDataView, which sorts
 * the referee's options by value. That method then either inflates a row of tappable option cells
 * (not yet rated) or shows the average score. A daemon Timer posts message 1 to mHandler every
 * longTime ms to move a highlight across those cells. Message 2 splits two images by weight, fed
 * step by step from a thread that jisuanHome starts.
 */
package com.renraren.member.ji.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.activity.GOTeamGameActivity;
import com.renraren.member.bean.MatchBean;
import com.renraren.member.bean.OptionBean;
import com.renraren.member.bean.Score;
import com.renraren.member.bean.ScoreInfoBean;
import com.renraren.member.callback.callback;
import com.renraren.member.util.GlideCircleTransform;
import com.renraren.member.util.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

 public class RefereeMatchView extends FrameLayout implements callback {

	private static final String TAG = "RefereeMatchView";
	Context context = null;

	ScaleAnimation appearAnimation, disappearAnimation;

	/**
	 * Index of the cell to highlight on the next timer tick. The handler resets -1 or an
	 * out-of-range value to 0 and increments it after each tick, so it cycles through the cells.
	 */
	public int selectedIndex = -1; // 当前选中的索引

	private int preSelected = -1;

	/**
	 * The six fixed title views from the layout. Their count caps how many options updateDataView
	 * renders, and their indexes line up with allData and all_socre_img.
	 */
	private List<TextView> all_socre_title;
	/**
	 * Rebuilt on each updateDataView and filled only in the not-yet-rated branch. While it is null
	 * or empty, timer ticks change nothing.
	 */
	private List<ImageView> all_socre_img;

	public View referee_option_layout;

	public View btn_action_comment, btn_action_share, btn_action_more;

	public View view;

	private TextView hot_count;
	/**
	 * Referee options after sortList, in ascending numeric value, indexed the same way as the
	 * title and image lists.
	 */
	List<OptionBean> allData;
	private LinearLayout score_info, score_choice;
	private ImageView iv_judge;
	private TextView name;
	private LinearLayout not_score_linear, score_linear;
	JSONObject obj;

	private LinearLayout showData;

	public TextView referee_img;

	/**
	 * -1 and -2 are the values of the Android LayoutParams constants MATCH_PARENT and
	 * WRAP_CONTENT.
	 */
	private static final int FILL_PARENT = -1;
	private static final int WRAP_CONTENT = -2;
	private static final int MATCH_PARENT = -1;

	private RotateTextView tv_score_befor;

	public View referee_info_layout;

	public View main_layout;
	private View yinying_bottom;

	public RefereeMatchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The constructor already starts a timer, so the first attach skips this. Only after a
		// detach has cancelled and nulled the timer does a re-attach start a new one.
		if (timer == null) {
			getPromptNumber();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the ticks while the view is off screen; nulling the field lets onAttachedToWindow
		// restart them.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void initAnimation() {

		// Grows a title from zero size about its centre in 150 ms; the shrinking animation below
		// takes 50 ms. Both instances are shared by all six titles.
		appearAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		appearAnimation.setDuration(150L);

		disappearAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		disappearAnimation.setDuration(50L);
	}

	public RefereeMatchView(Context context) {
		this(context, null);
	}

	public List<OptionBean> getList() {
		return allData;
	}

	public void init(String league_id) {
		initDataByHttp();

	}

	public RefereeMatchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initAnimation();
		initView();
		// Animations and views are set up before the timer starts. Ticks that arrive before any
		// data is bound do nothing, because all_socre_img is still null.
		getPromptNumber();
	}

	private void initView() {

		Typeface typeFace = Typeface.createFromAsset(context.getAssets(),
				"fonts/Noteworthy-Bold.otf");

		// Inflating with attachToRoot true returns this view itself, so the click listener set
		// later on view covers the whole card.
		view = LayoutInflater.from(context).inflate(R.layout.view_referee_match, this, true);
		main_layout = view.findViewById(R.id.main_layout);
		BaseActivity.tranGroupAndChild(main_layout);

		all_socre_title = new ArrayList<TextView>();
		all_socre_title.add((TextView) view.findViewById(R.id.test1));
		all_socre_title.add((TextView) view.findViewById(R.id.test2));
		all_socre_title.add((TextView) view.findViewById(R.id.test3));
		all_socre_title.add((TextView) view.findViewById(R.id.test4));
		all_socre_title.add((TextView) view.findViewById(R.id.test5));
		all_socre_title.add((TextView) view.findViewById(R.id.test6));

		referee_option_layout = view.findViewById(R.id.referee_option_layout);

		btn_action_comment = view.findViewById(R.id.btn_action_comment);

		btn_action_share = view.findViewById(R.id.btn_action_share);

		btn_action_more = view.findViewById(R.id.btn_action_more);

		referee_info_layout = view.findViewById(R.id.referee_info_layout);

		hot_count = (TextView) view.findViewById(R.id.hot_count);

		score_info = (LinearLayout) view.findViewById(R.id.socre_info);

		score_choice = (LinearLayout) view.findViewById(R.id.socre_choice);

		iv_judge = (ImageView) view.findViewById(R.id.iv_judge);
		name = (TextView) view.findViewById(R.id.name);
		not_score_linear = (LinearLayout) view.findViewById(R.id.not_score_linear);
		score_linear = (LinearLayout) view.findViewById(R.id.score_linear);
		tv_score_befor = (RotateTextView) view.findViewById(R.id.tv_score_befor);
		// Tilts the average-score text by 350 degrees and applies the font loaded from assets
		// above.
		tv_score_befor.setDegrees(350);
		tv_score_befor.setTypeface(typeFace);

		showData = (LinearLayout) view.findViewById(R.id.showData);
		referee_img = (TextView) view.findViewById(R.id.referee_img);
	}

	public void initDataByDB() {
		// Passing null makes updateDataView skip all its work, so the panel keeps whatever it
		// showed before.
		updateDataView(null);
	}

	public void initDataByHttp() {
	}

	// 排序
	private void sortList() {
		if (allData != null && allData.size() > 0) {
			for (int i = 0; i < allData.size(); i++) {
				for (int j = 0; j < allData.size() - i - 1; j++) {
					int c_value = Integer.parseInt(allData.get(j).getValue());
					int n_value = Integer.parseInt(allData.get(j + 1).getValue());
					if (c_value > n_value) {
						OptionBean temp = allData.get(j);
						allData.set(j, allData.get(j + 1));
						allData.set(j + 1, temp);
					}
				}
			}
		}
	}

	public void updateMatchView(MatchBean itemData) {
		// With null data, the inner overload throws on the first getter, the exception is caught,
		// and updateDataView(null) then does nothing.
		if (itemData != null) {
			updateMatchView(itemData, itemData.getReferee());
		} else {
			updateMatchView(null, null);
		}

	}

	public void updateMatchView(final MatchBean itemData, final ScoreInfoBean referee) {

		// Views are looked up again on every bind rather than cached in fields.
		TextView data_league_name = (TextView) view.findViewById(R.id.data_league_name);
		TextView live_img = (TextView) view.findViewById(R.id.live_img);
		TextView quiz_img = (TextView) view.findViewById(R.id.quiz_img);
		TextView video_img = (TextView) view.findViewById(R.id.video_img);
		TextView game_img = (TextView) view.findViewById(R.id.game_img);
		TextView home_team_name = (TextView) view.findViewById(R.id.home_team_name);
		TextView away_team_name = (TextView) view.findViewById(R.id.away_team_name);
		ImageView home_team_logo = (ImageView) view.findViewById(R.id.home_team_logo);

		ImageView away_team_logo = (ImageView) view.findViewById(R.id.away_team_logo);

		TextView data_league_type = (TextView) view.findViewById(R.id.data_league_type);

		TextView data_league_score = (TextView) view.findViewById(R.id.data_league_score);

		try {

			// A round that is null, empty or "0" shows the league name alone; round "5" gives the
			// league name followed by "-第5轮".
			if (itemData.getRound() == null || "".equals(itemData.getRound())
					|| "0".equals(itemData.getRound())) {
				data_league_name.setText("" + itemData.getLeague_name());
			} else {
				data_league_name.setText(itemData.getLeague_name() + "-第"
						+ itemData.getRound() + "轮");
			}

			home_team_name.setText("" + itemData.getHome_team_name());

			away_team_name.setText("" + itemData.getAway_team_name());

			Glide.with(context).load(itemData.getHome_team_logo())
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.logo_team)
					.error(R.drawable.logo_team).into(home_team_logo);

			Glide.with(context).load(itemData.getAway_team_logo())
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.logo_team)
					.error(R.drawable.logo_team).into(away_team_logo);

			// Status "1" shows week and kickoff time. Status "2" shows the goals, e.g. "2:1", and
			// shows the live badge only when is_data_live is 1. Status "3" shows the final goals
			// and the referee badge. Any other status leaves the previous text and badges in
			// place.
			if (itemData.getStatus() != null && !"".equals(itemData.getStatus())) {

				if ("1".equals(itemData.getStatus())) {
					data_league_type.setText(itemData.getWeek() + " ");
					data_league_score.setText("" + itemData.getTime());
					live_img.setVisibility(View.GONE);
					referee_img.setVisibility(View.GONE);

				}

				if ("2".equals(itemData.getStatus())) {
					data_league_type.setText("进行中 ");
					data_league_score.setText(itemData.getHome_goal() + ":"
							+ itemData.getAway_goal());
					if (1 == itemData.getIs_data_live()) {
						live_img.setVisibility(View.VISIBLE);
					} else {
						live_img.setVisibility(View.GONE);
					}

					referee_img.setVisibility(View.GONE);

				}

				if ("3".equals(itemData.getStatus())) {
					data_league_type.setText("已完赛 ");
					data_league_score.setText(itemData.getHome_goal() + ":"
							+ itemData.getAway_goal());
					live_img.setVisibility(View.GONE);

					referee_img.setVisibility(View.VISIBLE);

				}

			}

			// The card opens GOTeamGameActivity with the match id and type "score" for any
			// non-empty status except "0". A null itemData never reaches this line.
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (itemData.getStatus() != null
							&& !"".equals(itemData.getStatus())
							&& !"0".equals(itemData.getStatus())) {
						Intent in = new Intent();
						in.setClass(context, GOTeamGameActivity.class);
						in.putExtra("matchId",
								itemData.getMatch_id());
						in.putExtra("matchType", "score");
						context.startActivity(in);
					}

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even when the match fields threw, so the referee panel is always refreshed with
			// the given referee.
			updateDataView(referee);
		}
	}

	public void updateDataView(ScoreInfoBean referee) {

		if (referee != null) {

			Score socre = referee.getScore();

			try {
				hot_count.setText(referee.getComment_count() + "热议");

				// If getScore returned null, this throws and the catch keeps the previous allData,
				// which the loop below may still render.
				allData = socre.getOption();

				sortList();

			} catch (Exception e) {
			}

			// Treated as not rated when the average is exactly 0.0 and is_score is 0. In that case
			// the option picker is shown; otherwise the average score is shown.
			if (socre != null && 0.0 == socre.getAverage_score()
					&& socre.getIs_score() == 0) {
				isShow = true;
				not_score_linear.setVisibility(View.VISIBLE);
				score_linear.setVisibility(View.INVISIBLE);

				referee_option_layout.setVisibility(View.VISIBLE);

				score_info.setVisibility(View.GONE);

				score_choice.setVisibility(View.VISIBLE);

			} else {
				isShow = false;
				if (socre != null) {
					// Keeps one digit after the point by cutting the string; e.g. 7.25 gives
					// "7.25", indexOf(".") is 1, so the substring is "7.2".
					String score = socre.getAverage_score() + "";
					tv_score_befor.setText(score.substring(0,
							score.indexOf(".") + 2));
				}
				not_score_linear.setVisibility(View.INVISIBLE);
				score_linear.setVisibility(View.VISIBLE);

				referee_option_layout.setVisibility(View.GONE);

				score_info.setVisibility(View.VISIBLE);

				score_choice.setVisibility(View.GONE);
			}

			// A fresh list means the timer highlights only the cells from this render.
			all_socre_img = new ArrayList<ImageView>();

			// Both containers are cleared so repeated binds don't stack cells.
			showData.removeAllViews();
			score_info.removeAllViews();
			try {
				if (allData != null) {
					// Stops at the shorter of the option list and the six title slots, so a
					// seventh option is not shown.
					for (int i = 0; i < allData.size()
							&& i < all_socre_title.size(); i++) {

						if (isShow) {

							if (context != null) {

								View view = LayoutInflater.from(context)
										.inflate(
												R.layout.new_score_before_layout,
												null);
								TextView score_number = (TextView) view
										.findViewById(R.id.score_number);
								ImageView iv_score_5 = (ImageView) view
										.findViewById(R.id.iv_score_5);
								iv_score_5
										.setBackgroundResource(allData.get(i)
												.getIconResId(false));
								score_number.setText("" + allData.get(i).getValueShow());

								all_socre_title.get(i).setText(
										allData.get(i).getTitle());
								all_socre_img.add(iv_score_5);

								// The tag carries the OptionBean so subListener can tell which
								// option was tapped.
								view.setTag(allData.get(i));
								view.setOnClickListener(subListener);
								BaseActivity.tranGroupAndChild(view);
								// Each cell has a design width of 90 and weight 1; every cell
								// after the first gets a 27-unit left gap.
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										BaseActivity.tranWidth(90),
										LinearLayout.LayoutParams.WRAP_CONTENT,
										1);
								if (i != 0) {
									params.leftMargin = BaseActivity
											.tranWidth(27);
								}
								showData.addView(view, params);

							}

						} else {

							if (context != null) {
							}

						}
					}
				}

				// The avatar is cropped to a circle and loaded through the application context.
				Glide.with(context.getApplicationContext())
						.load(referee.getAvatar())
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.placeholder(R.drawable.portrait_img)
						.transform(new GlideCircleTransform(context))
						.error(R.drawable.portrait_img).into(iv_judge);

				UIUtils.setText(name, referee.getName());

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	View.OnClickListener subListener = null;

	/**
	 * Must be called before updateDataView, because the listener is read when the cells are
	 * inflated.
	 */
	public void setClick(OnClickListener subListener) {

		this.subListener = subListener;

	}

	// 每1.5秒执行一次提示变化
	public static int longTime = 1500;

	private Timer timer;
	private myTimerTask timerTask;

	private class myTimerTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer thread, so it only posts a message; the view changes happen on
			// mHandler's thread.
			Message message = new Message();
			message.what = 1;
			mHandler.sendMessage(message);
		}
	}

	private void getPromptNumber() {
		timerTask = new myTimerTask();
		// A daemon timer with zero delay, so the first tick fires at once.
		timer = new Timer(true);
		timer.schedule(timerTask, 0, longTime);
	}

	/**
	 * Overrides dispatchMessage, so messages are handled here directly, not through handleMessage.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:

				if (all_socre_img != null && all_socre_img.size() > 0) {
					selectedIndex = selectedIndex == -1
							|| selectedIndex >= all_socre_img.size() ? 0
							: selectedIndex;
					// Every title is hidden and every icon reset to its unselected form before the
					// selected cell is marked.
					for (int j = 0; j < all_socre_img.size(); j++) {
						all_socre_title.get(j).setVisibility(View.INVISIBLE);
						all_socre_img.get(j).setImageResource(
								allData.get(j).getIconResId(false));
					}

					for (int j = 0; j < all_socre_img.size(); j++) {
						if (selectedIndex == j) {
							// Every title was hidden just above, so this test passes on each tick
							// and the selected title replays the grow animation.
							if (all_socre_title.get(selectedIndex)
									.getVisibility() != View.VISIBLE) {
								all_socre_title.get(selectedIndex).startAnimation(appearAnimation);
								all_socre_title.get(selectedIndex).setVisibility(View.VISIBLE);

							}

							all_socre_img.get(selectedIndex)
									.setImageResource(allData.get(selectedIndex).getIconResId(true));
						} else {
							final int index = j;
							if (all_socre_title.get(j).getVisibility() == View.VISIBLE) {
								all_socre_title.get(j).startAnimation(disappearAnimation);
								disappearAnimation.setAnimationListener(new Animation.AnimationListener() {
											@Override
											public void onAnimationStart(Animation animation) {
											}
											@Override
											public void onAnimationRepeat(Animation animation) {
											}
											@Override
											public void onAnimationEnd(Animation animation) {
												all_socre_title.get(index)
														.setVisibility(
																View.INVISIBLE);

											}
										});
							}

							all_socre_img.get(j).setImageResource(
									allData.get(j).getIconResId(false));
						}
					}
					// With five cells the index runs 0 to 4. The next tick sees 5, which is not
					// below the size, and resets it to 0.
					selectedIndex++;
				}

				break;
			case 2:
				try {
					// obj holds two image views whose weights split 100: a process of 30 gives the
					// first 30 and the second 70. A malformed message is caught and ignored.
					List<ImageView> ivList = (List<ImageView>) msg.obj;
					ImageView iv = ivList.get(0);
					ImageView iv2 = ivList.get(1);
					Bundle data = msg.getData();
					int process = data.getInt("process");

					LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
							FILL_PARENT, 0, process);
					iv.setLayoutParams(param1);

					LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
							FILL_PARENT, 0, 100 - process);
					iv2.setLayoutParams(param2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};



	private void jisuanHome(final float home,final ImageView iv,final ImageView iv2) {
		// The fraction is scaled to a percentage; e.g. 0.42 gives 42. The thread then sends 43
		// messages, for 0 through 42, about 5 ms apart.
		final int width = (int) (home * 100);
		Runnable paintTimer = new Runnable() {
			public void run() {

				List<ImageView> ivList = new ArrayList<ImageView>();
				ivList.add(iv);
				ivList.add(iv2);
				for (int i = 0; i <= width; i++) {
					Message msg = new Message();
					msg.obj = ivList;
					msg.what = 2;
					Bundle data = new Bundle();
					data.putInt("process", i);
					msg.setData(data);
					mHandler.sendMessage(msg);
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}
		};
		new Thread(paintTimer).start();

	}

	boolean isShow = false;

	@Override
	public void back() {

	}

}
