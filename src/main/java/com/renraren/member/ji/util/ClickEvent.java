/*
 * Sends a named click event with string properties to two analytics services. MobclickAgent gets
 * the event only when a context is given, and the Alibaba MAN default tracker always gets it. The
 * varargs and id-only overloads build a property map and pass it to the map overload, which
 * forwards the event to AddBuriedPoint.
 */
package com.renraren.member.ji.util;

import android.content.Context;

import com.alibaba.sdk.android.man.MANHitBuilders;
import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ClickEvent {
	public static HashMap<String, String> map_value = new HashMap<String, String>();

	/**
	 * 友盟统计点击接口
	 * 
	 * @param context
	 * @param id
	 *            点击事件的ID
	 * @param obj
	 *            页面传递过来的参数(一个参数对)
	 */
	public static void add(Context context, String id, String... obj) {
		map_value.clear();
		// Arguments alternate key then value: ("a","1","b","2") gives {a=1, b=2}. An odd count
		// throws ArrayIndexOutOfBoundsException on the unmatched last key.
		for (int i = 0; i < obj.length; i += 2) {
			map_value.put(obj[i], obj[i + 1]);
		}
		add(context, id, map_value);
	}

	/**
	 * 友盟统计点击接口
	 * 
	 * @param context
	 * @param id
	 *            点击事件的ID
	 */
	public static void add(Context context, String id) {
		add(context, id, new HashMap<String, String>());
	}

	/**
	 * 友盟统计点击接口
	 * 
	 * @param context
	 * @param id
	 *            点击事件的ID
	 * @param map_value 穿插进去的数据
	 */
	
	public static void add(Context context, String id,
			HashMap<String, String> map_value) {
		if (context != null) {   //友盟
			MobclickAgent.onEvent(context, id, map_value);
		}
		AddBuriedPoint(id,map_value);   //阿里巴巴
	}
	
	/**
	     埋点
	 * @param buriedPointName  埋点名称
	 */
	public static void AddBuriedPoint(String buriedPointName) {
		AddBuriedPoint(buriedPointName, null);
	}
	public static void AddBuriedPoint(String buriedPointName,
			HashMap<String, String> data) {
		MANHitBuilders.MANCustomHitBuilder hitBuilder = new MANHitBuilders.MANCustomHitBuilder(
				buriedPointName);
		// A null or empty map sends the event with no properties. Keys and values are turned into
		// text with + "", so a null value is sent as the text "null".
		if (data != null && data.size() > 0) {
			Iterator<Map.Entry<String, String>> iter = data.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				Object key = entry.getKey();
				Object val = entry.getValue();
				hitBuilder.setProperty(key + "", val + "");
			}
		}
		MANService manService = MANServiceProvider.getService();
		manService.getMANAnalytics().getDefaultTracker()
				.send(hitBuilder.build());
	}
	
}
