/*
 * Entry screen that offers registration or login; a click on either button opens the matching
 * screen and finishes this one.
 */
package com.renraren.member.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renraren.member.R;

/**
 * 个人登陆与注册
 */

public class LoginAndRegActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_register_layout);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 注册
		case R.id.btn_register:
			Intent intent = new Intent();
			intent.setClass(LoginAndRegActivity.this, RegisterActivity.class);
			startActivity(intent);
			// Finishing here means back navigation from registration or login skips this chooser.
			finish();
			break;

		// 登陆
		case R.id.btn_login:
			Intent intent2 = new Intent();
			intent2.setClass(LoginAndRegActivity.this, LoginActivity.class);
			startActivity(intent2);
			finish();
			break;
		default:
			break;
		}
	}
}
