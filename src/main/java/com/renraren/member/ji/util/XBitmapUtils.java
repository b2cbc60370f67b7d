/*
 * Holds one shared xUtils BitmapUtils for the whole process. getInstance returns the single holder
 * object. getBitmapUtils builds the BitmapUtils from the first context passed in and returns that
 * same object on every later call.
 */
package com.renraren.member.ji.util;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

/*
    * 有关照片   使用tools调用bitmao 控件
    * */
public class XBitmapUtils {
    private final String TAG = "XBitmapUtils";
    private static XBitmapUtils tools = new XBitmapUtils();
    Context context;
    BitmapUtils bitmapUtils = null;

    public static XBitmapUtils getInstance() {
        if (tools == null) {
            tools = new XBitmapUtils();
            return tools;
        } else {
            return tools;
        }
    }

        public BitmapUtils getBitmapUtils(Context context){
        if(bitmapUtils == null){
            //创建默认参数
            bitmapUtils = new BitmapUtils(context);
       }

        return bitmapUtils;
    }
}
