/*
 * Routes a tap on an ad entry to a screen. If the ad carries app_extras, the generic launcher in
 * Util handles it. Otherwise type "1" picks a native screen by module and type "2" opens the ad's
 * value in a web view. Some modules open LoginActivity instead of their target while
 * BaseActivity.needLogin() is true. Ad types other than "0" and "2" are recorded through
 * Util.addAction on every tap.
 */
package com.renraren.member.ji.listener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renraren.member.BaseActivity;
import com.renraren.member.activity.AlertsActivity;
import com.renraren.member.activity.HomeTeamActivity;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.MyOrderActivity;
import com.renraren.member.activity.NewsDetailsActivity;
import com.renraren.member.activity.game.BeforeGameActivity;
import com.renraren.member.activity.jingcai.JingCaiActivity;
import com.renraren.member.bean.AdsListBean;
import com.renraren.member.bean.IntentBean;
import com.renraren.member.bean.TeamTagBean;
import com.renraren.member.chat.ChatAletTwoActivity;
import com.renraren.member.ji.activity.GuessActivity;
import com.renraren.member.ji.activity.NormalWebActivity;
import com.renraren.member.mostbeautiful.BeautifulActivity;
import com.renraren.member.newsvote.NewsVoteActivity;

public class AdsClickListener implements View.OnClickListener {
	
	Context mContext;
	
	AdsListBean alb;
	String AdsType;
	
	public AdsClickListener(Context context,AdsListBean b,String AdsT){
		mContext = context;
		alb = b;
		AdsType = AdsT;
	}
	@Override
	public void onClick(View v) {
		if(alb == null || mContext == null)
			return;
		// Type "2" is skipped here and counted only when module "6" is opened below. Type "0" is
		// never counted. For example, type "3" is counted on every tap and type "2" only for the
		// BeautifulActivity route.
		if(!"0".equals(AdsType) && !"2".equals(AdsType)){
			com.renraren.member.util.Util.addAction(mContext,AdsType);
		}
		String type = alb.getType();
		IntentBean ib = alb.getApp_extras();
		// When app_extras is present it overrides type and module, so none of the branches below
		// run.
		if(ib != null){
			com.renraren.member.util.Util.startActivity(mContext, ib);
		}else{
			// A type "1" ad whose module matches no branch, or a type other than "1" or "2", does
			// nothing.
			if("1".equals(type)){
				String module = alb.getModule();
				if("1".equals(module)){//文章详情
					Intent intent = new Intent(mContext, NewsDetailsActivity.class);
					intent.putExtra("content_id", ""+alb.getValue());
					// The colour goes to the screen as a string extra.
					String defaultColor = "#47984a";
					intent.putExtra("defaultColor", ""+defaultColor);
					mContext.startActivity(intent);
				}else if("2".equals(module)){//分组
					Intent intent = new Intent(mContext, HomeTeamActivity.class);
					intent.putExtra("type", "1");
					intent.putExtra("ID", ""+alb.getValue());
					String defaultColor = "#55C074";
					intent.putExtra("defaultColor", ""+defaultColor);
					mContext.startActivity(intent);
				}else if("3".equals(module)){//赛事详情
					Intent intent = new Intent(mContext, BeforeGameActivity.class);
					// Unlike the other branches, the value is put without the ""+ conversion, so
					// the extra's type follows whatever getValue returns.
					intent.putExtra("matchId", alb.getValue());
					mContext.startActivity(intent);
				}else if("4".equals(module)){//比赛提醒页
					// While login is needed, only LoginActivity is started and the alerts screen
					// is not opened on this tap.
					if(BaseActivity.needLogin()){
		                Intent in = new Intent();
		                in.setClass(mContext, LoginActivity.class);
		                mContext.startActivity(in);
		            }else{
		     	    	Intent intent = new Intent(mContext,AlertsActivity.class);
		     	    	mContext.startActivity(intent);
		            }
				}else if("5".equals(module)){//竞猜列表页
					if(BaseActivity.needLogin()){
		                Intent in = new Intent();
		                in.setClass(mContext, LoginActivity.class);
		                mContext.startActivity(in);
		            }else{
		     	    	Intent intent = new Intent(mContext,GuessActivity.class);
		     	    	mContext.startActivity(intent);
		            }
				}else if("6".equals(module)){//小姐姐
					// The ad value is wrapped in a TeamTagBean with module "tag" and sent
					// serialized under the key "teamTagBean".
					TeamTagBean temp = new TeamTagBean();
					temp.setValue(alb.getValue());
					temp.setModule("tag");
					if("2".equals(AdsType)){
						com.renraren.member.util.Util.addAction(mContext,AdsType);
					}
					Intent intent=new Intent();
		            Bundle bundle=new Bundle();
		            bundle.putSerializable("teamTagBean", temp);
		            intent.putExtras(bundle);
					intent.setClass(mContext, BeautifulActivity.class);
					mContext.startActivity(intent);
				}else if("7".equals(module)){//投票
					Intent intent=new Intent();
					intent.setClass(mContext, NewsVoteActivity.class);
					intent.putExtra("content_id", ""+alb.getValue());
					mContext.startActivity(intent);
				}else if("8".equals(module)){
					Intent intent=new Intent();
					intent.setClass(mContext, JingCaiActivity.class);
					intent.putExtra("value", ""+alb.getValue());
					mContext.startActivity(intent);
				}else if("9".equals(module)){
					if(BaseActivity.needLogin()){
		                Intent in = new Intent();
		                in.setClass(mContext, LoginActivity.class);
		                mContext.startActivity(in);
		            }else{//我的订单
						Intent intent = new Intent(mContext,MyOrderActivity.class);
						// NEW_TASK lets the start work from a non-Activity context. CLEAR_TOP
						// removes the activities above an existing MyOrderActivity in its task.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
						mContext.startActivity(intent);
		            }
				}else if("10".equals(module)){//尖果有约
					Intent intent=new Intent();
					intent.setClass(mContext, ChatAletTwoActivity.class);
					mContext.startActivity(intent);
				}
				
			}else if("2".equals(type)){//WEB
				// For web ads the value is used as the page URL and the ad title as the page
				// title.
				Intent mIntent = new Intent(mContext,NormalWebActivity.class);
				mIntent.putExtra("fileUrl", alb.getValue());
				mIntent.putExtra("title", alb.getTitle());
				mContext.startActivity(mIntent);
			}
		}
	}
}
