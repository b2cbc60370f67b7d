/*
 * Shows one debate detail screen: a VoteFloatTitleLayout pager holds a single comment fragment,
 * and two bottom buttons let the user back the left or right side, comment, report the thread or
 * share it. Detail JSON comes in through updateVoteView, which stores the parsed bean in nvb,
 * fills the share strings and switches the bottom bar between the vote buttons and the comment
 * bar. Click handlers depend on that state: voting and sharing do nothing until nvb is set. A vote
 * is posted by Volley from a background thread, and a success reply, a retry tap or certain
 * results from child screens reload the comment fragment through initDataByHttp. Login is checked
 * before voting or reporting.
 */
package com.renraren.member.newsvote;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.BaseActivity;
import com.renraren.member.BaseFragmentActivity;
import com.renraren.member.R;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.ReportActivity;
import com.renraren.member.activity.VoteInputActivity;
import com.renraren.member.adapter.fragmentpageradapter.TitleFragmentPagerAdapter;
import com.renraren.member.bean.NewsVoteBean;
import com.renraren.member.bean.NewsVoteDetailBean;
import com.renraren.member.callback.OnFragmentSelectedListener;
import com.renraren.member.callback.SharePlatformActionListener;
import com.renraren.member.callback.callback;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.fragment.NewsVoteCommentFragment;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.listener.NoDoubleClickListener;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.util.PLToast;
import com.renraren.member.ji.view.BasePopupWindow;
import com.renraren.member.ji.view.LoadingTitleDialog;
import com.renraren.member.util.ToastUtil;
import com.renraren.member.util.Util;
import com.renraren.member.view.ShareView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class NewsVoteActivity extends BaseFragmentActivity implements callback , ShareView.ClickShareAction, PlatformActionListener{
	/**
	 * Page name string; it is public and is not read anywhere in this class.
	 */
	public String mPageName = "辩论场详情";
	private ShareView mShareView;
	public View activity_title_info;
	public VoteFloatTitleLayout floatTitleLayout;
	private View layout_add_vote;
	public RelativeLayout score_rel;
	public FrameLayout loadingLayout;
	private Button again_btn;
	private RelativeLayout again_rel;
	private View view_share;
	/**
	 * Public flag that onCreate resets to false; nothing in this class sets it to true.
	 */
	public boolean isFragmentLoaded;
	
	private RelativeLayout.LayoutParams paramsScoreRel;
	public TextView tv_left_goal, tv_right_goal;
	public TextView tv_left_num ,tv_right_num;
	View parentView;
	View more_action;
	LoadingTitleDialog loadingTitleDialog;
	TitleFragmentPagerAdapter adapter;
	List<Fragment> list;
	NewsVoteCommentFragment newsVoteCommentFragment;
	NoDoubleClickListener onclick;
	View btn_add_right;
	View btn_add_left;
	View show_input;
	View show_share;
	public String content_id;
	private LinearLayout ll_popup;
	private PopupWindow popupWindow;
	private List<OnFragmentSelectedListener> listOnFragmentSelectedListener;
	TextView tv_delete;
	TextView tv_add_left;
	TextView tv_add_right;
	/**
	 * One-based side index ("1" left, "2" right) that the comment button passes to addVoteSupport;
	 * it is set by updateVoteView from the side already voted, or by a direct vote.
	 */
	String add_support_id;
	public String matchType;
	/**
	 * The share fields start empty and stay empty until updateVoteView fills them from the bean,
	 * so a share before that would send blank text.
	 */
	private String shareTitle = "";
	private String shareContent = "";
	private String shareImg = "";
	private String shareUrl = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentView = LayoutInflater.from(NewsVoteActivity.this).inflate(R.layout.activity_news_vote,null);
		setContentView(parentView);
		listOnFragmentSelectedListener = new ArrayList<OnFragmentSelectedListener>();
		// Reset before any data loads, since the flag is public state that other code can read.
		isFragmentLoaded = false;
		content_id = getIntent().getStringExtra("content_id");
		// Logs a click event keyed by the content id; a missing extra is logged as the text "null"
		// because of the string concatenation.
		ClickEvent.add(NewsVoteActivity.this, "newsListClick", "newsId", "" + content_id);
		// Order matters: initView and initPopupWindow both attach onclick, so it must exist first,
		// and the more_action handler needs popupWindow, which initPopupWindow creates last.
		initListener();
		initView();
		initPopupWindow();		
		
	}
	
	/**
     * 监听器：Listener
     */
    private void initListener() {
    	// One click handler, chosen by view id, serves the bottom bar, the share toggle and the
    	// rows of the report popup.
    	onclick = new NoDoubleClickListener(NewsVoteActivity.this, 200, "") {
			@Override
			public void onNoDoubleClick(View v) {
				switch (v.getId()) {
				case R.id.more_action:
					// With no usable content id there is nothing to report, so the menu is not
					// opened.
					if (content_id == null || "0".equals(content_id)) {
						return;
					}
					if (popupWindow.isShowing()) {
						ll_popup.clearAnimation();
						popupWindow.dismiss();
					} else {
						// The popup's inner layout is animated in before showing; every dismiss
						// path clears that animation.
						ll_popup.startAnimation(AnimationUtils.loadAnimation(NewsVoteActivity.this, R.anim.activity_translate_in));
						popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
					}
					break;
				case R.id.btn_add_left:
					// "1" and "2" are one-based side indexes; addVoteSupport subtracts one, so "1"
					// picks vote.get(0), the left side.
					addVoteSupport("1",false);
					break;
				case R.id.btn_add_right:
					addVoteSupport("2",false);
					break;
				case R.id.show_input:
					// If add_support_id is still null, parseInt in addVoteSupport fails and the
					// index falls back to 1, the left side.
					addVoteSupport(add_support_id,true);
					break;
				case R.id.show_share:
					// Sharing waits for nvb, because the share text and URL come from it.
					if(nvb != null)
					{
						if (mShareView.isShow()) {
						mShareView.dismiss();
						} else {
							mShareView.show();
						}
					}
					break;
				case R.id.btn_delete:
				case R.id.delete_text:
					// Reporting needs a login; when logged out the login screen opens and the
					// popup stays shown.
					if (BaseActivity.needLogin()) {
						Intent in = new Intent();
						in.setClass(NewsVoteActivity.this, LoginActivity.class);
						startActivity(in);	
					} else {
						Intent in = new Intent();
						in.putExtra("res_name", "thread");
						in.putExtra("res_id", "" + content_id);
						in.setClass(NewsVoteActivity.this, ReportActivity.class);
						startActivity(in);	
						popupWindow.dismiss();
						ll_popup.clearAnimation();
					}
					break;
				case R.id.btn_popupwindow_cancel:		
					popupWindow.dismiss();
					ll_popup.clearAnimation();
					break;
				default:
					break;
				}
			}
		};
    }
    
    /**
     * 初始化view
     */
    @SuppressLint("CutPasteId")
	private void initView() {
    	input_linear = findViewById(R.id.input_linear);
    	loadingLayout = (FrameLayout) findViewById(R.id.loadingLayout);
    	btn_add_right = findViewById(R.id.btn_add_right);
    	btn_add_left = findViewById(R.id.btn_add_left);
    	tv_add_right = (TextView) findViewById(R.id.tv_add_right);
    	tv_add_left = (TextView) findViewById(R.id.tv_add_left);
    	show_input = findViewById(R.id.show_input);
    	show_share = findViewById(R.id.show_share);
    	more_action = findViewById(R.id.more_action);
    	btn_add_right.setOnClickListener(onclick);
    	btn_add_left.setOnClickListener(onclick);
    	show_input.setOnClickListener(onclick);
    	show_share.setOnClickListener(onclick);
    	more_action.setOnClickListener(onclick);
    	
    	floatTitleLayout = (VoteFloatTitleLayout) findViewById(R.id.ftl);
    	layout_add_vote = findViewById(R.id.layout_add_vote);
    	input_linear = findViewById(R.id.input_linear);
    	BaseActivity.tranGroupAndChild(input_linear);
    	activity_title_info = findViewById(R.id.activity_title_info);
    	// Starts fully transparent; the scroll listener fades it in as the header collapses.
    	activity_title_info.setAlpha(0);
    	score_rel = (RelativeLayout) findViewById(R.id.activity_score_rel);
    	tv_left_goal =  (TextView) findViewById(R.id.activity_tv_left_goal);
    	tv_left_num =  (TextView) findViewById(R.id.activity_tv_left_num);
    	tv_right_num  =  (TextView) findViewById(R.id.activity_tv_right_num);
    	tv_right_goal =  (TextView) findViewById(R.id.activity_tv_right_goal);
    	// The pager gets exactly one page, the comment fragment, with the title "辩论场".
    	adapter = new TitleFragmentPagerAdapter(getSupportFragmentManager());
    	list = new ArrayList<Fragment>();
    	newsVoteCommentFragment = new NewsVoteCommentFragment();  	
    	list.add(newsVoteCommentFragment);
    	List<String> listTitle = new ArrayList<String>();
    	listTitle.add("辩论场");
    	adapter.addTitle(listTitle);
    	adapter.addItem(list);
        floatTitleLayout.setAdapter(adapter);
        floatTitleLayout.setTitleHeight(44);
        floatTitleLayout.setPagerScrollType(VoteFloatTitleLayout.PagerScrollType.scrollSmooh);
        floatTitleLayout.setOnFloatTitleScrollListener(new MyOnFloatTitleScrollListener());
        floatTitleLayout.setOnPageChangeListener(new MyOnPageChangeListener());
        findViewById(R.id.title_user).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        again_rel = (RelativeLayout) findViewById(R.id.again_rel);
        again_btn = (Button) findViewById(R.id.again_btn);
        // Retry asks the fragment to fetch its data again; the fragment is expected to call
        // updateVoteView and setAgainVisiable in turn.
        again_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(newsVoteCommentFragment != null){
					newsVoteCommentFragment.initDataByHttp();
				}				
			}
			});
        
        view_share = findViewById(R.id.view_share);
        mShareView = (ShareView) findViewById(R.id.share_View);
        mShareView.setEnabled(true);
        mShareView.setShareInterface(this);
        // While the share panel is visible, an overlay view is shown behind it; tapping that
        // overlay dismisses the panel.
        mShareView.setOnShareStatusListener(new ShareView.onShareStatusListener() {

			@Override
			public void onShow() {
				view_share.setVisibility(View.VISIBLE);
				
			}

			@Override
			public void onDismiss() {
				view_share.setVisibility(View.GONE);			
			}
		});
        
        view_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mShareView.isShow()) {
					mShareView.dismiss();
				}
			}
		}); 
        
        
    }
    
    /**
     * Takes a View visibility constant; the null check covers calls made before initView has found
     * the retry layout.
     */
    public void setAgainVisiable(int visiable){
    	if(again_rel != null){
    		again_rel.setVisibility(visiable);
    	}
    }

    private final class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// A nonzero offset means the pager is between pages, so the title layout is told it is
			// not sliding; once the page settles at offset 0 it is told it is.
			if(0 != positionOffset){
				floatTitleLayout.setSliding(false);	
			}else{
				floatTitleLayout.setSliding(true);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Listeners are looked up by page position, so one must have been added for each page
			// before that page is selected; a missing entry makes get throw.
			if(listOnFragmentSelectedListener != null && listOnFragmentSelectedListener.get(position) != null){
				listOnFragmentSelectedListener.get(position).onFragmentSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			
			
		}

    	
    }

    private final class MyOnFloatTitleScrollListener implements VoteFloatTitleLayout.OnFloatTitleScrollListener {

		@Override
		public void onFloatTitleScroll(int maxDistance, int currDistance,
				float progress) {
			// Cross-fade driven by scroll progress: at 0.25 the top title is 25% opaque and the pk
			// info block 75%.
			activity_title_info.setAlpha(progress);
			floatTitleLayout.pk_info_layout.setAlpha(1- progress) ;
			
		}
		
	}
    
    /**
     * Null until the first successful updateVoteView; the vote and share paths check it before
     * use.
     */
    NewsVoteDetailBean nvb = null;
    private View input_linear;
    public void updateVoteView(JSONObject jsonObject){
    	try {
			 // Only the "data" object is parsed into the bean, while the title layout gets the
			 // whole JSON. If "data" is missing, the JSONException is caught and nvb keeps its
			 // previous value.
			 nvb = JSON.parseObject(jsonObject.getJSONObject("data").toString(), NewsVoteDetailBean.class);
			 floatTitleLayout.updateVoteView(jsonObject);
			 if(nvb != null){
				 // Prefixing "" turns a null field into the text "null" instead of leaving a null
				 // value.
				 shareTitle = "" + nvb.getShare_title();
				 shareContent = "" + nvb.getShare_desc();
				 shareContent_Sina = "" + nvb.getShare_desc_weibo();
				 shareImg = "" + nvb.getShare_pic();
				 shareUrl = "" + nvb.getShare_url();
				 // is_vote 0 shows the two side buttons; any other value shows the comment input
				 // bar.
				 if(nvb.getIs_vote() == 0){
					 layout_add_vote.setVisibility(View.VISIBLE);
					 input_linear.setVisibility(View.GONE);
				 }else{
					 input_linear.setVisibility(View.VISIBLE);
					 layout_add_vote.setVisibility(View.GONE);
				 }
				 ArrayList<NewsVoteBean> voteList  = nvb.getVote();
				 // At least two items are needed: the first is the left side, the second the
				 // right, and any further items are ignored.
				 if(voteList != null && voteList.size() >= 2){
					 NewsVoteBean left = voteList.get(0);
					 NewsVoteBean right = voteList.get(1);
					 if(left.getBtn_text() != null && !"".equals(left.getBtn_text())){
						 tv_add_left.setText(left.getBtn_text());
					 }
					 if(right.getBtn_text() != null && !"".equals(right.getBtn_text())){
						 tv_add_right.setText(right.getBtn_text());
					 }
					 // The left side is checked first, so if both report is_vote 1 the left
					 // support id wins.
					 if(1 == left.getIs_vote()){
						 add_support_id = left.getSupport_id();
					 }else if(1 == right.getIs_vote()){
						 add_support_id = right.getSupport_id();
					 }
					 // Percentages arrive as fractions: 0.456 × 100 = 45.6, which rounds to 46.
					 tv_left_num.setText(""+(int)Math.round(left.getPercentage() * 100));
						tv_right_num.setText(""+(int)Math.round(right.getPercentage() * 100));
						tv_left_goal.setText(left.getName());
						tv_right_goal.setText(right.getName());
						// The launching intent is reused as the result, so on finish the caller
						// gets the content id and the raw left and right fractions from the latest
						// update.
						Intent intent = getIntent();
						intent.putExtra("content_id", content_id);
						intent.putExtra("leftPercentage", left.getPercentage());
						intent.putExtra("rightPercentage", right.getPercentage());
						setResult(RESULT_OK, intent);
				 }
				 
			 }
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    	
    }
    private void initPopupWindow() {
    	// Reuses a shared popup layout and hides its share, font size and seek rows, leaving only
    	// report and cancel.
    	View contentView = LayoutInflater.from(this).inflate(R.layout.popup_jubao_layoout, null);
    	contentView.findViewById(R.id.shate_ll).setVisibility(View.GONE);
    	contentView.findViewById(R.id.fontSizeLayout).setVisibility(View.GONE);
    	contentView.findViewById(R.id.seek_linaer).setVisibility(View.GONE);
        ll_popup = (LinearLayout) contentView.findViewById(R.id.ll_popup);
        LinearLayout btn_delete = (LinearLayout) contentView.findViewById(R.id.btn_delete);
        LinearLayout btn_cancel = (LinearLayout) contentView.findViewById(R.id.btn_popupwindow_cancel);
        tv_delete = (TextView) contentView.findViewById(R.id.delete_text);
        btn_delete.setOnClickListener(onclick);
        btn_cancel.setOnClickListener(onclick);
        tv_delete.setText("举报");
        // Focusable and outside-touchable with a transparent background drawable, so a touch
        // outside the popup dismisses it.
        popupWindow = new BasePopupWindow(this, contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00ffffff"));
        popupWindow.setBackgroundDrawable(dw); 
    }
	/**
	 * selectIndex is a one-based side string. When onlyComment is true the input screen opens for
	 * that side; otherwise the vote is posted at once through addSupport.
	 */
	public void addVoteSupport(String selectIndex,boolean onlyComment){
		if (BaseActivity.needLogin()) {
			Intent in = new Intent();
			in.setClass(NewsVoteActivity.this, LoginActivity.class);//跳到登陆页面
			// Login opens with request code 1; onActivityResult branches on the result code
			// instead.
			startActivityForResult(in, 1);
		} else if(content_id != null && nvb != null){
			ArrayList<NewsVoteBean> voteList  = nvb.getVote();
			if(voteList != null && voteList.size() >= 2){
				int selectListIndex = 1;
				try {
					// A non-numeric or null index keeps the default of 1.
					selectListIndex = Integer.parseInt(selectIndex);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				NewsVoteBean temp = voteList.get(selectListIndex -1);
				if(onlyComment){
					Intent in = new Intent();
					in.setClass(NewsVoteActivity.this, VoteInputActivity.class);
					in.putExtra("title", temp.getBtn_text());
					in.putExtra("support_id", selectIndex);
					in.putExtra("onlyComment", onlyComment);
					in.putExtra("res_name", "vote");
					in.putExtra("res_id", "" + content_id);
					in.putExtra("reply_id", "0");
					in.putExtra("vote_id", nvb.getVote_id());
					// The input screen gets the vote id and the chosen item id so its post can be
					// tied to that side.
					in.putExtra("vote_item_id", temp.getId());
					startActivityForResult(in, 1);
				}else{
					// Remembers the side voted, so a later comment-button tap targets it.
					add_support_id = selectIndex;
					addSupport(nvb.getVote_id(),temp.getId());
				}
			}
	    }
	}
	/**
	 * Shows a loading dialog on the calling thread, then builds and queues the request on a new
	 * thread. Type 2 routes the reply to the vote branch of ParsingJSON and closes the dialog on
	 * both success and error.
	 */
	public void addSupport(final String vote_id,final String vote_item_id){
		// The dialog is created once and reused, and is shown only if not already showing, so
		// repeated taps do not stack dialogs.
		if(loadingTitleDialog == null){
			loadingTitleDialog = new LoadingTitleDialog(NewsVoteActivity.this,"加载中");
		}
		if (!loadingTitleDialog.isShowing()){
			loadingTitleDialog.show();
		}
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				// The token refresh runs before the URL is built, since getUploadTokenURL derives
				// the URL from jObj.
				Util.updateToken(NewsVoteActivity.this);
				JSONObject jObj = new JSONObject();
				int type = 2;
				try {
					jObj.put("vote_id", vote_id + "");
					jObj.put("vote_item_id", "" + vote_item_id);
					String Url = Util.getUploadTokenURL(jObj,"/api/v2_2/vote/support");
					getDataPost(Url, jObj, type);// json格式
				} catch (JSONException e) {
					e.printStackTrace();

				}
			}
		});
		th.start();
	}
	
	/**
	 * Posts jobj as a JSON body and adds JSON Accept and Content-Type headers. Success goes
	 * through CheckResponse to onResponseData; any Volley error closes the dialog for type 2 and
	 * shows a network toast.
	 */
	private void getDataPost(String httpurl, final JSONObject jobj, final int type) { //POST请求
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, httpurl,jobj, new CheckResponse<JSONObject>(this) {
			
			@Override
			public void onResponseData(JSONObject response) {
				// The reply is parsed before the dialog closes, so the result toast and the
				// fragment reload start first.
				ParsingJSON(response,type);
				if(2 == type){
					if(loadingTitleDialog != null && loadingTitleDialog.isShowing()){
						loadingTitleDialog.dismiss();
					}
				}
			}
		}
		, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
					Log.i("aaa", "error");
					if(2 == type){
					if(loadingTitleDialog != null && loadingTitleDialog.isShowing()){
						loadingTitleDialog.dismiss();
					}
					}
					PLToast.showShort(NewsVoteActivity.this, "当前网络不给力哟~");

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
	 * Only type 2, the vote reply, is handled. An errcode equal to the success constant shows a
	 * toast and reloads the fragment; any other code shows the server's message field.
	 */
	private void ParsingJSON(JSONObject jsonObject,int type){
		switch (type) {
		case 2:
		try {
			if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {		
				 ToastUtil.shortNormal(this,"支持成功");
				 if(newsVoteCommentFragment != null){
					 newsVoteCommentFragment.initDataByHttp();
				 }
			}else{
				Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

			break;

		default:
			break;
		}
	}
	
	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
		 // Branches on resultCode: 1 reloads only when data carries reply_id "0" (data must be
		 // non-null here), 3 always reloads, and other codes do nothing.
		 switch (resultCode) {
		case 1:{
			String reply_id = data.getStringExtra("reply_id");
			if("0".equals(reply_id)){
				if(newsVoteCommentFragment != null){
					newsVoteCommentFragment.initDataByHttp();
				}
			}
		}
			break;
		case 3:{
			if(newsVoteCommentFragment != null){
				newsVoteCommentFragment.initDataByHttp();
			}
			}
			break;
		default:
			break;
		}
	}
	 
		/**
		 * Listeners are appended in order, so the nth one added serves page n in onPageSelected.
		 */
		public void addOnFragmentSelectedListener(
				OnFragmentSelectedListener onFragmentSelectedListener) {
			listOnFragmentSelectedListener.add(onFragmentSelectedListener);
		}	  
	 
	/**
	 * Converts dp to pixels with the screen density, e.g. 10dp at density 2.0 gives 20; it returns
	 * -1 when context is null.
	 */
	private float dp2Px(float dp){
		return context == null ? -1 : (context.getResources().getDisplayMetrics().density * dp);
	}
	 /**
	  * Required by the callback interface; this screen does nothing on it.
	  */
	 @Override
	public void back() {
		
	}
	 
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


	@Override
	protected void onResume() {
		super.onResume();	
		
	}
		/**
	     * 分享到新浪微博的内容
	     */
	    private String shareContent_Sina ="" ;
		@Override
		public void onCancel(Platform platform, int action) {
			
		}

		/**
		 * Reached through SharePlatformActionListener, which each share method links to this
		 * activity with setListener; only completion shows feedback, as onCancel and onError are
		 * empty.
		 */
		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> arg2) {
			ToastUtil.shortNormal(NewsVoteActivity.this, Util.getStringForXml(R.string.share_success));
			
		}

		@Override
		public void onError(Platform platform, int action, Throwable arg2) {
			
		}
		
		@Override
		public void shareSina() {
			// Weibo uses its own description, shareContent_Sina, and links through the title URL.
			SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
			sp.setTitle(shareTitle);
			String content = shareContent_Sina;
			sp.setText(content);
			sp.setImageUrl(shareImg);
			sp.setTitleUrl(shareUrl);
			Platform weibo = ShareSDK.getPlatform(NewsVoteActivity.this,
					SinaWeibo.NAME);
			SharePlatformActionListener spa = new SharePlatformActionListener(NewsVoteActivity.this, shareUrl);
			spa.setListener(this);
			weibo.setPlatformActionListener(spa);
			weibo.share(sp);
		}

		@Override
		public void shareFriend() {
			// Shared as a web page to WeChat Moments, so the URL is the tap target; the platform
			// is fetched without a context argument.
			SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
			sp.setTitle(shareTitle);
			sp.setText(shareContent);
			sp.setImageUrl(shareImg);
			sp.setUrl(shareUrl);
			sp.setShareType(Platform.SHARE_WEBPAGE);
			Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
			SharePlatformActionListener spa = new SharePlatformActionListener(NewsVoteActivity.this, shareUrl);
			spa.setListener(this);
			wechat.setPlatformActionListener(spa);
			wechat.share(sp);
			
		}

		@Override
		public void shareWechat() {
			// Same web-page parameters as Moments, sent to the WeChat chat platform.
			SinaWeibo.ShareParams wechat = new SinaWeibo.ShareParams();
			wechat.setTitle(shareTitle);
			wechat.setText(shareContent);
			wechat.setImageUrl(shareImg);
			wechat.setUrl(shareUrl);
			wechat.setShareType(Platform.SHARE_WEBPAGE);
			Platform weixin = ShareSDK.getPlatform(NewsVoteActivity.this, Wechat.NAME);
			SharePlatformActionListener spa = new SharePlatformActionListener(NewsVoteActivity.this, shareUrl);
			spa.setListener(this);
			weixin.setPlatformActionListener(spa);
			weixin.share(wechat);
			
		}

		@Override
		public void shareQQ() {
			// QQ links through the title URL and no setUrl call is made.
			SinaWeibo.ShareParams qq = new SinaWeibo.ShareParams();
			qq.setTitle(shareTitle);
			qq.setTitleUrl(shareUrl);
			qq.setText(shareContent);
			qq.setImageUrl(shareImg);
			Platform qqq = ShareSDK.getPlatform(NewsVoteActivity.this, QQ.NAME);
			SharePlatformActionListener spa = new SharePlatformActionListener(NewsVoteActivity.this, shareUrl);
			spa.setListener(this);
			qqq.setPlatformActionListener(spa);
			qqq.share(qq);
			
		}

		@Override
		public void shareQzone() {
			// Qzone gets the same parameters as QQ; like Moments, its platform is fetched without
			// a context argument.
			SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
			sp.setTitle(shareTitle);
			sp.setTitleUrl(shareUrl);
			sp.setText(shareContent);
			sp.setImageUrl(shareImg);
			Platform qzone = ShareSDK.getPlatform(QZone.NAME);
			SharePlatformActionListener spa = new SharePlatformActionListener(NewsVoteActivity.this, shareUrl);
			spa.setListener(this);
			qzone.setPlatformActionListener(spa);
			qzone.share(sp);
		}


		@Override
		public void shareCancel() {
			
		}

	
	
}
