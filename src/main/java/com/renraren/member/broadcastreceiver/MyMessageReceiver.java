/*
 * Receives push callbacks from the Alibaba push SDK and, when the user opens a notification, turns
 * its extra JSON into an in-app screen. onNotificationOpened first rewrites the extra string so
 * nested JSON becomes real objects. It then prefers an app_extras object, parsed into an
 * IntentBean and handed to Util.startActivity. Without one it routes by the type, module and value
 * keys to news, team, match, alerts, orders, guessing, chat or web screens; login-only targets
 * open the login screen when BaseActivity.needLogin() is true.
 */
package com.renraren.member.broadcastreceiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.renraren.member.BaseActivity;
import com.renraren.member.activity.AlertsActivity;
import com.renraren.member.activity.HomeTeamActivity;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.MyOrderActivity;
import com.renraren.member.activity.MyOrderDetailsActivity;
import com.renraren.member.activity.NewsDetailsActivity;
import com.renraren.member.activity.game.BeforeGameActivity;
import com.renraren.member.bean.IntentBean;
import com.renraren.member.chat.ChatAletTwoActivity;
import com.renraren.member.ji.activity.GuessActivity;
import com.renraren.member.ji.activity.NormalWebActivity;
import com.renraren.member.util.Util;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageReceiver extends MessageReceiver {

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // Arrival is only logged; nothing is opened until the user taps the notification.
        Log.d("aaa", "Receive notification, title: " + title + ", content: " + summary + ", extraMap: " + extraMap);
    }

    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        super.onNotificationOpened(context, title, summary, extraMap);
        Log.d("aaa", "Receive onNotificationOpened, title: " + title + ", content: " + summary + ", extraMap: " + extraMap);
        try {
            // 把被当作字符串转义的嵌套 JSON 还原成对象/数组
            extraMap = extraMap.replace("\"{", "{");
            // Worked example: {"app_extras":"{\"a\":1}"} becomes {"app_extras":{\"a\":1}"} after
            // the previous replace, {"app_extras":{\"a\":1}} after this one, and
            // {"app_extras":{"a":1}} once backslash-quotes are unescaped below.
            extraMap = extraMap.replace("}\"", "}");
            extraMap = extraMap.replace("\"[", "[");
            extraMap = extraMap.replace("]\"", "]");
            // Runs after the bracket replacements and turns every backslash-quote into a plain
            // quote, so the keys inside the unwrapped objects become ordinary JSON strings.
            extraMap = extraMap.replace("\\\"", "\"");
            // A string that is still not valid JSON throws JSONException here; the outer catch
            // handles it, so the tap opens nothing.
            JSONObject json = new JSONObject(extraMap);
            // Missing keys leave these as empty strings, which match no branch below.
            String type = "", module = "", value = "";
            if (json.has("type")) {
                type = json.getString("type");
            }
            if (json.has("module")) {
                module = json.getString("module");
            }
            if (json.has("value")) {
                value = json.getString("value");
            }

            IntentBean ib = null;
            try {
                // getJSONObject throws JSONException when app_extras is absent or not an object;
                // the inner catch leaves ib null, so the type/module routing below is used
                // instead.
                ib = JSON.parseObject(json.getJSONObject("app_extras").toString(), IntentBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (ib != null) {
                // When app_extras is present, this call alone chooses the screen, and type, module
                // and value are ignored.
                Util.startActivity(context, ib, false);
            } else {
                // Type "1" opens an in-app page chosen by module, with value carrying the id;
                // modules other than 1–6, 10 and 11 open nothing.
                if ("1".equals(type)) {
                    if ("1".equals(module)) {
                        Intent intent = new Intent(context, NewsDetailsActivity.class);
                        intent.putExtra("content_id", value + "");// 新闻id
                        String defaultColor = "#47984a";
                        intent.putExtra("defaultColor", defaultColor + "");// 随意赋的颜色
                        // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not
                        // an Activity; CLEAR_TOP clears any activities above an existing instance
                        // of the target in the task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    } else if ("2".equals(module)) {// 球队
                        Intent intent2 = new Intent(context, HomeTeamActivity.class);
                        intent2.putExtra("type", "1");// 球队是1
                        intent2.putExtra("ID", value + "");// 球队id
                        String defaultColor = "#55C074";
                        intent2.putExtra("defaultColor", defaultColor + "");// 随意赋的颜色
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent2);
                    } else if ("3".equals(module)) {// 比赛
                        Intent intent3 = new Intent(context, BeforeGameActivity.class);
                        // Unlike modules 1 and 2, the match id goes under matchId and no color
                        // extra is passed.
                        intent3.putExtra("matchId", value);// 比赛id
                        intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent3);
                    } else if ("4".equals(module)) {
                        // 设置中的我的提醒
                        if (BaseActivity.needLogin()) {
                            // When login is needed, only LoginActivity is started, with NEW_TASK
                            // but without CLEAR_TOP, and the target page is not opened afterwards
                            // from here; modules 5 and 6 follow the same pattern.
                            Intent in = new Intent();
                            in.setClass(context, LoginActivity.class);
                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(in);
                        } else {
                            Intent intent = new Intent(context, AlertsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }
                    } else if ("5".equals(module)) {
                        // 我的 -> 商城 -> 我的订单
                        if (BaseActivity.needLogin()) {
                            Intent in = new Intent();
                            in.setClass(context, LoginActivity.class);
                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(in);
                        } else {
                            Intent intent = new Intent(context, MyOrderActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }
                    } else if ("6".equals(module)) {
                        // 我的 -> 竞猜 -> 我的竞猜
                        if (BaseActivity.needLogin()) {
                            Intent in = new Intent();
                            in.setClass(context, LoginActivity.class);
                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(in);
                        } else {
                            Intent intent = new Intent(context, GuessActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }
                    } else if ("10".equals(module)) {
                        // 聊天页面2
                        Intent intent = new Intent();
                        // Module 10 passes no extras, so value is unused.
                        intent.setClass(context, ChatAletTwoActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    } else if ("11".equals(module)) {
                        // 我的 -> 商城 -> 我的订单 -> 详情
                        Intent intent = new Intent();
                        intent.setClass(context, MyOrderDetailsActivity.class);
                        // The order id goes under id with no login check, unlike the order list in
                        // module 5.
                        intent.putExtra("id", value);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                } else if ("2".equals(type)) {
                    // 网页
                    Intent intent = new Intent(context, NormalWebActivity.class);
                    // Type "2" opens value as a URL in NormalWebActivity, titled with the
                    // notification title; any other type opens nothing.
                    intent.putExtra("fileUrl", value);
                    intent.putExtra("title", title);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
