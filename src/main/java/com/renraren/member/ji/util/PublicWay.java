package com.renraren.member.ji.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

//  缓存图片和数量
public class PublicWay {
	// 最多可选的图片数
	public static int num = 9;
	// 用来装所有正在存在的activity
	public static List<Activity> activityList = new ArrayList<Activity>();
}
