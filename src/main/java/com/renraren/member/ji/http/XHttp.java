/*
 * Lazily created singleton over xUtils HttpUtils. Each send method logs the URL, optionally clears
 * the shared HTTP cache, and delegates to the singleton's send. sendPost variants use the
 * singleton field directly, so getInstance must have been called first.
 */
package com.renraren.member.ji.http;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

/**
 * Http请求类
 *
 */
public class XHttp extends HttpUtils {
	private static XHttp xHttp = null;

	public static String TAG = "HttpUtils";
	
	/**
	 * The first call creates the instance and later calls return the same one.
	 */
	public static XHttp getInstance() {
		if(xHttp==null){
			xHttp = new XHttp();
			return xHttp;
		}else
		{
			return xHttp;
		}
	}

	/**
	 * 发信get请求
	 * @param url 目标Url
	 * @param response 返回接口
	 */
	public void sendGet(String url, ResponseParent<String> response,boolean isClear) {
		LogUtils.i("sendGet Url:" + url);
		if(isClear)
		{
			// Clearing the cache shared by HttpUtils before sending makes the request skip any
			// cached response.
			sHttpCache.clear();
		}
		// Falls back to this instance when the singleton was never created; sendPost has no such
		// fallback.
		if(xHttp==null){
			send(HttpRequest.HttpMethod.GET, url, response);
		}else{
			xHttp.send(HttpRequest.HttpMethod.GET, url, response);
		}
	}

	/**
	 * 发送post请求
	 * @param url 目标Url
	 * @param response 返回接口
	 */
	public void sendPost(String url,RequestParams rp, RequestCallBack<String> response) {
		LogUtils.i("sendPost Url:" + url);
		xHttp.send(HttpRequest.HttpMethod.POST, url, rp, response);
	}

	/**
	 * 发送post请求
	 * @param url 目标Url
	 * @param response 返回接口
	 */
	public void sendPost(String url,RequestParams rp, RequestCallBack<String> response,boolean isClear) {
		LogUtils.i("sendPost Url:" + url);
		if(isClear)
		{
			sHttpCache.clear();
		}
		xHttp.send(HttpRequest.HttpMethod.POST, url, rp, response);
	}

	/**
	 * 发送post请求
	 * @param url 目标Url
	 * @param response 返回接口
	 */
	public void sendPost(String url, RequestCallBack<String> response) {
		LogUtils.i("sendPost Url:" + url);
		xHttp.send(HttpRequest.HttpMethod.POST, url, response);
	}

	/**
	 * 发送post请求
	 * @param url 目标Url
	 * @param response 返回接口
	 */
	public void sendPost(String url, RequestCallBack<String> response,boolean isClear) {
		LogUtils.i("sendPost Url:" + url);
		if(isClear)
		{
			sHttpCache.clear();
		}
		xHttp.send(HttpRequest.HttpMethod.POST, url, response);
	}
}
