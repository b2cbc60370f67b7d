/*
 * Exposes native actions to page script in a WebView: sharing through a ShareAlertDialog built
 * with the given context, and opening a URL through Util.startActivity.
 */
package com.renraren.member.script;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.renraren.member.ji.util.PLToast;
import com.renraren.member.util.Util;
import com.renraren.member.view.ShareAlertDialog;

public class BaseJavascriptInterFace {
	 private Context context;
	 public BaseJavascriptInterFace(Context c){
	 this.context = c;
	 }
	
	 @JavascriptInterface
	 public void btnShare(String shareUrl, String dataTitle , String dataDesc, String dataDescWeibo, String dataPic){
		 new ShareAlertDialog(
				 context,
				 dataTitle, 
				 dataDesc, 
				 dataDescWeibo, 
				 dataPic, 
				 shareUrl,0);
		 
	 }
	 
	 @JavascriptInterface
	 public void goOtherIntent(String url){
		 Util.startActivity(context, url);
	 }
	 
	 public void showToast(String msg){
		 if(msg!=null){
			 PLToast.showShort(context, msg);
		 }
	}
}
