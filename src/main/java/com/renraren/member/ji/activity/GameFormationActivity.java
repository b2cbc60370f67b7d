/*
 * Opens the match formation screen. It builds a GameFormationView, initialises it with the fixed
 * arguments "10752" and "18", and sets it as the activity's whole content view.
 */
package com.renraren.member.ji.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renraren.member.ji.view.GameFormationView;

/**
 * 比赛阵型查看界面
 */

public class GameFormationActivity extends Activity{
	GameFormationView gameFormationView;
	FrameLayout main;
	ViewGroup.MarginLayoutParams params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gameFormationView=new GameFormationView(this);
		gameFormationView.init("10752","18");
		setContentView(gameFormationView);
		initView();
	}

	private void initView(){
	}
}
