/*
 * Shows one referee's score card: avatar, name, area, age and level, plus a row of score options
 * built from either a ScoreInfoBean or a JSON response. updateDataView sorts the options by value
 * and picks one of two modes from the first option's percentage: clickable option icons with
 * titles when it is empty, or animated percentage bars with the truncated average score otherwise.
 * While the view is attached, a daemon Timer posts ticks to mHandler that move a highlight across
 * the option icons. jisuanHome's worker thread posts steps that grow each bar. Both background
 * paths change views only through mHandler.
 */
package com.renraren.member.ji.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.activity.referee.RefereeDetailsActivity;
import com.renraren.member.bean.OptionBean;
import com.renraren.member.bean.Score;
import com.renraren.member.bean.ScoreInfoBean;
import com.renraren.member.callback.callback;
import com.renraren.member.util.GlideCircleTransform;
import com.renraren.member.util.JsonUtil;
import com.renraren.member.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScoreInfoView extends FrameLayout implements callback {
	private static final String TAG = "ScoreInfoView";
	Context context = null;
	View view;
	/**
	 * Tick period in milliseconds for the highlight timer; being static, a new value applies to
	 * every timer scheduled after the change, not to one already running.
	 */
	public static int longTime = 1500;//循环时间
	
	private TextView address;
	private TextView age;
	private TextView level;
	private TextView name;
	View main_layout;

	List<OptionBean> allData;
	/**
	 * The six fixed title views from the layout; option i writes its title into entry i, and the
	 * highlight tick shows only the selected one.
	 */
	private List<TextView> all_socre_title;
	/**
	 * Icons of the options built in the no-percentage mode, in sorted order; rebuilt on each
	 * update and left empty in the percentage mode, so ticks then do nothing.
	 */
	private List<ImageView> all_socre_img;
	JSONObject obj;
	LinearLayout score_info,score_choice;
	/**
	 * Index the next tick highlights; -1 or a value past the last icon restarts at 0. It is
	 * public, so a caller can move the highlight.
	 */
	public int selectedIndex = -1;
	private int preSelected = -1;

	private LinearLayout not_score_linear;
	boolean isShow =false;
	private LinearLayout score_linear;
	private ImageView iv_judge;
	private RotateTextView tv_score_befor;
	ScaleAnimation appearAnimation;
	ScaleAnimation disappearAnimation;
	
	/**
	 * Attached to each option view when that view is built, so setClick must come before
	 * updateDataView for a new listener to reach the options.
	 */
	View.OnClickListener subListener =null;

	public void setClick(View.OnClickListener subListener){
		this.subListener = subListener;
	}
	public ScoreInfoView(Context context) {
		this(context, null);
	}

	public ScoreInfoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScoreInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initAnimation();
		initView();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getPromptNumber();
	}
	
	private void initAnimation() {
		// Titles grow from nothing to full size around their centre in 150 ms when selected; the
		// disappear animation reverses this in 50 ms.
		appearAnimation = new ScaleAnimation(0f, 1f, 0f, 1f,  
	            Animation.RELATIVE_TO_SELF, 0.5f,  
	            Animation.RELATIVE_TO_SELF, 0.5f); 
		appearAnimation.setDuration(150);
		
		disappearAnimation = new ScaleAnimation(1f, 0f, 1f, 0f,  
	            Animation.RELATIVE_TO_SELF, 0.5f,  
	            Animation.RELATIVE_TO_SELF, 0.5f); 
		disappearAnimation.setDuration(50); 
	}

	public void init(String league_id) {
		initDataByHttp();
	}

	/**
	 * 初始化一些界面
	 */
	private void initView() {
		
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Noteworthy-Bold.otf");

		// Inflated with attachToRoot true, so the layout becomes this FrameLayout's child and view
		// is this view itself; findViewById on either reaches the same tree.
		view = LayoutInflater.from(context).inflate(
				R.layout.view_socre_info_layout, this, true);
		main_layout = view.findViewById(R.id.main);
		BaseActivity.tranGroupAndChild(main_layout);
		all_socre_title = new ArrayList<TextView>();
		all_socre_title.add((TextView) view.findViewById(R.id.test1));
		all_socre_title.add((TextView) view.findViewById(R.id.test2));
		all_socre_title.add((TextView) view.findViewById(R.id.test3));
		all_socre_title.add((TextView) view.findViewById(R.id.test4));
		all_socre_title.add((TextView) view.findViewById(R.id.test5));
		all_socre_title.add((TextView) view.findViewById(R.id.test6));
		score_info=(LinearLayout) findViewById(R.id.socre_info);
		score_choice=(LinearLayout) findViewById(R.id.socre_choice);
		
		iv_judge = (ImageView) view.findViewById(R.id.iv_judge);

		address = (TextView) view.findViewById(R.id.address);
		age = (TextView) view.findViewById(R.id.age);
		level = (TextView) view.findViewById(R.id.level);
		name = (TextView) view.findViewById(R.id.name);

		not_score_linear = (LinearLayout) view.findViewById(R.id.not_score_linear);
		score_linear = (LinearLayout) view.findViewById(R.id.score_linear);
		tv_score_befor = (RotateTextView) view.findViewById(R.id.tv_score_befor);
		tv_score_befor.setDegrees(350);
		tv_score_befor.setTypeface(typeface);
		
		showData =(LinearLayout) view.findViewById(R.id.showData);
	}

	/**
	 * 获取一些数据
	 */
	public void initDataByDB() {
	}

	public void initDataByHttp() {
	}

	/**
	 * 从小到大排列
	 */
	private void sortList(){
		// Sorts ascending by the integer value of getValue, for example "3", "1", "2" becomes "1",
		// "2", "3". A non-numeric value throws here, and updateDataView then puts the previous
		// allData back and returns without rebuilding the views.
		if(allData!=null){
			
			if(allData.size()>0){
				for (int i = 0; i < allData.size(); i++) {
					// After pass i the largest i+1 values sit at the end, so the inner bound
					// shrinks by one each pass.
					for (int j = 0; j < allData.size() - i - 1; j++) {
						int bafore = Integer.parseInt(allData.get(j).getValue());
						int after = Integer
								.parseInt(allData.get(j + 1).getValue());
						if (bafore > after) {
							OptionBean temp = allData.get(j);
							allData.set(j, allData.get(j + 1));
							allData.set(j + 1, temp);
						}
					}
				}
			}
		}
	}
	/**
	 * Option views that optionViewClick searches by their OptionBean tag; only the JSONObject
	 * overload of updateDataView adds to it.
	 */
	List<View> allOptionView = new ArrayList<View>();
	/**
	 * 刷新图表
	 * 
	 * @param sib
	 */
	public void updateDataView(ScoreInfoBean sib) {
		Score score= sib.getScore();
		List<OptionBean> oldData = allData;
		
		// Any failure while reading or sorting the options, such as a missing score or a
		// non-numeric value, keeps the previous list and leaves every view as it was.
		try{
			allData = sib.getScore().getOption();
			sortList();
		}catch (Exception e) {
			allData = oldData;
			return;
		}
		
		// The mode depends only on the first option's percentage: null or empty hides proportions
		// and shows choice icons, anything else shows bars and the average score.
		if(allData!=null && allData.size()>0
				&& (allData.get(0).getPercentage()==null||"".equals(allData.get(0).getPercentage()))){
			isShow = true;
			not_score_linear.setVisibility(View.VISIBLE);
			score_linear.setVisibility(View.INVISIBLE);
		}else{
			isShow =false;
			String score_avers= score.getAverage_score()+"";
			// Keeps the average up to one digit after the point without rounding: 8.75 has its
			// point at index 1, so substring(0, 3) gives 8.7.
			tv_score_befor.setText(score_avers.substring(0,score_avers.indexOf(".")+2));
			not_score_linear.setVisibility(View.INVISIBLE);
			score_linear.setVisibility(View.VISIBLE);
		}
		// The icon list is replaced rather than cleared, and both containers are emptied, so each
		// update rebuilds all option views from the sorted list.
		all_socre_img= new ArrayList<ImageView>();
		allOptionView.clear();
		showData.removeAllViews();
		score_info.removeAllViews();
		for (int i = 0; i < allData.size(); i++) {
			if(isShow){//隐藏不显示占比
				if (context != null) {
					score_info.setVisibility(View.GONE);
					score_choice.setVisibility(View.VISIBLE);
					
					View view = null;
					view = LayoutInflater.from(context).inflate(R.layout.new_score_before_layout, null);
					
					TextView score_number = (TextView) view.findViewById(R.id.score_number);
					ImageView iv_score_5 = (ImageView) view.findViewById(R.id.iv_score_5);
					
					// The unselected icon goes in as the background; the timer tick sets the image
					// resource on top, selected for the highlighted option and unselected for the
					// rest.
					iv_score_5.setBackgroundResource(allData.get(i).getIconResId(false));
					score_number.setText(allData.get(i).getValueShow() + "");
					all_socre_title.get(i).setText(allData.get(i).getTitle());
					all_socre_img.add(iv_score_5);
					// The tag carries the OptionBean so the shared click listener, and
					// optionViewClick, can tell which option was picked.
					view.setTag(allData.get(i));
					view.setOnClickListener(subListener);
					
					BaseActivity.tranGroupAndChild(view);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
	                        BaseActivity.tranWidth(90),
	                        LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
	                // Every card but the first gets a left margin, so gaps fall only between
	                // cards; widths and margins pass through BaseActivity.tranWidth.
	                if (i != 0) {
	                    params.leftMargin = BaseActivity.tranWidth(27);
	                }
	                showData.addView(view, params);
				}
				
			}else{//不隐藏占比
				if (context != null) {
					score_info.setVisibility(View.VISIBLE);
					score_choice.setVisibility(View.GONE);
					
					View view = null;
					view = LayoutInflater.from(context).inflate(R.layout.copy_of_proportion_before_layout, null);
					
					TextView score_number = (TextView) view.findViewById(R.id.score_number);
					ImageView progress_bar = (ImageView) view.findViewById(R.id.progress_bar);
					ImageView progress_bar_zhan = (ImageView) view.findViewById(R.id.progress_bar_zhan);
					TextView text_proportion = (TextView) view.findViewById(R.id.text_proportion);
					
					score_number.setText(allData.get(i).getValueShow() + "");
					
					
					// The percentage is parsed as a float, shown through Util.toPercent and handed
					// to jisuanHome, which grows the bar on a worker thread.
					float width_hone = Float.parseFloat(allData.get(i).getPercentage());
					
					
					text_proportion.setText(Util.toPercent(String.valueOf(width_hone)) + "%");
					jisuanHome(width_hone, progress_bar,progress_bar_zhan);
					
					BaseActivity.tranGroupAndChild(view);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
	                        BaseActivity.tranWidth(90),
	                        LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
	                params.gravity = Gravity.CENTER_HORIZONTAL;
	                if (i != 0) {
	                    params.leftMargin = BaseActivity.tranWidth(27);
	                }
	                score_info.addView(view, params);
				}
			}
		}

		// Loads the avatar through the application context, so the request follows the application
		// lifecycle rather than this view's activity, with the portrait drawable shown while
		// loading and on error.
		Glide.with(context.getApplicationContext()).load(sib.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.portrait_img).transform(new GlideCircleTransform(context)).error(R.drawable.portrait_img).into(iv_judge);
		// Each update replaces the listener, so a click opens referee details for the latest data;
		// nothing happens when the referee id is null.
		iv_judge.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {//裁判详情说明
				String referee_id	=sib.getReferee_id();
				if(referee_id!=null){
					Intent in = new Intent();
					in.setClass(context, RefereeDetailsActivity.class);
					in.putExtra("referee_id", referee_id);
					context.startActivity(in);
				}
			}
		});
		name.setText("" + sib.getName());
		address.setText("" + sib.getArea());
		age.setText("" + sib.getAge());
		level.setText("" + sib.getLevel());
	}
	/**
	 * 刷新图表
	 * 
	 * @param jsonObject
	 */
	public void updateDataView(JSONObject jsonObject) {
		JSONObject jsonObject_data; 
		JSONObject jSONObject_score;
		List<OptionBean> oldData = allData;
		try{
			// Reads data, then score, then the option array, and parses it with fastjson into
			// OptionBean objects; any exception along this path restores the previous list and
			// returns before touching views.
			jsonObject_data  = JsonUtil.getJsonObject(jsonObject, "data");
			jSONObject_score  = JsonUtil.getJsonObject(jsonObject_data, "score");
			JSONArray jsonArray_option  = JsonUtil.getJsonArray(jSONObject_score, "option");
			allData = JSON.parseArray(jsonArray_option.toString(), OptionBean.class);
			sortList();
		}catch (Exception e) {
			allData = oldData;
			return;
		}
		
		if(allData!=null && allData.size()>0
				&& (allData.get(0).getPercentage()==null||"".equals(allData.get(0).getPercentage()))){
			isShow = true;
			not_score_linear.setVisibility(View.VISIBLE);
			score_linear.setVisibility(View.INVISIBLE);
		}else{
			isShow =false;
			String score =JsonUtil.getString(jSONObject_score, "average_score");
			// Unlike the bean overload, a value with no point is shown whole: 9 stays 9, while
			// 8.75 becomes 8.7.
			tv_score_befor.setText(score.indexOf(".")<0?score:score.substring(0,score.indexOf(".")+2));
			not_score_linear.setVisibility(View.INVISIBLE);
			score_linear.setVisibility(View.VISIBLE);
		}
		
		all_socre_img= new ArrayList<ImageView>();
		showData.removeAllViews();
		score_info.removeAllViews();
		allOptionView.clear();;
		for (int i = 0; i < allData.size(); i++) {
			if(isShow){//隐藏不显示占比
				if (context != null) {
					score_info.setVisibility(View.GONE);
					score_choice.setVisibility(View.VISIBLE);
					
					View view = null;
					view = LayoutInflater.from(context).inflate(R.layout.new_score_before_layout, null);
					
					TextView score_number = (TextView) view.findViewById(R.id.score_number);
					ImageView iv_score_5 = (ImageView) view.findViewById(R.id.iv_score_5);
					
					iv_score_5.setBackgroundResource(allData.get(i).getIconResId(false));
					score_number.setText(allData.get(i).getValueShow() + "");
					all_socre_title.get(i).setText(allData.get(i).getTitle());
					all_socre_img.add(iv_score_5);
					view.setTag(allData.get(i));
					view.setOnClickListener(subListener);
					
					BaseActivity.tranGroupAndChild(view);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
	                        BaseActivity.tranWidth(90),
	                        LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
	                if (i != 0) {
	                    params.leftMargin = BaseActivity.tranWidth(27);
	                }
	                showData.addView(view, params);
	                // Recording the view here lets optionViewClick find it later by value.
	                allOptionView.add(view);
				}
				
			}else{//不隐藏占比
				if (context != null) {
					score_info.setVisibility(View.VISIBLE);
					score_choice.setVisibility(View.GONE);
					
					View view = null;
					view = LayoutInflater.from(context).inflate(R.layout.copy_of_proportion_before_layout, null);
					
					TextView score_number = (TextView) view.findViewById(R.id.score_number);
					ImageView progress_bar = (ImageView) view.findViewById(R.id.progress_bar);
					ImageView progress_bar_zhan = (ImageView) view.findViewById(R.id.progress_bar_zhan);
					TextView text_proportion = (TextView) view.findViewById(R.id.text_proportion);
					
					score_number.setText(allData.get(i).getValueShow() + "");
					
					
					float width_hone = Float.parseFloat(allData.get(i).getPercentage());
					
					text_proportion.setText(Util.toPercent(String.valueOf(width_hone)) + "%");
					jisuanHome(width_hone, progress_bar,progress_bar_zhan);
					
					BaseActivity.tranGroupAndChild(view);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
	                        BaseActivity.tranWidth(90),
	                        LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
	                params.gravity = Gravity.CENTER_HORIZONTAL;
	                if (i != 0) {
	                    params.leftMargin = BaseActivity.tranWidth(27);
	                }
	                score_info.addView(view, params);
				}
			}
		}

		Glide.with(context.getApplicationContext()).load(JsonUtil.getString(jsonObject_data, "avatar")).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.portrait_img).transform(new GlideCircleTransform(context)).error(R.drawable.portrait_img).into(iv_judge);
		
		iv_judge.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {//裁判详情说明
				// The referee id is read from the captured data object at click time, not when the
				// listener is set.
				String referee_id	=JsonUtil.getString(jsonObject_data, "referee_id");
				if(referee_id!=null){
					Intent in = new Intent();
					in.setClass(context, RefereeDetailsActivity.class);
					in.putExtra("referee_id", referee_id);
					context.startActivity(in);
				}
					
				
			}
		});
		name.setText("" + JsonUtil.getString(jsonObject_data, "name"));
		address.setText("" + JsonUtil.getString(jsonObject_data, "area"));
		age.setText("" + JsonUtil.getString(jsonObject_data, "age"));
		level.setText("" + JsonUtil.getString(jsonObject_data, "level"));
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops further ticks; a cancelled Timer cannot be rescheduled, so getPromptNumber builds
		// a new one on the next attach.
		if (timer != null) {
			timer.cancel();
		}
	}

	private Timer timer;
	private myTimerTask timerTask;

	private class myTimerTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the timer's own thread, so it only posts message 1 and leaves all view
			// changes to mHandler.
			Message message = new Message();
			message.what = 1;
			mHandler.sendMessage(message);
		}

	}

	

	/**
	 * Called from onAttachedToWindow, so the highlight cycle runs while attached at a period of
	 * longTime ms. It only acts once all_socre_img has entries. The timer is daemon and is
	 * cancelled in onDetachedFromWindow.
	 */
	private void getPromptNumber() {
		 timerTask = new myTimerTask();
		 timer = new Timer(true);
		 timer.schedule(timerTask, 0, longTime);
	}

	/**
	 * Created with no Looper argument, so it is bound to the thread that constructs this view, and
	 * messages from both background threads are handled there. It overrides dispatchMessage, so
	 * every message goes through this switch.
	 */
	public Handler mHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				
				if(all_socre_img!=null&&all_socre_img.size()>0){
					
					// Example with three icons: ticks highlight 0, 1, 2; selectedIndex then
					// reaches 3, which is reset to 0 on the next tick.
					selectedIndex = selectedIndex==-1?0:((selectedIndex>=all_socre_img.size())?0:selectedIndex);
					
					// This pass hides every title and resets every icon, so the selected title is
					// always invisible at the check below and replays its appear animation each
					// tick.
					for(int i = 0 ;i<all_socre_img.size();i++){
						all_socre_title.get(i).setVisibility(View.INVISIBLE);
						// Icon i belongs to allData entry i because both were filled in the same
						// loop of updateDataView.
						all_socre_img.get(i).setImageResource(allData.get(i).getIconResId(false));
					}

					for(int i = 0 ;i<all_socre_img.size();i++){
						if(selectedIndex==i){
							if(all_socre_title.get(selectedIndex).getVisibility()!=View.VISIBLE){
								all_socre_title.get(selectedIndex).startAnimation(appearAnimation);
								all_socre_title.get(selectedIndex).setVisibility(View.VISIBLE);
							}
							
							all_socre_img.get(selectedIndex).setImageResource(allData.get(selectedIndex).getIconResId(true));
							
							
						}else{
							if(all_socre_title.get(i).getVisibility()==View.VISIBLE){
								all_socre_title.get(i).startAnimation(disappearAnimation);
								final int index = i;
								disappearAnimation.setAnimationListener(new Animation.AnimationListener() {
									@Override
									public void onAnimationStart(Animation arg0) {
									}
									@Override
									public void onAnimationRepeat(Animation arg0) {
									}
									@Override
									public void onAnimationEnd(Animation arg0) {
										all_socre_title.get(index).setVisibility(View.INVISIBLE);
									}
								});
								
							}
							
							all_socre_img.get(i).setImageResource(allData.get(i).getIconResId(false));
						}
					}
					selectedIndex++;
					
				}

				break;
			case 2:
				try{
					
					
					// msg.obj holds the two bars of one card in the order jisuanHome adds them; a
					// wrong payload is caught and only printed.
					List<ImageView> list = (List<ImageView>) msg.obj;
					
					ImageView progress_bar = list.get(0);
					ImageView progress_bar_zhan = list.get(1);
					
					Bundle data = msg.getData();
					int index = data.getInt("process");
					
					// With height 0 the weights split the parent's height: step 40 gives the first
					// bar weight 40 and the second 60.
					LinearLayout.LayoutParams l_hone = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 0, index);

					progress_bar.setLayoutParams(l_hone);

					LinearLayout.LayoutParams l_kecheng2 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 0, 100 - index);

					progress_bar_zhan.setLayoutParams(l_kecheng2);
					
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				
				break;

			default:
				break;
			}
		}
	};
	private LinearLayout showData;

	/**
	 * 計算主客比例
	 */
	private void jisuanHome(float home, ImageView progressBar, ImageView progressBarZhan) {
		// Width is the whole-number percentage from Util.toPercent; the thread sends Width + 1
		// steps, 0 through Width, about 5 ms apart, so 40 animates over roughly 200 ms.
		final int Width = Util.toPercent(String.valueOf(home));//百分比
		Runnable mRunnable = new Runnable() {
			public void run() {

				List<ImageView> ivList = new ArrayList<ImageView>();
				ivList.add(progressBar);
				ivList.add(progressBarZhan);
				
				for (int i = 0; i <= Width; i++) {
					Message msg = new Message();
					msg.obj = ivList;
					
					msg.what = 2;
					
					Bundle data = new Bundle();
					data.putInt("process", i);
					msg.setData(data);
					// The thread never touches the views itself; each step is handed to mHandler,
					// which applies the weights on its own thread.
					mHandler.sendMessage(msg);
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			};
		};
		Thread thr = new Thread(mRunnable);
		thr.start();
	}


	@Override
	public void back() {
	}
	
	
	/**
	 * 选中传过来的评分tv,模拟点击事件
	 * @param tv_score
	 */
	public void optionViewClick(String tv_score){
		try{
			// Finds the option whose value equals tv_score and clicks its view, which runs the
			// listener set through setClick. With no match nothing happens, and exceptions such as
			// a null tv_score are caught and printed.
			if(allOptionView!=null&&allOptionView.size()>0){
				
				for (int i = 0; i < allOptionView.size(); i++) {
					View view = allOptionView.get(i);
					OptionBean ob = (OptionBean) view.getTag();
					if(tv_score.equals(ob.getValue())){
						view.performClick();
						break;
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	public List<OptionBean> getList(){
		
		// Returns the same list the view uses, not a copy, so changes by the caller also affect
		// the icons the timer looks up.
		return allData;
	}
}
