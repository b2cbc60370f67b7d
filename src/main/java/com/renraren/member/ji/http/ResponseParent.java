/*
 * Base xUtils callback that also inspects server replies for a "user" object and shows reward
 * feedback. check accepts a JSON string or a JSONObject, then, unless the context is
 * ConfirmDataActivity or RegisterActivity, shows toasts from user.exp and one dialog chosen from
 * user.score.type or user.title. onSuccess and onFailure are empty here and are left to
 * subclasses.
 */
package com.renraren.member.ji.http;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.renraren.member.activity.ConfirmDataActivity;
import com.renraren.member.activity.RegisterActivity;
import com.renraren.member.bean.ShowToastBean;
import com.renraren.member.ji.util.ToastUtil;
import com.renraren.member.ji.view.GetCoinsNoGuessAlertDialog;
import com.renraren.member.view.GetCoinsAlertDialog;
import com.renraren.member.view.UpgradeAlertDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParent<T> extends RequestCallBack<T>{
    public ResponseParent(Context context)
    {
        this.retContext = context;
        actContext = context;
    }

    /**
     * retContext is replaced by the application context once a reply passes the activity check;
     * actContext keeps the context given to the constructor.
     */
    public Context retContext;
    public Context actContext;
    /**
     * A field, not a local: the delayed runnables read it when they run, so a later check call
     * changes what a pending dialog receives.
     */
    JSONObject jsonObj = null;
    public void check(T response)
    {
        // Unparsable strings set jsonObj to null; any other response type leaves it as the
        // previous call left it.
        if(response instanceof String){

            try {
                jsonObj = new JSONObject((String)response);
            }catch(Exception e)
            {
                jsonObj = null;
            }
        }else if(response instanceof JSONObject){
            try {
                jsonObj = (JSONObject) response;
            }catch(Exception e)
            {
                jsonObj = null;
            }
        }
        if(jsonObj != null && retContext != null) {
               Log.i("bbb", "jsonObj>>" + jsonObj);
            if (!(retContext instanceof ConfirmDataActivity) && !(retContext instanceof RegisterActivity)) {
                retContext = retContext.getApplicationContext();
                if (jsonObj.has("user")) {
                    try {
                        if (jsonObj.getJSONObject("user").has("exp")) {
                            // The exp array becomes a list of ShowToastBean that ToastUtil
                            // displays.
                            final List<ShowToastBean> allToast = JSON.parseArray(jsonObj.getJSONObject("user").getJSONArray("exp").toString(), ShowToastBean.class);
                            ToastUtil.getInstance(retContext).showToast(allToast);


                            // Only one dialog is shown, chosen in order: score type "1", then
                            // score type "3", then title.
                            if (jsonObj.getJSONObject("user").has("score") && "1".equals(jsonObj.getJSONObject("user").getJSONObject("score").getString("type"))) {
                                // new Handler() binds to the calling thread's Looper, so check
                                // must run on a thread that has one. The delay is one second per
                                // toast plus one: three toasts give 4000 ms.
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        new GetCoinsAlertDialog(retContext, jsonObj);
                                    }

                                }, 1000 * (allToast.size() + 1));
                            } else if (jsonObj.getJSONObject("user").has("score") && "3".equals(jsonObj.getJSONObject("user").getJSONObject("score").getString("type"))) {
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        new GetCoinsNoGuessAlertDialog(retContext, jsonObj);
                                    }

                                }, 1000 * (allToast.size() + 1));
                            } else if (jsonObj.getJSONObject("user").has("title")) {
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        new UpgradeAlertDialog(retContext, jsonObj);
                                    }

                                }, 1000 * (allToast.size() + 1));
                            }


                        } else if (jsonObj.getJSONObject("user").has("score") && "1".equals(jsonObj.getJSONObject("user").getJSONObject("score").getString("type"))) {

                            // Without exp the same three-way choice runs immediately, with no
                            // delay.
                            new GetCoinsAlertDialog(retContext, jsonObj);


                        } else if (jsonObj.getJSONObject("user").has("score") && "3".equals(jsonObj.getJSONObject("user").getJSONObject("score").getString("type"))) {

                            new GetCoinsNoGuessAlertDialog(retContext, jsonObj);


                        } else if (jsonObj.getJSONObject("user").has("title")) {

                            new UpgradeAlertDialog(retContext, jsonObj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Posts a short toast after number milliseconds, joining the item's info and experience.
     */
    public void showToast(final ShowToastBean itemData,int number)
    {

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(retContext, itemData.getInfo() + "，球商+" + itemData.getExperience(), Toast.LENGTH_SHORT).show();
            }

        },number);

    }
    /**
     * Left empty so subclasses override only the callbacks they need.
     */
    @Override
    public void onSuccess(ResponseInfo<T> responseInfo) {

    }

    @Override
    public void onFailure(HttpException error, String msg) {

    }
}
