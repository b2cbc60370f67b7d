/*
 * Handles the broadcast sent when the user opens a JPush notification and starts the matching
 * screen. It parses the notification's extra JSON, reading "type", "module" and "value". Type "1"
 * picks an in-app screen by module, and type "2" opens a web view with the value.
 */
package com.renraren.member.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.renraren.member.activity.AlertsActivity;
import com.renraren.member.activity.HomeTeamActivity;
import com.renraren.member.activity.NewsDetailsActivity;
import com.renraren.member.activity.game.BeforeGameActivity;
import com.renraren.member.ji.activity.WebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			// 打开自定义的Activity
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);

			try {
				JSONObject json = new JSONObject(extra);
				// A missing key stays an empty string, which matches no branch, so nothing opens.
				String type = "";
				if (json.has("type")) {
					type = json.getString("type");
				}
				String module="";
				if (json.has("module")) {
					module = json.getString("module");
				}
				String value="";
				if (json.has("value")) {
					value = json.getString("value");
				}
				// Type "1" routes by module: 1 news, 2 team, 3 match, 4 message center. Any other
				// module does nothing.
				if ("1".equals(type)) {
				  if("1".equals(module)){//新闻类型
					 Intent intent1 = new Intent(context, NewsDetailsActivity.class);//点击新闻ID传入到详情界面
					       intent1.putExtra("content_id",""+value);
					       String defaultColor = "#47984a";
					       intent1.putExtra("defaultColor",""+defaultColor); 
					       // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is
					       // not an activity. CLEAR_TOP reuses an existing instance of that screen
					       // in the task and closes the ones above it.
					       intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);  
					       context.startActivity(intent1);
				  }else if("2".equals(module)){//球队类型
					  Intent intent2 = new Intent(context,HomeTeamActivity.class);
						  intent2.putExtra("type", "1");
					      intent2.putExtra("ID",""+value);
					      String defaultColor = "#55C074";
					      intent2.putExtra("defaultColor","" +defaultColor);
					      intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);  
					      context.startActivity(intent2);
				  }else if("3".equals(module)){//比赛类型
					  Intent intent3 = new Intent(context,BeforeGameActivity.class);
					  intent3.putExtra("matchId",value);
					  intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);  
					  context.startActivity(intent3);
				  }else if("4".equals(module)){//消息中心
					  Intent intent4 = new Intent(context,AlertsActivity.class);
					  intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);  
					  context.startActivity(intent4);
				  }
					
				} else if ("2".equals(type)) {//URL链接
					 
					Intent i = new Intent(context, WebViewActivity.class);// 自定义打开的界面
					 
					i.putExtra("value", value);
					// The title comes from the broadcast intent's "message" extra, not from the
					// JSON.
					i.putExtra("title", intent.getStringExtra("message")); 
				 
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(i);
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
