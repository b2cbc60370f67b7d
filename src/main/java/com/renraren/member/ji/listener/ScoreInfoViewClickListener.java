/*
 * Handles a tap on a score option for one match. It logs a "supportClick" event, then either sends
 * the user to login or opens ScoreInputActivity for a result. The score screen gets the option
 * stored as the view's tag, plus the match id as the resource under "match_referee".
 */
package com.renraren.member.ji.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renraren.member.bean.OptionBean;
import com.renraren.member.ji.util.ClickEvent;

public class ScoreInfoViewClickListener implements View.OnClickListener{
	
	Context mContext;
	String matchId;
	
	public ScoreInfoViewClickListener(Context context,String matchId){
		this.mContext = context;
		this.matchId = matchId;
	}

	@Override
	public void onClick(View v) {
		// The event is logged before the login check, so taps by logged-out users count too.
		ClickEvent.add(mContext,"supportClick");
		if(com.renraren.member.BaseActivity.needLogin()){
			Intent in = new Intent();
			in.setClass(mContext, com.renraren.member.activity.LoginActivity.class);
			mContext.startActivity(in);
		}else{
			// The view's tag must be an OptionBean or null, or the cast throws ClassCastException.
			OptionBean ob = (OptionBean) v.getTag();
			Intent in = new Intent();
	        in.setClass(mContext,com.renraren.member.activity.ScoreInputActivity.class);
	        Bundle bundle=new Bundle();  
	        bundle.putSerializable("optionBean", ob);
	        in.putExtras(bundle);
			in.putExtra("res_name", "match_referee");
			in.putExtra("res_id", ""+matchId);
			// The cast below requires mContext to be an Activity. The result returns to that
			// activity's onActivityResult with request code 1.
			in.putExtra("reply_id", "0");
			((Activity) mContext).startActivityForResult(in, 1);						
		}
	}
}
