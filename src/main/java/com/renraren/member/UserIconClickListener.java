package com.renraren.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.renraren.member.chat.PersonalActivity;

/**
 * Click on a user's avatar or name: opens that user's page (chat.PersonalActivity, extra
 * "user_id"). from is passed on as "jump_type" ("chat" when opened from a chat's settings).
 */
public class UserIconClickListener implements View.OnClickListener {

	private final Context context;
	private final String userId;
	private final String from;

	public UserIconClickListener(Context context, String userId) {
		this(context, userId, null);
	}

	public UserIconClickListener(Context context, String userId, String from) {
		this.context = context;
		this.userId = userId;
		this.from = from;
	}

	@Override
	public void onClick(View v) {
		// No page for an unknown user ("null" is what callers get by concatenating a null id).
		if (context == null || TextUtils.isEmpty(userId) || "null".equals(userId)) {
			return;
		}
		Intent intent = new Intent(context, PersonalActivity.class);
		intent.putExtra("user_id", userId);
		if (from != null) {
			intent.putExtra("jump_type", from);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
