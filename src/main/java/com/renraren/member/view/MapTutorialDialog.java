/*
 * A full-screen dialog that walks through three tutorial pages in a ViewPager, with one indicator
 * dot per page. Selecting a page lights its dot, sets the title, content and button text, and
 * rebinds the bottom button: on the first two pages it moves to the next page, and on the last it
 * opens AddFlagActivity with home-team extras. When the dialog was shown from AddFlagActivity, the
 * last button only dismisses. Every way of closing the dialog adds one to a per-user counter in
 * preferences.
 */
package com.renraren.member.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.activity.map.AddFlagActivity;
import com.renraren.member.ji.listener.NoDoubleClickListener;
import com.renraren.member.ji.util.PreferenceUtils;
import com.renraren.member.pageradapter.NewItemPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MapTutorialDialog extends Dialog {
	private Context mContext;
	private View adaLayout;
	private ViewPager detail_img;
	private LinearLayout dotLayout;
	private TextView title;
	private TextView content;
	private TextView btn_text;
	private LinearLayout diglog_btn_ok;

	public MapTutorialDialog(final Context context) {
		super(context);
		mContext = context;
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.dialog_tutorial_map);
		BaseActivity.tranGroupAndChild(findViewById(R.id.main));
		detail_img = (ViewPager) findViewById(R.id.detail_img);
		adaLayout = findViewById(R.id.adaLayout);
		dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		title = (TextView) findViewById(R.id.title);
		content = (TextView) findViewById(R.id.content);
		btn_text= (TextView) findViewById(R.id.btn_text);
		diglog_btn_ok = (LinearLayout) findViewById(R.id.diglog_btn_ok);

		// onPageSelected does not fire for the first page, so this listener covers page 0 until
		// the user swipes.
		diglog_btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				detail_img.setCurrentItem(1);
			}
		});

		final NewItemPagerAdapter pagerAdapter = new NewItemPagerAdapter();
		final List<View> dotViewsList = new ArrayList<View>();
		dotLayout.removeAllViews();
		// The first dot uses the long drawable because page 0 is showing at first, and each dot
		// gets a right margin of tranWidth(9).
		for (int i = 0; i < 3; i++) {
			ImageView view = new ImageView(context);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageView dotView = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.rightMargin = BaseActivity.tranWidth(9);
			dotLayout.addView(dotView, params);
			if (i == 0) {
				dotView.setBackgroundResource(R.drawable.map_tutorial_longdian);
			} else {
				dotView.setBackgroundResource(R.drawable.map_tutorial_dian);
			}
			dotViewsList.add(dotView);
		}
		for (int i = 0; i < 3; i++) {
			// Pages are given to the adapter in order, so position i shows tutorial image i.
			View view = LayoutInflater.from(context).inflate(R.layout.layout_item_map_tutorial, null);
			BaseActivity.tranGroupAndChild(view);
			ImageView img = (ImageView) view.findViewById(R.id.img);
			if (i == 0)
				img.setImageResource(R.drawable.map_tutorial_one);
			if (i == 1)
				img.setImageResource(R.drawable.map_tutorial_two);
			if (i == 2)
				img.setImageResource(R.drawable.map_tutorial_three);

			pagerAdapter.setData(view);
		}
		detail_img.setAdapter(pagerAdapter);
		detail_img.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int pos) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int pos) {
				for (int i = 0; i < dotViewsList.size(); i++) {
					// pos % 3 maps any position onto the three dots; for example, position 4
					// lights dot 1.
					if (i == (pos % 3)) {
						dotViewsList.get(i).setBackgroundResource(R.drawable.map_tutorial_longdian);
					} else {
						dotViewsList.get(i).setBackgroundResource(R.drawable.map_tutorial_dian);
					}
				}

				if ((pos % 3) == 0) {
					title.setText("插旗占领地");
					content.setText("以主队之名  在我的地盘插旗呐喊 ");
					btn_text.setText("下一步");
					// Each selection replaces the button listener, so a tap always acts for the
					// page on screen.
					diglog_btn_ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							detail_img.setCurrentItem(1);
						}
					});
				}
				if ((1) == (pos % 3)) {
					title.setText("地图海报");
					content.setText("在互联网的维度 展示第12人的力量");
					btn_text.setText("下一步");
					diglog_btn_ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							detail_img.setCurrentItem(2);
						}
					});
				}
				if ((2) == (pos % 3)) {
					title.setText("球友就在身边");
					content.setText("在地图里遇见  身边的球友");
					btn_text.setText("立即插旗");
					diglog_btn_ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// context is the one given to the constructor; if it is already
							// AddFlagActivity, the dialog closes instead of starting another one.
							if(context instanceof AddFlagActivity)
							{
								dismiss();
							}else
							{
								Intent in = new Intent();
								// Extras are passed as strings; concatenating with "" turns
								// HOME_TEAM_ID into text.
								in.putExtra("teamId", GlobalConstants.HOME_TEAM_ID+"");
								in.putExtra("addType", "team");
								in.putExtra("isShow", "0");
								in.putExtra("activityType", "alertActivity");
								in.setClass(mContext, AddFlagActivity.class);
								mContext.startActivity(in);
								dismiss();
							}
						}
					});
				}
			}
		});

		RelativeLayout btn_back = (RelativeLayout) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new NoDoubleClickListener(context) {
			@Override
			public void onNoDoubleClick(View v) {
				MapTutorialDialog.this.dismiss();
			}
		});
		// A tap on the root view also closes the dialog, like the back button and touches outside.
		findViewById(R.id.main).setOnClickListener(new NoDoubleClickListener(context) {
			@Override
			public void onNoDoubleClick(View v) {
				MapTutorialDialog.this.dismiss();
			}
		});
		// Back, root tap, outside touch and the last-page button all end in dismiss, so each of
		// them updates the counter.
		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				close();
			}
		});

		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// The window fills the screen with a dim of 0.75 behind it; the transparent background
		// below leaves only the layout visible.
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.MATCH_PARENT;
		wl.gravity = Gravity.CENTER;
		wl.dimAmount = 0.75f;
		window.setAttributes(wl);
		ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
		window.setBackgroundDrawable(dw);
	}

	/**
	 * Reads the counter stored under USER_ID plus "isShowMapTutorial", which defaults to 0, and
	 * stores it plus one, so the first dismissal writes 1.
	 */
	private void close() {
		int my_flag = PreferenceUtils.getPrefInt(mContext, GlobalConstants.USER_ID + "isShowMapTutorial", 0);
		my_flag += 1;
		PreferenceUtils.setPrefInt(mContext, GlobalConstants.USER_ID + "isShowMapTutorial", my_flag);
	}
}
