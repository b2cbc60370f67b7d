/*
 * Reads the tag, the "to" target and the seconds left from the intent, then either shows the
 * sign-up as closed or starts a one-second countdown that closes it at zero. The next button opens
 * the upload screen for a result; only RESULT_OK for that request counts as a sign-up, which shows
 * a toast, optionally opens the vote page and finishes.
 */
package com.renraren.member.mostbeautiful;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.bean.TeamTagBean;
import com.renraren.member.ji.activity.NewUploadActivity;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;

/**
 * 报名: entering the "most beautiful" vote of a tag (extra "teamTagBean") means posting one's
 * pictures under that tag, which NewUploadActivity does with the tag's module and value. The
 * sign-up stays open for "time_left" seconds, counted down here. After a successful post the
 * screen closes; with "to" = "beautiful" it opens the vote page of the tag on the way.
 */
public class BeautifulApplyActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code that identifies the upload screen's result in onActivityResult.
	 */
	private static final int REQUEST_APPLY = 1;

	private TeamTagBean ttb;
	private String to;
	private TextView tv_left_time, btn_next_text;
	private View btn_next;
	private CountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beautiful_selectimg);
		ttb = (TeamTagBean) getIntent().getSerializableExtra("teamTagBean");
		to = getIntent().getStringExtra("to");
		int time_left = getIntent().getIntExtra("time_left", 0);

		((TextView) findViewById(R.id.title_name)).setText("报名");
		findViewById(R.id.back).setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(ttb != null && Util.isNotNull(ttb.getName()) ? ttb.getName() : "");
		tv_left_time = (TextView) findViewById(R.id.tv_left_time);
		btn_next_text = (TextView) findViewById(R.id.btn_next_text);
		btn_next = findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);

		// With no tag or no time left the button is disabled from the start, so onClick never
		// reaches the tag while it is null.
		if (ttb == null || time_left <= 0) {
			closeApply();
		} else {
			// Seconds become milliseconds as a long, so large values do not overflow int.
			timer = new CountDownTimer(time_left * 1000L, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					// Whole seconds, rounded down: 4999 ms shows as 4.
					showLeftTime(millisUntilFinished / 1000);
				}

				@Override
				public void onFinish() {
					closeApply();
				}
			};
			// Shows the full time at once rather than waiting for the first tick.
			showLeftTime(time_left);
			timer.start();
		}
	}

	/** "报名剩余 d天 hh:mm:ss" */
	private void showLeftTime(long seconds) {
		// E.g. 90061 seconds shows 1 day and 01:01:01.
		tv_left_time.setText(String.format("报名剩余 %d天 %02d:%02d:%02d", seconds / 86400, seconds / 3600 % 24,
				seconds / 60 % 60, seconds % 60));
	}

	private void closeApply() {
		tv_left_time.setText("报名已结束");
		btn_next_text.setText("报名已结束");
		// Disabling is what keeps further uploads from starting once time is up.
		btn_next.setEnabled(false);
		btn_next.setBackgroundColor(Color.parseColor("#E1E0DE"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiTool.setBackgroundColor(this, findViewById(R.id.linear_top));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_next:// 上传照片报名
			Intent in = new Intent();
			in.setClass(this, NewUploadActivity.class);
			// module and value name the tag to post under.
			in.putExtra("module", ttb.getModule());
			in.putExtra("value", ttb.getValue());
			in.putExtra("activity_action", "1");
			startActivityForResult(in, REQUEST_APPLY);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_APPLY && resultCode == RESULT_OK) {
			Toast.makeText(this, "报名成功", Toast.LENGTH_SHORT).show();
			if ("beautiful".equals(to)) {
				Intent intent = new Intent(this, BeautifulActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("teamTagBean", ttb);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			// Finishes whether or not the vote page was opened.
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			// Stops the countdown so onFinish does not update a destroyed screen.
			timer.cancel();
		}
		super.onDestroy();
	}
}
