/*
 * Opens the screen for a tapped feed alert. A non-empty vcName in app_extras goes to the generic
 * Util launcher. Otherwise the alert's extend res_name picks the screen and res_id identifies the
 * item. Any exception is caught and printed, so a bad alert leaves the tap without effect.
 */
package com.renraren.member.ji.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.renraren.member.activity.CommunityDetailsActivity;
import com.renraren.member.activity.GOTeamGameActivity;
import com.renraren.member.activity.NewsDetailsActivity;
import com.renraren.member.bean.AlertBean;
import com.renraren.member.bean.AlertExtendBean;
import com.renraren.member.bean.IntentBean;
import com.renraren.member.newsvote.NewsVoteActivity;

public class FeedClickListener implements View.OnClickListener {
	
	Context mContext;
	
	AlertBean alertBean;
	
	private final String TYPE_CONTENT = "content";
	private final String TYPE_THREAD = "thread";
	private final String TYPE_VOTE = "vote";
	private final String TYPE_CONTENT_GUESS = "content_guess";
    private final String TYPE_CONTENT_VOTE = "content_vote";//投票
    private final String TYPE_MATCH_REFEREE = "match_referee";//赛事裁判
	
	public FeedClickListener(Context context,AlertBean b){
		mContext = context;
		alertBean = b;
	}
	@Override
	public void onClick(View v) {
		if(alertBean == null || mContext == null)
			return;
		try{
			IntentBean ib = alertBean.getApp_extras();
			// Extras only win when vcName is non-empty. Extras with an empty vcName fall through
			// to res_name routing.
			if(ib != null && ib.getVcName() != null && !"".equals(ib.getVcName())){
				com.renraren.member.util.Util.startActivity(mContext, ib);
			}else{
				AlertExtendBean alertExtendBean = alertBean.getExtend();
				// If getExtend returns null this throws NullPointerException, which the catch
				// below absorbs.
				String type = alertExtendBean.getRes_name();
				// Plain, guess and vote content all open the article screen, flagged as coming
				// from the community.
				if(TYPE_CONTENT.equals(type) || TYPE_CONTENT_GUESS.equals(type) || TYPE_CONTENT_VOTE.equals(type)){
					Intent intent = new Intent(mContext, NewsDetailsActivity.class);
					intent.putExtra("content_id", ""+alertExtendBean.getRes_id());
					String defaultColor = "#47984a";
					intent.putExtra("defaultColor", ""+defaultColor);
					intent.putExtra("isSelectCommunity", "true");
					// NEW_TASK allows starting from a non-Activity context. CLEAR_TOP reuses an
					// existing article screen in the task.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(intent);
				}else if(TYPE_THREAD.equals(type)){
					Intent in = new Intent();
			    	in.setClass(mContext, CommunityDetailsActivity.class);
			    	// res_id is passed as returned here, while the article branch converts it with
			    	// ""+.
			    	in.putExtra("content_id", alertExtendBean.getRes_id());
			    	in.putExtra("isSelectCommunity", "true");
					mContext.startActivity(in);
				}else if(TYPE_VOTE.equals(type)){
					Intent in = new Intent();
			    	in.setClass(mContext, NewsVoteActivity.class);
			    	in.putExtra("content_id", alertExtendBean.getRes_id());
					mContext.startActivity(in);
				}else if(TYPE_MATCH_REFEREE.equals(type)){
					Intent in = new Intent();
			    	in.setClass(mContext, GOTeamGameActivity.class);
			    	in.putExtra("matchId", alertExtendBean.getRes_id());
					mContext.startActivity(in);
				}}
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}
}
