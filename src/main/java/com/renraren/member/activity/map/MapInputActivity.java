/*
 * Shows a text box for a map comment. Each edit saves the draft to preferences under
 * "reply_map_key", and the saved draft is restored on the next open ahead of the "editView_str"
 * extra. The send button depends on GlobalConstants.flag_number. With a positive count it shows
 * the count and returns result 1. With zero or less it becomes a purchase button that opens
 * GoodsShopActivity and finishes.
 */
package com.renraren.member.activity.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.activity.GoodsShopActivity;
import com.renraren.member.ji.util.PreferenceUtils;
import com.renraren.member.util.Util;

/**地图评论输入
 */
public class MapInputActivity extends BaseActivity {

	EditText edit_really;
	TextView send;
	LinearLayout close;

	String editView_str;
	FrameLayout delete_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_input);
		editView_str=getIntent().getStringExtra("editView_str");
		BaseActivity.tranGroupAndChild(findViewById(R.id.allView));
		// initView must run first, because it binds send and the code below uses it.
		initView();

		int allFlagNumber= Integer.parseInt(GlobalConstants.flag_number);
		if(allFlagNumber>0){
			Util.updataFlagBtnBg(this,send);
			send.setText("占领此地("+ allFlagNumber+")");

		}else{
			send.setBackgroundResource(R.drawable.rounded_add_map_red);
			send.setText("暂无旗帜 立即购买");

			// This replaces the listener initView set on send, because it is registered later, so
			// with no flags tapping send never returns result 1.
			send.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in  = new Intent();
					in.setClass(MapInputActivity.this, GoodsShopActivity.class);
					startActivity(in);
					// 强制隐藏Android输入法窗口
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edit_really.getWindowToken(), 0);
					finish();
				}
			});

		}

	}

	private void initView(){
		edit_really = (EditText) findViewById(R.id.edit_really);
		send = (TextView) findViewById(R.id.send);
		delete_img = (FrameLayout) findViewById(R.id.delete_img);
		close = (LinearLayout) findViewById(R.id.close);

		String str_baocun= PreferenceUtils.getPrefString(this,"reply_map_key","");
		// A non-empty saved draft wins; otherwise the extra is used if present.
		if(str_baocun!=null&&!"".equals(str_baocun)){
			edit_really.setText(""+str_baocun);
		}else {
			if(editView_str!=null){
				edit_really.setText(""+editView_str);
			}

		}
		edit_really.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// The full text is saved on every change, including empty text after delete, so
				// clearing the box also clears the saved draft.
				PreferenceUtils.setPrefString(MapInputActivity.this,"reply_map_key",edit_really.getText().toString());
				// The delete icon is shown only while the box holds text.
				if(arg0.length()>0){
					delete_img.setVisibility(View.VISIBLE);
				}else{
					delete_img.setVisibility(View.INVISIBLE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}
			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// RESULT_CANCELED means closed and 1 means send. Both return the starting Intent.
				setResult(RESULT_CANCELED, getIntent());
				MapInputActivity.this.finish();
				MapInputActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		delete_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edit_really.setText("");
			}
		});
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 强制隐藏Android输入法窗口
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edit_really.getWindowToken(), 0);

				setResult(1, getIntent());
				MapInputActivity.this.finish();
				MapInputActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 强制隐藏Android输入法窗口
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden through the edit box's window token as the activity is destroyed.
		imm.hideSoftInputFromWindow(edit_really.getWindowToken(), 0);
	}
}
