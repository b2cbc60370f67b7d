/*
 * Shows a comment box for a vote topic and posts the typed text as a comment. onCreate copies the
 * topic ids and flags from the launching Intent into fields, and initView wires up the views. When
 * onlyComment is set, the send button checks the text with count and isNoCHZH, then addComment
 * builds the JSON body on a background thread. getDataPost queues a Volley POST and hands its
 * response to ParsingJSON, which on success finishes with result code 1 and otherwise shows the
 * server message. requestIsRun is shared by the click handler and the response callbacks, and
 * onDestroy stores the box text in preferences under a key built from reply_id.
 */
package com.renraren.member.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.PLToast;
import com.renraren.member.ji.util.PreferenceUtils;
import com.renraren.member.util.ToastUtil;
import com.renraren.member.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteInputActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout close;
	private TextView send;
	private EditText edit_really;
	/**
	 * Set from the onlyComment extra; when it is false, the send button does nothing.
	 */
	private boolean onlyComment = false;
	private boolean requestIsRun = false;
	private String title_desc;
	private TextView default_title;
	/**
	 * All of these are filled from Intent extras in onCreate except context, which send fills with
	 * the typed text. addComment copies each into the request body, and because of the "" +
	 * concatenation a missing extra is sent as the text null.
	 */
	private String res_name,res_id,reply_id,context,vote_id,vote_item_id,support_id;
	private RelativeLayout rel_main;
	int commitType = 2;
	FrameLayout delete_img;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentView = getLayoutInflater().inflate(R.layout.vote_input_layout, null);
		setContentView(parentView);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		title_desc = getIntent().getStringExtra("title");
		res_name = getIntent().getStringExtra("res_name");
		res_id = getIntent().getStringExtra("res_id");
		reply_id = getIntent().getStringExtra("reply_id");
		support_id = getIntent().getStringExtra("support_id");
		vote_id = getIntent().getStringExtra("vote_id");
		vote_item_id = getIntent().getStringExtra("vote_item_id");
		onlyComment = getIntent().getBooleanExtra("onlyComment", false);
		initView();
	}
	private void initView(){
		close = (LinearLayout) findViewById(R.id.close);
		send = (TextView) findViewById(R.id.send);
		default_title = (TextView) findViewById(R.id.default_title);
		delete_img = (FrameLayout) findViewById(R.id.delete_img);
		edit_really = (EditText) findViewById(R.id.edit_really);
		rel_main = (RelativeLayout) findViewById(R.id.rel_main);
		// A support_id of "2" switches the button and title to the blue side's style and text. A
		// non-empty title extra then replaces that text but keeps the blue colour.
		if("2".equals(support_id)){
			send.setBackgroundResource(R.drawable.btn_socre_submit_blue);
			default_title.setTextColor(Color.parseColor("#369FF5"));
			default_title.setText("蓝方观点");
		}
		if(title_desc != null && !"".equals(title_desc)){
			default_title.setText(title_desc);
		}
		close.setOnClickListener(this);
		send.setOnClickListener(this);
		edit_really.setOnClickListener(this);
		//点击空地方关闭页面
		rel_main.setOnClickListener(this);
		edit_really.addTextChangedListener(new TextWatcher() {
            
            @Override  
            public void onTextChanged(CharSequence s, int start, int before, int count) {  
                // INVISIBLE rather than GONE keeps the clear button's space, so the field does not
                // shift as text appears or empties.
                if(s.length() > 0){  
                    delete_img.setVisibility(View.VISIBLE);
                }else {  
                	delete_img.setVisibility(View.INVISIBLE);
                }  
            }  
              
            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
            }  
              
            @Override  
            public void afterTextChanged(Editable s) {  
            }  
        });  
		
		delete_img.setOnClickListener(new View.OnClickListener() {  
            public void onClick(View v) {  
            	edit_really.setText("");  
            }  
        });
	}
	/**
	 * 解析数据	
	 * @param jsonObject
	 */
	private void ParsingJSON(JSONObject jsonObject,int type) {
		// type is the value passed to getDataPost: 1 is a comment post, 2 a vote, and 3 a vote
		// that is followed by addComment on success. A JSONException, such as a missing errcode,
		// is only printed, so nothing changes on screen.
		switch (type) {
		case 1://回复state
			try {
				if(jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS){
							
							if(!jsonObject.has("user")){
								ToastUtil.shortNormal(VoteInputActivity.this, "评论成功");
							}
							edit_really.setText("");
							// Result code 1, with the launching Intent returned as data, reports
							// success to the caller. Because the box was cleared first, onDestroy
							// stores an empty string for this reply.
							setResult(1,getIntent());
							finish();
				}else{
						Toast.makeText(VoteInputActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2://投票state
			try {
				if(jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS){
					ToastUtil.shortNormal(VoteInputActivity.this, "支持成功");
					edit_really.setText("");
					setResult(1,getIntent());
					finish();
				}else{
					Toast.makeText(VoteInputActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 3://投票后回复
			try {
				if(jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS){
					// This is the only place a second request is chained: after a successful vote,
					// the typed text is posted as a comment.
					addComment();
				}else{
					Toast.makeText(VoteInputActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();;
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
	public void onClick(View v) {
		switch (v.getId()) {
		// The close button and a tap on the background outside the input behave the same way: both
		// cancel with RESULT_CANCELED and play the fade exit.
		case R.id.close:
			setResult(Activity.RESULT_CANCELED,getIntent());
			finish();
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		case R.id.send:
			// requestIsRun blocks a second submit while a post is running. It is set in
			// addComment before its thread starts and cleared when a type 1 or 2 response or error arrives.
			if(!requestIsRun){
					if(onlyComment){//评论
						context = edit_really.getText().toString();
						// count weighs each character in the CJK range as 2 and anything else as
						// 1, so the limit of 10 means five such characters or ten others. For
						// example, 你好世界 gives 8 and is rejected, while hello world gives 11 and
						// passes. The trimmed text is measured, but the untrimmed text is sent.
						if(count(context.trim()) < 10){
							Toast.makeText(VoteInputActivity.this, "观点内容需要5汉字以上", Toast.LENGTH_SHORT).show();
						}else if(isNoCHZH(context)){
							Toast.makeText(VoteInputActivity.this, "观点内容需要包含中文或者英文", Toast.LENGTH_SHORT).show();
						}else{
							addComment();
						}
					}
			}
			break;
		case R.id.rel_main:
			setResult(Activity.RESULT_CANCELED,getIntent());
			finish();
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;

		default:
			break;
		}
	}
	
	public void addComment() {
		requestIsRun = true;
		// 获取服务器数据获取服务器数据 
		Thread th = new Thread(new Runnable() {
			@Override  
			public void run() { 
				requestIsRun = true;
				Util.updateToken(VoteInputActivity.this);
				JSONObject jObj=new JSONObject();   
				try{     
					jObj.put("res_name",""+res_name);   
					jObj.put("res_id", ""+res_id);
					jObj.put("content",""+context);
					jObj.put("reply_id",""+reply_id);
					jObj.put("support_id",""+support_id);

					String url=Util.getUploadTokenURL(jObj,"/api/v2_2/comment/add");     
					getDataPost(url, jObj, 1);
				}catch(JSONException e){     
						e.printStackTrace(); 
				}
			}
		});  
		th.start(); 
	}
	 
	 @Override
	protected void onDestroy() {
		super.onDestroy();
		 // The draft is saved under reply_key plus reply_id, so each reply target has its own
		 // entry; a null reply_id gives the key reply_keynull.
		 PreferenceUtils.setPrefString(VoteInputActivity.this, "reply_key"+reply_id, edit_really.getText().toString());//缓存输入框内容
	     
	 }

	private void getDataPost(String url, JSONObject params, final int type) {
		// 获取服务器数据获取服务器数据
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(
				Request.Method.POST, url, params,
				new CheckResponse<JSONObject>(VoteInputActivity.this) {
					@Override
					public void onResponseData(JSONObject response) {
						ParsingJSON(response,type);
						// The flag is cleared after ParsingJSON for types 1 and 2 only. Type 3 is
						// left out because, on success, ParsingJSON has already called addComment,
						// which sets the flag again.
						if (1 == type||2 == type) {
							requestIsRun = false;
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("aaa", "error");
						// Any network or server error re-enables send for types 1 and 2 and shows
						// the same network toast, whatever the cause.
						if (1 == type||2 == type) {
							requestIsRun = false;
						}
						PLToast.showShort(VoteInputActivity.this, "当前网络不给力哟~");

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
		mainapplication.addToRequestQueue(jsObjRequest);
	}
	// 字数计算公式
	public static int count(String text) {
        // 正则表达式判断的字符串范围，即：中文的字符范围
        String Reg = "^[\u4E00-\u9FA5]{1}$";
        int result = 0;
         // 每次判断一个字，当中文字符时结果变量加2，英文数字时加1
         for (int i = 0; i < text.length(); i++) {
            String b = Character.toString(text.charAt(i));
            if (b.matches(Reg)) {
                    result += 2;
            } else {
                result += 1;
          }
        }
         return result;
    }

	public static boolean isNoCHZH(String chs) {
		String Reg = "^[\u4E00-\u9FA5]{1}$";
		// This works in two passes. The first stops at the first CJK-range character; only if none
		// is found does judgeContainsStr look for an ASCII letter. The result is true when neither
		// is present, so !!?? gives true and ok gives false.
		boolean isOnly = true;
		for (int i = 0; i < chs.length(); i++)
		{
			String b = Character.toString(chs.charAt(i));
			if (b.matches(Reg))
			{
				isOnly = false;
				break;
			}
		}
		if (isOnly)
		{
			if (!judgeContainsStr(chs))
			{
				isOnly = true;
			}
			else
			{
				isOnly = false;
			}
		}
		return isOnly;
	}

	public static boolean judgeContainsStr(String cardNum)
	{
		// The leading and trailing .* let matches() succeed when a letter appears anywhere, so
		// 12a3 matches.
		String regex = ".*[a-zA-Z]+.*";
		Matcher m = Pattern.compile(regex).matcher(cardNum);
		return m.matches();
	}
}
