/*
 * Shows the details of one order: the order id comes from the "id" intent extra, and a worker
 * thread refreshes the token and posts {"id": id} to the order info endpoint through the app's
 * Volley queue. ParsingJSON turns the reply into an OrderDetailsBean, fills the views and hides
 * each row whose value is empty. When the reply carries share data, the more button is shown;
 * clicking it copies that data into the share strings and toggles a bottom popup. Each share
 * method reads those strings, so a share only uses what was copied at the last click.
 */
package com.renraren.member.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.bean.OrderDetailsBean;
import com.renraren.member.bean.OrderDetailsGoodsBean;
import com.renraren.member.bean.ShareBean;
import com.renraren.member.callback.SharePlatformActionListener;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.activity.NormalWebActivity;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.view.BasePopupWindow;
import com.renraren.member.util.ToastUtil;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;
import com.renraren.member.view.ShareView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the share popup's action target through ShareView.ClickShareAction and as the platform
 * callback, so share results come back to onComplete, onCancel and onError here.
 */
public class MyOrderDetailsActivity extends BaseActivity implements ShareView.ClickShareAction,PlatformActionListener{

	/**
	 * Read once in onCreate; if the extra is missing, the "" + id in initData sends the text
	 * "null" as the id.
	 */
	String id;
	public FrameLayout loadingLayout;

	ImageView order_img;
	TextView order_name,order_coins,pay_time,order_no,shipping_status,address,name,phone,remark,invoice_no,t_user_id,t_user_password,order_remark,phone_text;
	ImageView t_user_id_img,t_user_password_img;//第三方账号的复制按钮
	LinearLayout order_user,order_info,invoice_no_btn;
	LinearLayout address_ll,name_ll,phone_ll,remark_ll;//显示或者隐藏
	View address_line,name_line,phone_line,remark_line;//显示或者隐藏

	RelativeLayout invoice_no_RL,t_user_id_RL,t_user_password_RL,order_remark_RL;

	/**
	 * Replaced on every successful reply; while it is null the more button's click handler does
	 * nothing.
	 */
	private ShareBean share;

	/******************以下是分享部分********************/
	private PopupWindow popupWindow;  
    private LinearLayout sina;
    private LinearLayout wechat;
    private LinearLayout friend;
    private LinearLayout qq;  
    private LinearLayout qzone;
    private LinearLayout ll_popup;  
    /**
     * Filled only in the more button's handler, with "" + getter, so a null getter becomes the
     * text "null".
     */
    private String shareTitle = "";
    private String shareContent = "";
    private String shareContent_Sina = "";
    private String shareImg = "";
    private String shareUrl = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		// Kept in parentView because the share popup is anchored to the bottom of this view.
		parentView = getLayoutInflater().inflate(R.layout.activity_myorder_details, null);  
		setContentView(parentView);
		tranGroupAndChild(findViewById(R.id.allView));

		id = getIntent().getStringExtra("id");

		// initView must come first: initData shows loadingLayout at once, and that field is only
		// set in initView.
		initView();
		initData();
		initPopupWindow();//初始化分享的弹窗
	}

	private void initData() {
		// Hidden again in onResponseData or onErrorResponse, so it stays up until the request ends.
		loadingLayout.setVisibility(View.VISIBLE);
		// Token refresh and URL building run off the main thread; Volley delivers the listeners on
		// the main thread by default, so the callbacks may touch views.
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				Util.updateToken(MyOrderDetailsActivity.this);
				try {
					JSONObject jObj = new JSONObject();
					jObj.put("id", "" + id);
					// Type 1 selects the order-info branch of ParsingJSON.
					getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/order/info"), jObj, 1);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		});
		th.start();
	}

	/**
	 * Looks up every view used later; ParsingJSON and the click handlers assume these fields are
	 * already set.
	 */
	private void initView() {

		order_img = (ImageView)findViewById(R.id.order_img);
		order_name = (TextView)findViewById(R.id.order_name);
		order_coins = (TextView)findViewById(R.id.order_coins);
		order_user = (LinearLayout)findViewById(R.id.order_user);
		order_info = (LinearLayout)findViewById(R.id.order_info);
		invoice_no_RL = (RelativeLayout)findViewById(R.id.invoice_no_RL);
		t_user_id_RL = (RelativeLayout)findViewById(R.id.t_user_id_RL);
		t_user_password_RL = (RelativeLayout)findViewById(R.id.t_user_password_RL);
		order_remark_RL = (RelativeLayout)findViewById(R.id.order_remark_RL);
		address = (TextView)findViewById(R.id.address);
		name = (TextView)findViewById(R.id.name);
		phone = (TextView)findViewById(R.id.phone);
		phone_text = (TextView)findViewById(R.id.phone_text);
		remark = (TextView)findViewById(R.id.remark);
		order_no = (TextView)findViewById(R.id.order_no);
		pay_time = (TextView)findViewById(R.id.pay_time);
		shipping_status = (TextView)findViewById(R.id.shipping_status);
		invoice_no_btn = (LinearLayout)findViewById(R.id.invoice_no_btn);
		invoice_no = (TextView)findViewById(R.id.invoice_no);
		t_user_id = (TextView)findViewById(R.id.t_user_id);
		t_user_password = (TextView)findViewById(R.id.t_user_password);
		order_remark = (TextView)findViewById(R.id.order_remark);
		t_user_id_img = (ImageView)findViewById(R.id.t_user_id_img);
		t_user_password_img = (ImageView)findViewById(R.id.t_user_password_img);
		loadingLayout = (FrameLayout) findViewById(R.id.loadingLayout);

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		address_ll = (LinearLayout)findViewById(R.id.address_ll);
		address_line = findViewById(R.id.address_line);
		name_ll = (LinearLayout)findViewById(R.id.name_ll);
		name_line = findViewById(R.id.name_line);
		phone_ll = (LinearLayout)findViewById(R.id.phone_ll);
		phone_line = findViewById(R.id.phone_line);
		remark_ll = (LinearLayout)findViewById(R.id.remark_ll);
		remark_line = findViewById(R.id.remark_line);

		//如果有分享
		findViewById(R.id.news_more_action).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Values are copied at click time, so the popup always shares the data from the
				// latest reply.
				if(share != null){
					shareTitle = "" + share.getShare_title();
					shareContent = "" + share.getShare_desc();
					shareContent_Sina = "" + share.getShare_desc_weibo();
					shareImg = "" + share.getShare_pic();
					shareUrl = "" + share.getShare_url();

					if (popupWindow.isShowing()) {  
						ll_popup.clearAnimation();  
						popupWindow.dismiss();  
					} else {  
						//显示动画  
						ll_popup.startAnimation(AnimationUtils.loadAnimation(MyOrderDetailsActivity.this, R.anim.activity_translate_in));  
						popupWindow.showAtLocation(parentView, Gravity.BOTTOM,0,0);  
					}  
				}
			}
		});
	}

	/**
	 * Only type 1 is handled. A reply whose errcode is not the success code changes nothing on
	 * screen. JSONException from reading errcode or data is caught and printed. The code reads the
	 * goods and order parts without null checks, so the data must hold both.
	 */
	private void ParsingJSON(JSONObject jsonObject, int type){
		switch (type) {
		case 1:
			try {
				if(jsonObject.getInt("errcode") == 
						HttpConstans.RESPONSE_STATUS_SUCESS){
					OrderDetailsBean itemData = JSON.parseObject(jsonObject.getJSONObject("data").
							toString(), OrderDetailsBean.class);
					
					// The more button's visibility follows this reply, so a later reply without
					// share data hides it again.
					share = itemData.getShare();
					if(share != null){
						findViewById(R.id.news_more_action).setVisibility(View.VISIBLE);
					}else{
						findViewById(R.id.news_more_action).setVisibility(View.GONE);
					}
					
					// Only the first image is loaded; pictures_no stands in while it loads and
					// when it fails.
					if(itemData.getGoods().getFile()!=null&&
							itemData.getGoods().getFile().size()>0){
						ArrayList<OrderDetailsGoodsBean.ImagePathBean> imgData = itemData.getGoods().getFile();
						if(imgData!=null&&imgData.size()>0){
							Glide.with(MyOrderDetailsActivity.this).load(imgData.get(0).getPath()).
							diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.pictures_no).
							error(R.drawable.pictures_no).into(order_img);
						}
					}
					
					// Goods type 2 relabels the phone row; any other type keeps the plain phone
					// label.
					if(2 == itemData.getGoods().getGoods_type()){
						phone_text.setText("充值号码：");
					}else{
						phone_text.setText("手机号：");
					}
					
					order_name.setText("" + itemData.getGoods().getGoods_name());//商品名称
					order_coins.setText("" + itemData.getGoods().getScore());
					order_no.setText("" + itemData.getOrder().getOrder_no());//订单号
					pay_time.setText("" + itemData.getOrder().getPay_time());//付款时间
					shipping_status.setText("" + itemData.getOrder().getShipping_word());//发货状态，自定义颜色
					// Status 1 and status 2 each get their own colour; any other value gets the
					// third.
					if(1 == itemData.getOrder().getShipping_status()){
						shipping_status.setTextColor(Color.parseColor("#4DA6F0"));
					}else if(2 == itemData.getOrder().getShipping_status()){
						shipping_status.setTextColor(Color.parseColor("#676767"));
					}else{
						shipping_status.setTextColor(Color.parseColor("#88C000"));
					}
					
					if(itemData.getOrder()!=null&&Util.isNotNull(itemData.getOrder().getExplain())){//如果有备注信息，现显示
						order_remark_RL.setVisibility(View.VISIBLE);
						order_remark.setText("" + itemData.getOrder().getExplain());
					}else{
						order_remark_RL.setVisibility(View.GONE);
					}
					
					// Each of the four rows is shown together with its divider line only when
					// Util.isNotNull accepts its value. With no user part, the whole block is
					// hidden instead.
					if(itemData.getUser() != null){//收货信息
						if(Util.isNotNull(itemData.getUser().getAddress())){
							address_ll.setVisibility(View.VISIBLE);
							address_line.setVisibility(View.VISIBLE);
							address.setText("" + itemData.getUser().getAddress());
						}else{
							address_ll.setVisibility(View.GONE);
							address_line.setVisibility(View.GONE);
						}
						
						if(Util.isNotNull(itemData.getUser().getName())){
							name_ll.setVisibility(View.VISIBLE);
							name_line.setVisibility(View.VISIBLE);
							name.setText("" + itemData.getUser().getName());
						}else{
							name_ll.setVisibility(View.GONE);
							name_line.setVisibility(View.GONE);
						}
						
						if(Util.isNotNull(itemData.getUser().getPhone())){
							phone_ll.setVisibility(View.VISIBLE);
							phone_line.setVisibility(View.VISIBLE);
							phone.setText("" + itemData.getUser().getPhone());
						}else{
							phone_ll.setVisibility(View.GONE);
							phone_line.setVisibility(View.GONE);
						}
						
						if(Util.isNotNull(itemData.getUser().getRemark())){
							remark_ll.setVisibility(View.VISIBLE);
							remark_line.setVisibility(View.VISIBLE);
							remark.setText("" + itemData.getUser().getRemark());
						}else{
							remark_ll.setVisibility(View.GONE);
							remark_line.setVisibility(View.GONE);
						}
					}else{
						order_user.setVisibility(View.GONE);
					}
					
					// The tracking link is captured when the reply arrives; a click with a null or
					// empty link does nothing, otherwise NormalWebActivity opens it with a fixed
					// title.
					if(Util.isNotNull(itemData.getOrder().getInvoice_no())){//物流号
						invoice_no_RL.setVisibility(View.VISIBLE);
						invoice_no.setText(itemData.getOrder().getInvoice_no());
						final String url = itemData.getOrder().getInvoice_url();
						invoice_no_btn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(url==null || "".equals(url)) {
									return;
								}
								Intent intent = new Intent();
								intent.setClass(MyOrderDetailsActivity.this, NormalWebActivity.class);
								intent.putExtra("fileUrl",""+url);
								intent.putExtra("title","物流详情");
								startActivity(intent);
							}
						});
					}else{
						invoice_no_RL.setVisibility(View.GONE);
					}

					// Both the id and the password must be present; if either is empty, both rows
					// are hidden.
					if(Util.isNotNull(itemData.getOrder().getT_user_id())&&
							Util.isNotNull(itemData.getOrder().getT_user_password())){//如果有第三方账号
						t_user_id_RL.setVisibility(View.VISIBLE);//显示
						t_user_password_RL.setVisibility(View.VISIBLE);
						t_user_id.setText("" + itemData.getOrder().getT_user_id());
						t_user_password.setText("" + itemData.getOrder().getT_user_password());
						
						//点击复制文本
						t_user_id_img.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Copies the text currently shown, not a value kept from the
								// reply.
								coptText(t_user_id.getText().toString());
							}
						});
						//点击复制文本
						t_user_password_img.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								coptText(t_user_password.getText().toString());
							}
						});
					}else{//不显示
						t_user_id_RL.setVisibility(View.GONE);
						t_user_password_RL.setVisibility(View.GONE);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	};

	/**
	 * 复制文本
	 */
	private void coptText(String str){
		//获取剪贴板管理器：  
		ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// 创建普通字符型ClipData  
		ClipData mClipData = ClipData.newPlainText("Label", "" + str);
		// 将ClipData内容放到系统剪贴板里。   
		cm.setPrimaryClip(mClipData);
		Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show();
	}

	/**
	 * what is copied into a final local so the anonymous listener can pass it on to ParsingJSON.
	 */
	private void getDataPost(String url, final JSONObject jsonObject, int what) {
		final int type = what;
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,url,jsonObject,
				new CheckResponse<JSONObject>(this) {
					@Override
					public void onResponseData(JSONObject arg0) {
						loadingLayout.setVisibility(View.GONE);
						ParsingJSON(arg0,type);
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Failures are logged, the loading overlay is hidden and a message is shown.
						Log.i("aaa", "error");
						loadingLayout.setVisibility(View.GONE);
						ToastUtil.shortNormal(MyOrderDetailsActivity.this, "加载失败，请稍后重试");
					}
				}) {
			// Both headers declare a JSON body and a JSON reply for every request built here.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				return headers;
			}
		};
		// mainapplication holds the shared Volley queue, which runs the request and calls one of
		// the two listeners.
		mainapplication.addToRequestQueue(jsonObjectRequest);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so the top bar colour is set again after returning from another
		// screen.
		UiTool.setBackgroundColor(this, findViewById(R.id.linear_top));
	}

	/******************************************以下是分享部分********************************************/

	private void initPopupWindow() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.popup_order_share_layoout, null);

		ll_popup = (LinearLayout) contentView.findViewById(R.id.ll_popup);
		LinearLayout btn_cancel = (LinearLayout) contentView.findViewById(R.id.btn_popupwindow_cancel);
		LinearLayout btn_fankui = (LinearLayout) contentView.findViewById(R.id.btn_fankui);

		sina = (LinearLayout) contentView.findViewById(R.id.ll_share_sina);
		wechat = (LinearLayout) contentView.findViewById(R.id.ll_share_wechat);
		friend = (LinearLayout) contentView.findViewById(R.id.ll_share_friend);
		qq = (LinearLayout) contentView.findViewById(R.id.ll_share_qq);
		qzone = (LinearLayout) contentView.findViewById(R.id.ll_share_qzone);
		// Every button gets a new myListener; the listener keeps no state and dispatches on the
		// clicked view's id.
		sina.setOnClickListener(new myListener());
		wechat.setOnClickListener(new myListener());
		friend.setOnClickListener(new myListener());
		qq.setOnClickListener(new myListener());
		qzone.setOnClickListener(new myListener());

		btn_fankui.setOnClickListener(new myListener());
		btn_cancel.setOnClickListener(new myListener());

		//实例化popupWindow  
		popupWindow = new BasePopupWindow(this, contentView, ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);  
		popupWindow.setFocusable(true);
		//点击外部popueWindow消失  
		popupWindow.setOutsideTouchable(true);
		//设置popuWindow背景色透明  
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#00ffffff"));  
		popupWindow.setBackgroundDrawable(dw);

	}

	/**
	 * Maps each popup button id to its action. The five share targets leave the popup open; cancel
	 * and feedback close it.
	 */
	private class myListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_share_wechat:
				shareWechat();
				break;
			case R.id.ll_share_friend:
				shareFriend();
				break;
			case R.id.ll_share_sina:
				shareSina();
				break;
			case R.id.ll_share_qq:
				shareQQ();
				break;
			case R.id.ll_share_qzone:
				shareQzone();
				break;
			case R.id.btn_popupwindow_cancel:
				popupWindow.dismiss();
				ll_popup.clearAnimation();
				break;
			case R.id.btn_fankui://反馈
				// Records the feedback click before opening the feedback screen.
				ClickEvent.add(MyOrderDetailsActivity.this,"feedback");
				Intent intent = new Intent();
				intent.setClass(MyOrderDetailsActivity.this, FeedBackActivity.class);
				startActivity(intent);
				popupWindow.dismiss();
				ll_popup.clearAnimation();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void shareSina() {
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setTitle(shareTitle);
		String content = shareContent_Sina;
		sp.setText(content);
		sp.setImageUrl(shareImg);
		sp.setTitleUrl(shareUrl);

		Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
		// Built with shareUrl and registered with this activity as its listener.
		SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
		spa.setListener(this);
		weibo.setPlatformActionListener(spa);

		weibo.share(sp);
	}

	@Override
	public void shareWechat() {
		// Every share method fills a SinaWeibo.ShareParams; the platform looked up by NAME decides
		// where it goes. Here it is sent as a web page share with the link as its URL.
		SinaWeibo.ShareParams wechat = new SinaWeibo.ShareParams();
		wechat.setTitle(shareTitle);
		wechat.setText(shareContent);
		wechat.setImageUrl(shareImg);
		wechat.setUrl(shareUrl);
		wechat.setShareType(WechatMoments.SHARE_WEBPAGE);

		Platform weixin = ShareSDK.getPlatform(this, Wechat.NAME);
		SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
		spa.setListener(this);
		weixin.setPlatformActionListener(spa);

		weixin.share(wechat);
	}

	@Override
	public void shareFriend() {
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setTitle(shareTitle);
		sp.setText(shareContent);
		sp.setImageUrl(shareImg);
		sp.setUrl(shareUrl);
		sp.setShareType(WechatMoments.SHARE_WEBPAGE);

		// Looks the platform up without passing a context, unlike shareSina, shareWechat and
		// shareQQ.
		Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
		SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
		spa.setListener(this);
		wechat.setPlatformActionListener(spa);

		wechat.share(sp);
	}

	@Override
	public void shareQQ() {
		// Sends the link as the title URL and the general description as the text.
		SinaWeibo.ShareParams qq = new SinaWeibo.ShareParams();
		qq.setTitle(shareTitle);
		qq.setTitleUrl(shareUrl);
		qq.setText(shareContent);
		qq.setImageUrl(shareImg);


		Platform qqq = ShareSDK.getPlatform(this, QQ.NAME);
		SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
		spa.setListener(this);
		qqq.setPlatformActionListener(spa);

		qqq.share(qq);
	}

	@Override
	public void shareQzone() {
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setTitle(shareTitle);
		sp.setTitleUrl(shareUrl);
		sp.setText(shareContent);
		sp.setImageUrl(shareImg);

		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		SharePlatformActionListener spa = new SharePlatformActionListener(this, shareUrl);
		spa.setListener(this);
		qzone.setPlatformActionListener(spa);

		qzone.share(sp);
	}

	@Override
	public void shareCancel() {

	}

	/**
	 * Cancelled and failed shares give no feedback; onComplete is the only one that shows a toast.
	 */
	@Override
	public void onCancel(Platform arg0, int arg1) {

	}

	@Override
	public void onComplete(Platform arg0, int arg1,
			HashMap<String, Object> arg2) {
		ToastUtil.shortNormal(MyOrderDetailsActivity.this, Util.getStringForXml(R.string.share_success));
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {

	}

}
