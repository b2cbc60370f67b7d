/*
 * Lets the user confirm the score carried by the OptionBean in the launching Intent, optionally
 * with a text comment, and posts it to the server. onCreate reads the resource name, resource id,
 * reply id and option from the Intent, and initView fills the editor with the option's title and
 * shows its value and icon. A tap on send or submit posts to the score-only endpoint when the
 * editor is empty, or else to the comment endpoint with the same score; both build their request
 * on a worker thread and share getDataPost. The requestIsRun flag is set before a request and
 * cleared in either Volley callback, so a second submit is ignored while one is in flight; on
 * success the activity returns result code 1 and finishes.
 */
package com.renraren.member.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.bean.OptionBean;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.util.PLToast;
import com.renraren.member.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreInputActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout close;

	private LinearLayout send;

	private EditText edit_really;

	private String reply_id;

	private String res_name;

	private RelativeLayout rel_main;

	FrameLayout delete_img;

	private String res_id;

	private String context;

	/**
	 * Raised by addSocre and addScoreAndComment, lowered by both getDataPost callbacks; while
	 * true, onClick ignores send and submit taps.
	 */
	private boolean requestIsRun = false;

	/**
	 * Option passed under the "optionBean" extra; initView and both request builders dereference
	 * it, so the Intent must carry it.
	 */
	OptionBean ob;

	TextView tv_submit;

	TextView title_content;

	ImageView title_icon;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_input_layout);
		ClickEvent.add(this, "addMatchRefereeScore");
		// ADJUST_RESIZE makes the window shrink above the soft keyboard instead of being covered
		// by it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		res_name = getIntent().getStringExtra("res_name");
		res_id = getIntent().getStringExtra("res_id");
		reply_id = getIntent().getStringExtra("reply_id");
		ob = (OptionBean) getIntent().getSerializableExtra("optionBean");
		initView();
	}

	private void initView() {
		close = (LinearLayout) findViewById(R.id.close);
		send = (LinearLayout) findViewById(R.id.send);
		edit_really = (EditText) findViewById(R.id.edit_really);
		delete_img = (FrameLayout) findViewById(R.id.delete_img);
		// Shows the clear button only while the editor holds text; INVISIBLE keeps its layout
		// space when hidden.
		edit_really.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					delete_img.setVisibility(View.VISIBLE);
				} else {
					delete_img.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		delete_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				edit_really.setText("");
			}
		});
		// The listener is already attached here, so a non-empty title shows the clear button at
		// once; the cursor is then moved to the end of the text.
		edit_really.setText(ob.getTitle());
		edit_really.setSelection(edit_really.length());
		rel_main = (RelativeLayout) findViewById(R.id.rel_main);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		title_content = (TextView) findViewById(R.id.title_content);
		// The option's display value gets the suffix 分, so a value shown as "8" reads "8分".
		title_content.setText(ob.getValueShow() + "分");
		title_icon = (ImageView) findViewById(R.id.title_icon);
		title_icon.setBackgroundResource(ob.getIconResId(true));
		close.setOnClickListener(this);
		send.setOnClickListener(this);
		edit_really.setOnClickListener(this);
		rel_main.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
	}

	/**
	 * Handles types 1 (score with comment) and 4 (score only) alike; other types are ignored. On
	 * the success errcode it clears the editor, returns result code 1 with the original Intent and
	 * finishes, skipping the "评论成功" toast when the response has a "user" key. Otherwise it shows
	 * the server's message, and a JSONException is only printed, leaving the screen open.
	 */
	private void ParsingJSON(JSONObject jsonObject, int type) {
		switch (type) {
		case 1:
		case 4:
			try {
				if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
					if(!jsonObject.has("user")){
						PLToast.showShort(this, "评论成功");
					}
					edit_really.setText("");
					setResult(1, getIntent());
					finish();
				} else {
					PLToast.showShort(this, ""
							+ jsonObject.getString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Close and the background rel_main both cancel with the same fade/hold transition, which
		// is set after finish so it applies to this exit.
		case R.id.close:
			setResult(RESULT_CANCELED, getIntent());
			finish();
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		case R.id.tv_submit:
		case R.id.send:
			if (!requestIsRun) {
				// Stored in the context field because sendComment's worker thread reads it; empty
				// text picks the score-only request.
				context = edit_really.getText().toString();
				if (context == null || context.equals("")) {
					addSocre();
				} else {
					addScoreAndComment();
				}
			}

			break;
		case R.id.rel_main:
			setResult(RESULT_CANCELED, getIntent());
			finish();
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		}

	}

	/**
	 * Shows the loading dialog and raises requestIsRun on the UI thread, then on a worker thread
	 * refreshes the token and posts res_name, res_id and the option's value as score with type 4.
	 * Each value is concatenated to "", so a null field is sent as the string "null".
	 */
	public void addSocre() {
		dialogShow(dialogLoading, ScoreInputActivity.this);
		requestIsRun = true;
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				Util.updateToken(ScoreInputActivity.this);

				try {
					JSONObject jObj = new JSONObject();
					jObj.put("res_name", "" + res_name);
					jObj.put("res_id", "" + res_id);
					jObj.put("score", "" + ob.getValue());
					getDataPost(
                            Util.getUploadTokenURL(jObj, "/api/v2_2/score/add"),
                            jObj, 4);

				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			}
		});
		th.start();
	}

	/**
	 * Sets up the dialog and flag itself, because sendComment touches neither.
	 */
	public void addScoreAndComment() {
		dialogShow(dialogLoading, ScoreInputActivity.this);
		requestIsRun = true;
		sendComment();

	}

	/**
	 * The worker thread adds the comment text and reply_id to the fields used by addSocre and
	 * posts as type 1; updateToken runs before the URL is built from the body.
	 */
	public void sendComment() {
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				Util.updateToken(ScoreInputActivity.this);

				try {
					JSONObject jObj = new JSONObject();
					jObj.put("res_name", "" + res_name);
					jObj.put("res_id", "" + res_id);
					jObj.put("content", "" + context);
					jObj.put("reply_id", "" + reply_id);
					jObj.put("score", "" + ob.getValue());
					getDataPost(Util.getUploadTokenURL(jObj,
							"/api/v2_2/comment/add"), jObj, 1);

				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			}
		});
		th.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Queues a Volley JSON POST of obj on the application's queue and passes type through to
	 * ParsingJSON. Both the response and error callbacks lower requestIsRun and dismiss the
	 * loading dialog; the error path also shows a network toast.
	 */
	private void getDataPost(String url, JSONObject obj, final int type) {
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url,
				obj, new CheckResponse<JSONObject>(ScoreInputActivity.this) {

					@Override
					public void onResponseData(JSONObject jsonObject) {
						ParsingJSON(jsonObject, type);
						requestIsRun = false;
						dialogDismiss(dialogLoading);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Log.i("aaa", "error");
						requestIsRun = false;
						dialogDismiss(dialogLoading);
						PLToast.showShort(ScoreInputActivity.this, "当前网络不给力哟~");
					}
				}) {

			/**
			 * Passing some request headers
			 * */
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				return headers;
			}

		};

		// Adding request to request queue
		mainapplication.addToRequestQueue(request);
	}
}
