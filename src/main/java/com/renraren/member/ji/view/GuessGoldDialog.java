/*
 * Shows a full-screen betting dialog where the user picks one option of a GuessBean and a gold
 * stake, then submits the guess. initDialog binds the views and draws the option row through
 * initHeadInfo and initItemLayout. It then calls getGoldList, whose reply fills guessGoldBean and,
 * through dataSuccess, the stake grid, the payout text and the wheel picker. The confirm button
 * posts addGuess, which on success refreshes the host activity and dismisses. Shared state is
 * selectIndex (chosen option), goldIndex (chosen stake), guessGoldBean (last loaded stakes) and
 * isAddFlag (submit in flight). initRunView, dataSuccess and dataFail switch between the loading,
 * retry, empty and betting layouts.
 */
package com.renraren.member.ji.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.renraren.member.BaseActivity;
import com.renraren.member.MyApplication;
import com.renraren.member.R;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.PayActivity;
import com.renraren.member.activity.jingcai.JingCaiActivity;
import com.renraren.member.adapter.CazyGuessAdapter;
import com.renraren.member.bean.AddGuessBean;
import com.renraren.member.bean.GuessBean;
import com.renraren.member.bean.GuessGoldBean;
import com.renraren.member.callback.ClickCallback;
import com.renraren.member.callback.callback;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.activity.GuessActivity;
import com.renraren.member.ji.activity.InfoActivity;
import com.renraren.member.ji.http.ResponseParent;
import com.renraren.member.ji.http.XHttp;
import com.renraren.member.ji.listener.NoDoubleClickListener;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.util.PLToast;
import com.renraren.member.util.Util;
import com.renraren.member.view.XCDropDownListView;
import com.renraren.member.view.pickerview.bean.ProvinceBean;
import com.renraren.member.view.pickerview.lib.WheelView;
import com.renraren.member.view.pickerview.view.WheelOptions;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ClickCallback so the drop-down list can report a chosen option through back(position,
 * obj).
 */
public class GuessGoldDialog extends Dialog implements ClickCallback {
	
	/**
	 * These mirror the platform LayoutParams values (-1 match/fill parent, -2 wrap content) and
	 * are used to size the dialog window.
	 */
	public final static int MATCH_PARENT = -1; 
	public final static int FILL_PARENT = -1;
	public final static int WRAP_CONTENT = -2;
	
    private static final String TAG = GuessGoldDialog.class.getName();
    
    /**
     * Shown in place of the betting layout when the server returns no stake amounts for the chosen
     * option.
     */
    RelativeLayout no_gold_layout;

    TextView hotel_desc;
    
    GuessBean gb;
    
    @SuppressWarnings("unused")
    private MyApplication mainapplication = MyApplication.getInstance();

    /**
     * Entries for the wheel picker, rebuilt from guessGoldBean on each successful load and shown
     * as the value followed by the gold unit.
     */
    ArrayList<ProvinceBean> optionList = new ArrayList<ProvinceBean>();

	TextView welcome_title;

	private Activity context;
	
	/**
	 * Index into gb.getItem() of the option being bet on; it starts as btnIndex and changes when a
	 * gold list load succeeds or fails on the network.
	 */
	int selectIndex=0;
	/**
	 * Index into guessGoldBean.getList() of the highlighted stake; it is reset to 0 on every
	 * successful load.
	 */
	int goldIndex=0;
	GuessGoldBean guessGoldBean;

	TextView tv_make_gold;
	TextView betting_text;
	LinearLayout guess_count3;
	LinearLayout diglog_btn_ok;
	RelativeLayout rel;
	FrameLayout loadingLayout;
	View guess_layout;
	private RelativeLayout again_rel;
	private Button again_btn;
	CazyGuessAdapter adapter;
	/**
	 * Set when confirm is tapped and cleared on response or network failure, so a second tap
	 * during a pending submit does nothing.
	 */
	boolean isAddFlag=false;
	private int shengyu;
	/**
	 * Payout shown in the betting text, set by changeBettingInfo.
	 */
	private int rateCount;

	GridView gv_gold;
	

	RelativeLayout btn_back;

	TextView to_get_gold_info;
	WheelView show_coins;
	LinearLayout friend_help;
	WheelOptions wheelOptions;
	XCDropDownListView dropDownListView;
	private View btn_share_friend;
	private View btn_coins_recharge;

	TextView guess_title;
	GridAdapter gridAdapter;
	TextView tv_gold_count;
	TextView tv_total_num;

	/**
	 * Passes a null adapter, so a successful submit skips the adapter's local update and relies
	 * only on the host refresh.
	 */
	public GuessGoldDialog(Activity context,GuessBean gb,int btnIndex,String guess_item_id) {
		super(context);
		initDialog(context,gb,btnIndex,guess_item_id,null);
	}
	
	public GuessGoldDialog(Activity context,GuessBean gb,int btnIndex,String guess_item_id,CazyGuessAdapter adapter) {
		super(context);
		initDialog(context,gb,btnIndex,guess_item_id,adapter);
	}

    /**
     * Overwritten by getGoldList with the id of the option whose stakes are being loaded.
     */
    String guess_item_id;
	/**
	 * Fields must be set before the views are bound, because initHeadInfo reads selectIndex and
	 * the first getGoldList call reads gb and btnIndex. btnIndex must be a valid index into
	 * gb.getItem().
	 */
	public void initDialog(Activity context,GuessBean gb,int btnIndex,String guess_item_id,CazyGuessAdapter adapter) {
		
		this.context=context;
		this.gb=gb;
		this.selectIndex=btnIndex;
		this.guess_item_id=guess_item_id;
		this.adapter=adapter;
		this.setCanceledOnTouchOutside(true);

		setContentView(R.layout.activity_coins_bets);

		rel = (RelativeLayout) findViewById(R.id.main);
		BaseActivity.tranGroupAndChild(rel);

		btn_coins_recharge = findViewById(R.id.btn_coins_recharge);
		btn_coins_recharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickEvent.add(context, "GuessToBetRecharge");
				Intent intent = new Intent(context,PayActivity.class);
				context.startActivity(intent);
				dismiss();
			}
		});

		btn_share_friend = findViewById(R.id.btn_share_friend);
		btn_share_friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing, the earn-gold link and the friend-help row all call intentGoins. All
				// but the earn-gold link also close the dialog.
				intentGoins();
				dismiss();
			}
		});

		guess_count3 = (LinearLayout) findViewById(R.id.guess_count3);
		dropDownListView = (XCDropDownListView) findViewById(R.id.drop_down_list_view);
		gv_gold = (GridView) findViewById(R.id.gv_gold);
		tv_total_num = (TextView) findViewById(R.id.tv_total_num);
        to_get_gold_info=(TextView) findViewById(R.id.to_get_gold_info);
        to_get_gold_info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the other shortcuts, this link leaves the dialog open behind the started
				// activity.
				intentGoins();
			}
		});
        tv_gold_count = (TextView) findViewById(R.id.tv_gold_count);
        tv_make_gold=(TextView) findViewById(R.id.tv_make_gold);
        tv_make_gold.setOnClickListener(new NoDoubleClickListener(context) {
			@Override
			public void onNoDoubleClick(View v) {
				intentGoins();
				dismiss();
			}
		});
        friend_help = (LinearLayout) findViewById(R.id.friend_help);
        friend_help.setOnClickListener(new NoDoubleClickListener(context) {
			
			@Override
			public void onNoDoubleClick(View v) {
				intentGoins();
				dismiss();
			}
		});
		betting_text = (TextView) findViewById(R.id.betting_text);
		
		guess_title = (TextView) findViewById(R.id.guess_title);

		again_rel = (RelativeLayout) findViewById(R.id.again_rel);
		again_btn = (Button) findViewById(R.id.again_btn);
		again_btn.setOnClickListener(new NoDoubleClickListener(context) {
			@Override
			public void onNoDoubleClick(View v) {
				// Retries the option in selectIndex, which the network failure branch of
				// getGoldList has already set to the option that failed.
				getGoldList(false,selectIndex);
			}
		});

		// Draws the option row with btnIndex highlighted before any stake data arrives.
		initHeadInfo(gb);
		
		WheelView wv_option1 = (WheelView) findViewById(R.id.show_coins);
		View optionspicker=findViewById(R.id.optionspicker);
		wheelOptions = new WheelOptions(optionspicker);
		wv_option1.setCyclic(false);

		loadingLayout = (FrameLayout) findViewById(R.id.loadingLayout);
		guess_layout = findViewById(R.id.guess_layout);
		no_gold_layout = (RelativeLayout) findViewById(R.id.no_gold_layout);
		
		diglog_btn_ok = (LinearLayout) findViewById(R.id.diglog_btn_ok);
		diglog_btn_ok.setOnClickListener(new NoDoubleClickListener(context) {
			
			@Override
			public void onNoDoubleClick(View view) {
				if(isAddFlag)
					return;
				isAddFlag=true;
				// Sends the value of the highlighted stake for the option at selectIndex.
				// guessGoldBean comes from the last successful getGoldList, and the button is made
				// non-clickable while a load runs.
				addGuess(selectIndex,guessGoldBean.getList().get(goldIndex).getValue());
			}
		});

		btn_back = (RelativeLayout) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new NoDoubleClickListener(context) {
			@Override
			public void onNoDoubleClick(View view) {
				dismiss();
			}
		});

		// firstLoad is true here, so a server refusal of this first request closes the dialog
		// instead of leaving it empty.
		getGoldList(true,selectIndex);

		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// The dialog window fills the screen. It uses a 0.75 dim and a fully transparent
		// background.
		params.width = MATCH_PARENT;
		params.height = MATCH_PARENT;
		params.gravity = Gravity.CENTER;
		params.dimAmount = 0.75f;
		window.setAttributes(params);
		// An alpha of 0 makes the window background fully transparent, so only the layout and the
		// dim show.
		ColorDrawable colorDrawable = new ColorDrawable(Color.argb(0, 0, 0, 0));
		window.setBackgroundDrawable(colorDrawable);

	}
	
	/**
	 * Sends a user who is not logged in to LoginActivity. Otherwise it opens InfoActivity with the
	 * alias "week_desc".
	 */
	private void intentGoins(){
		if(BaseActivity.needLogin()){
			Intent in=new Intent();
			in.setClass(context, LoginActivity.class);
			context.startActivity(in);
		}else{
			Intent intent = new Intent(context,InfoActivity.class);
			intent.putExtra("alias", "week_desc");
			context.startActivity(intent);
		}
	}

	/**
	 * Posts the guess for option httpIndex with stake httpValue. On success it updates the
	 * adapter, then either shows a GuessSuccessDialog (score type "2") or a toast, and in both
	 * cases dismisses and refreshes the host.
	 */
	protected void addGuess(final int httpIndex, final String httpValue) {
		again_rel.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		guess_layout.setVisibility(View.VISIBLE);
		no_gold_layout.setVisibility(View.GONE);
		JSONObject jsonObject = new JSONObject();
		// A JSONException here is only logged, and the request is still sent with whatever keys
		// were added.
		try {
			jsonObject.put("guess_id", gb.getGuess_id());
			jsonObject.put("item_id",gb.getItem().get(httpIndex).getGuess_item_id());
			jsonObject.put("score",httpValue);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The request URL is derived by Util from the same JSON object and the add path, and the
		// JSON text is also sent as the UTF-8 body.
		String url=Util.getUploadTokenURL(jsonObject,"/api/v2_2/guess/add");
		com.lidroid.xutils.http.RequestParams rp = new com.lidroid.xutils.http.RequestParams("utf-8");
		try {
			rp.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		rp.setContentType("applicatin/json");
		rp.addHeader("Content-Type", "application/json; charset=UTF-8");
		XHttp.getInstance().sendPost(url,rp,new ResponseParent<String>(context) {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseinfo) {
				check(responseinfo.result);
				loadingLayout.setVisibility(View.GONE);
				// The flag is cleared before the response is parsed, so the user can submit again
				// even if parsing later throws.
				isAddFlag=false;
				try {
					JSONObject jsonObject = new JSONObject(responseinfo.result);
					// Success needs both the numeric errcode match and the status string
					// "success". Anything else shows the server's message and keeps the dialog
					// open.
					if(HttpConstans.RESPONSE_STATUS_SUCESS==jsonObject.getInt("errcode") && "success".equals(jsonObject.getString("status"))){
	                    if(adapter!=null){
	                    	// Lets the list behind the dialog show the new guess without waiting
	                    	// for a reload.
	                    	adapter.updateNativeGuess(gb.getGuess_id(),gb.getItem().get(httpIndex).getGuess_item_id() , httpValue);
	                    }
	                    AddGuessBean addResult=JSON.parseObject(jsonObject.toString(), AddGuessBean.class);
	                    if( addResult.getUser() != null &&
	                    	addResult.getUser().getScore() != null){
	                    	AddGuessBean.User.Score sc=addResult.getUser().getScore();
	                    	// Score type "2" takes the result-dialog path and returns early, so
	                    	// the toast and second refresh below do not run.
	                    	if("2".equals(sc.getType())){
	                    		dismiss();
	        					// Only the first matching host type is refreshed: GuessActivity,
	        					// then JingCaiActivity, then any callback implementer.
	        					if(context instanceof GuessActivity){
	        						GuessActivity ga = (GuessActivity)context;
	        						ga.reloadData();
	        					}else if(context instanceof JingCaiActivity){
	        						JingCaiActivity jingcai=(JingCaiActivity)context;
	        						jingcai.initData();
	        					}else if(context instanceof callback){
	        						callback loadmore=(callback)context;
	        						loadmore.back();
	        					}
	                    		GuessSuccessDialog gsd= new GuessSuccessDialog(context,sc);
	                    		gsd.show();
	                    		return;
	                    	}
	                    }
	                    // The short text toast appears only when the reply has no "user" key,
	                    // since a user block means score details were returned.
	                    if(!jsonObject.has("user")){
	                       	PLToast.showShort(context, "竞猜成功");
	                    }
	                    dismiss();
						if(context instanceof GuessActivity){
							GuessActivity ga = (GuessActivity)context;
							ga.reloadData();
						}else if(context instanceof JingCaiActivity){
							JingCaiActivity jingcai=(JingCaiActivity)context;
							jingcai.initData();
						}else if(context instanceof callback){
							callback loadmore=(callback)context;
							loadmore.back();
						}
					}else{
						PLToast.showShort(context, jsonObject.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException exception, String message) {
				PLToast.showShort(context, "当前网络不给力~请稍后重试");
				isAddFlag=false;
				loadingLayout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Sets the title and builds the option row only when the item list is not null.
	 */
	public void initHeadInfo(GuessBean temp) {
		guess_title.setText(temp.getTitle());
		ArrayList<GuessBean.Item> item = temp.getItem();
		if (item != null) {
			initItemLayout(rel, selectIndex, temp);
		}
	}

	/**
	 * Shows the total and the payout. For example, rate "1.85" and choice "100" give 185.0 and so
	 * 185, while rate "1.5" and choice "3" give 4.5, truncated to 4.
	 */
	private void changeBettingInfo(String choice, String rate,String total) {
		try{
			// The total is set before parsing, so it still updates when the rate or choice is not
			// a number.
			this.tv_total_num.setText(total);
			rateCount = (int) (Double.parseDouble(rate) * Double.parseDouble(choice));
			String info ="投注 <font color=\"#272727\" >" + choice + "</font>金币,中奖返还 <font color=\"#BE9A1B\" >" + rateCount + "</font>金币";
			betting_text.setText(Html.fromHtml(info));
		}catch(NumberFormatException e){
			this.shengyu=0;
			this.rateCount=0;
		}
	}

	/**
	 * Rebuilds the option row from scratch, with the option at index highlighted. Display rule 1
	 * lays out equal-width buttons in a row. Rule 2 stacks full-width buttons and also shows the
	 * drop-down list. Any other rule keeps the horizontal layout and leaves visibility as it was.
	 */
	public void initItemLayout(View parentView, int index, GuessBean temp) {
		if (temp != null) {
			int display_rule = temp.getDisplay_rule();
			ArrayList<GuessBean.Item> item = temp.getItem();

			guess_count3.removeAllViews();

			int layoutID = R.layout.btn_guess_item_choice_horizontal;
			// This default weighted layout is kept for items only when display_rule is neither 1
			// nor 2.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT , 1);
			if (1 == display_rule) {
				dropDownListView.setVisibility(View.GONE);
				guess_count3.setVisibility(View.VISIBLE);
				guess_count3.setOrientation(LinearLayout.HORIZONTAL);
				layoutID = R.layout.btn_guess_item_choice_horizontal;
			} else if (2 == display_rule) {
				dropDownListView.setVisibility(View.VISIBLE);
				// Registers this dialog so a drop-down pick arrives in back() and reloads stakes.
				dropDownListView.setCall(this);
				dropDownListView.setItemsData(item,index);
				guess_count3.setVisibility(View.GONE);
				guess_count3.setOrientation(LinearLayout.VERTICAL);
				layoutID = R.layout.btn_guess_item_choice_vertical;
			}

			for (int i = 0; i < item.size(); i++) {
				final GuessBean.Item tempItem = item.get(i);

				View view = LayoutInflater.from(context).inflate(layoutID, null);
				BaseActivity.tranGroupAndChild(view);
				final int clickIndex=i;
				if (1 == display_rule) {
					params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT , 1);
					// The first item gets no margin. Later items get a scaled 16 left gap when
					// horizontal or a 20 top gap when vertical.
					if(i!=0){
						params.setMargins(BaseActivity.tranWidth(16), 0, 0, 0);
					}
				} else if (2 == display_rule) {
					params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					if(i!=0){
						params.setMargins(0, BaseActivity.tranWidth(20), 0, 0);
					}
				}

				View choice_item = view.findViewById(R.id.choice_item);
				TextView itemName = (TextView) view.findViewById(R.id.tv_choice_item_title);
				TextView itemValue = (TextView) view.findViewById(R.id.tv_choice_item_number);

				// The unselected style uses green text on the normal background, and the selected
				// style uses light text on the pressed background.
				if (index != i) {
					choice_item.setBackgroundResource(R.drawable.guess_dialog_button_item);
					itemName.setTextColor(Color.parseColor("#88C000"));
					itemValue.setTextColor(Color.parseColor("#88C000"));
				} else {
					choice_item.setBackgroundResource(R.drawable.guess_dialog_button_item_pree);
					itemName.setTextColor(Color.parseColor("#FAFAFA"));
					itemValue.setTextColor(Color.parseColor("#FAFAFA"));
				}
				itemName.setText(tempItem.getName());
				itemValue.setText(tempItem.getValue());
				item.get(i).getGuess_item_id();
				view.setOnClickListener(new NoDoubleClickListener(context) {
					
					@Override
					public void onNoDoubleClick(View view) {
						// Tapping an option only starts a load; the highlight moves after the load
						// succeeds, because getGoldList redraws the row with the new index.
						getGoldList(false,clickIndex);
					}
				});
				guess_count3.addView(view, params);
			}
		}
	}

	/**
	 * Applies a successful load. With a non-empty stake list, it selects the first entry, shows
	 * its payout, binds a fresh GridAdapter and fills optionList. With an empty list, it shows the
	 * empty layout with use_score. The wheel picker is refreshed at the end either way.
	 */
	private void dataSuccess() {
		again_rel.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		guess_layout.setVisibility(View.VISIBLE);
		no_gold_layout.setVisibility(View.GONE);
		if(guessGoldBean!=null){
			optionList.clear();
			ArrayList<ProvinceBean> list = guessGoldBean.getList();
			if(list!=null && list.size()>0){
				goldIndex=0;
				// The first entry becomes the selection whatever its usable flag. The payout uses
				// that value and the rate stored as the chosen option's value.
				changeBettingInfo(guessGoldBean.getList().get(0).getValue(),gb.getItem().get(selectIndex).getValue(),guessGoldBean.getUse_score());
				//默认选第一个
				gridAdapter=new GridAdapter(context);
				gv_gold.setAdapter(gridAdapter);
				gv_gold.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						// Only entries whose usable flag is 1 can be selected. Taps on other
						// entries leave goldIndex and the text unchanged.
						if(1==guessGoldBean.getList().get(position).getUsable()){
							goldIndex=position;
							gridAdapter.notifyDataSetChanged();
							changeBettingInfo(guessGoldBean.getList().get(position).getValue(),gb.getItem().get(selectIndex).getValue(),guessGoldBean.getUse_score());
						}
					}
				});
				
				for(int i=0;i<list.size();i++){
					optionList.add(new ProvinceBean(i, list.get(i).getValue()+"金币", list.get(i).getValue(),"",""));
				}
			}else{
				//此档口没有积分剩余
				guess_layout.setVisibility(View.GONE);
				no_gold_layout.setVisibility(View.VISIBLE);
				tv_gold_count.setText(""+guessGoldBean.getUse_score());
			}
		}
		// When guessGoldBean is null, optionList is not cleared, so the picker is given the
		// entries from the previous load.
		wheelOptions.setPicker(optionList, false);
	}

	/**
	 * Shows the loading overlay over the betting layout. That layout stays visible only if an
	 * earlier load filled optionList, so on the first load it is hidden.
	 */
	private void initRunView() {
		again_rel.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		
		if(optionList!=null && optionList.size()>0){
			guess_layout.setVisibility(View.VISIBLE);
		}else{
			guess_layout.setVisibility(View.GONE);
		}
		
		no_gold_layout.setVisibility(View.GONE);
	}

	/**
	 * Loads the stake amounts for option index. Confirm is disabled until the reply is handled. A
	 * success commits selectIndex, guessGoldBean and the highlight. A server error shows the
	 * message and, on the first load, closes the dialog.
	 */
	public void getGoldList(final boolean firstLoad,final int index) {
		diglog_btn_ok.setClickable(false);
		initRunView();
		try {
			JSONObject jsonObject=new JSONObject();
			guess_item_id=gb.getItem().get(index).guess_item_id;
			// Both ids are sent as strings through concatenation with an empty string.
			jsonObject.put("guess_item_id", ""+guess_item_id);
			jsonObject.put("guess_id", ""+gb.getGuess_id());
			String url=Util.getUploadTokenURL(jsonObject,"/api/v2_2/guess/gold");
			com.lidroid.xutils.http.RequestParams rp = new com.lidroid.xutils.http.RequestParams("utf-8");
			try {
				rp.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			rp.setContentType("applicatin/json");
			rp.addHeader("Content-Type", "application/json; charset=UTF-8");
			XHttp.getInstance().sendPost(url, rp, new ResponseParent<String>(context) {
				@Override
				public void onSuccess(ResponseInfo<String> responseinfo) {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(responseinfo.result);
						int errcode=jsonObject.getInt("errcode");
						if(HttpConstans.RESPONSE_STATUS_SUCESS==errcode){
							Log.i("guessGoldBean", "guessGoldBean:"+jsonObject.toString());
							// selectIndex changes only once the server accepts the request. If the
							// server refuses, the previous option stays selected.
							selectIndex=index;
							guessGoldBean=JSON.parseObject(jsonObject.getJSONObject("data").toString(), GuessGoldBean.class);
							dataSuccess();
							initItemLayout(rel, index, gb);
						}else if(HttpConstans.Error.GUESS_GOLD_TOMORE==errcode){
							PLToast.showLong(context, jsonObject.getString("message"));
							loadingLayout.setVisibility(View.GONE);
							if(firstLoad){
								dismiss();
							}
						}else{
							loadingLayout.setVisibility(View.GONE);
							PLToast.showLong(context, jsonObject.getString("message"));
							if(firstLoad){
								dismiss();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} finally {
						// Runs even when parsing throws, so confirm is never left disabled after a
						// reply.
						diglog_btn_ok.setClickable(true);
					}
				}

				@Override
				public void onFailure(HttpException exception, String message) {
					PLToast.showShort(context, "当前网络不给力~请稍后重试");
					// The retry reloads this option; confirm is hidden until a load succeeds.
					selectIndex=index;
					dataFail(true);
					diglog_btn_ok.setClickable(true);
				}
			});
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * With isFirst true, it replaces every content layout with the retry layout.
	 */
	protected void dataFail(boolean isFirst) {
		if(isFirst){
			again_rel.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			guess_layout.setVisibility(View.GONE);
			no_gold_layout.setVisibility(View.GONE);
		}
	}

	@Override
	public void back(int position, Object obj) {
		getGoldList(false,position);
	}
	
	/**
	 * Reads the stake list and the highlight from the enclosing dialog's guessGoldBean and
	 * goldIndex, so callers must call notifyDataSetChanged after changing goldIndex.
	 */
	public class GridAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		private boolean shape;

		private int selectedPosition = -1;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Reports zero rows until a load has stored a bean with a list.
			if(guessGoldBean!=null && guessGoldBean.getList()!=null){
				return guessGoldBean.getList().size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.guess_gold_item, parent,false);
				holder = new ViewHolder();
				holder.layout_root = convertView.findViewById(R.id.layout_root);
				holder.gold_count = (TextView) convertView.findViewById(R.id.gold_count);
				holder.gold_count_unio = (TextView) convertView.findViewById(R.id.gold_count_unio);
				BaseActivity.tranGroupAndChild(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ProvinceBean bean=guessGoldBean.getList().get(position);
			holder.gold_count.setText(bean.getValue());
			if(1==bean.getUsable()){
				if(position==goldIndex){
					holder.gold_count.setTextColor(Color.parseColor("#FFFFFF"));
					holder.gold_count_unio.setTextColor(Color.parseColor("#FFFFFF"));
					holder.layout_root.setBackgroundResource(R.drawable.guess_gold_btn_shape_pree);
				}else{
					holder.gold_count.setTextColor(Color.parseColor("#88C000"));
					holder.gold_count_unio.setTextColor(Color.parseColor("#88C000"));
					holder.layout_root.setBackgroundResource(R.drawable.guess_gold_btn_shape_normal);
				}
			}else{
				holder.gold_count.setTextColor(Color.parseColor("#CBCBCF"));
				holder.gold_count_unio.setTextColor(Color.parseColor("#CBCBCF"));
				holder.layout_root.setBackgroundResource(R.drawable.guess_gold_btn_shape_unenablel);
			}
			return convertView;
		}

		/**
		 * Caches the row's root and two text views so that recycled rows skip findViewById.
		 */
		public class ViewHolder {
			public View layout_root;
			public TextView gold_count;
			public TextView gold_count_unio;
		}

	}

}
