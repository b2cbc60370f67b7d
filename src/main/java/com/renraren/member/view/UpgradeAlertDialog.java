/*
 * Shows a level-up dialog built from a JSON object. The constructor sets up and shows the window,
 * then fills a title, a score line, a day count, a percentile line and a level icon from the
 * nested "user" object. Each group of fields is read inside its own try block, so a missing key
 * only leaves that group's views unfilled. The close button dismisses the dialog, and the OK
 * button hands the same JSON to a ShareAlertDialog before dismissing this one.
 */
package com.renraren.member.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renraren.member.BaseActivity;
import com.renraren.member.BaseDialog;
import com.renraren.member.R;
import com.renraren.member.ji.listener.NoDoubleClickListener;
import com.renraren.member.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

public class UpgradeAlertDialog extends BaseDialog{

    private TextView upgrade_title;
    private TextView all_IQ;
    private TextView needDay;
    private TextView beyond;
    private ImageView img;


    public UpgradeAlertDialog(final Context context, final JSONObject jsonObject)
    {
        super(context);
        // The window type is set before show() adds the window, because Android rejects a change
        // of window type once the window has been added.
        this.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        setCanceledOnTouchOutside(true);
        // show() runs before the content view is set, so the layout and the view lookups below act
        // on a window that is already showing.
        show();
        Window window = getWindow();
        window.setContentView(R.layout.dialog_upgrade);     //设置Window内显示的view

        window.setWindowAnimations(R.style.dialogWindowAnim);
        //设置透明背景
        ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
        // The fully transparent background leaves only the layout's own shapes visible, while a
        // dimAmount of 0.75 darkens whatever lies behind the dialog.
        window.setBackgroundDrawable(dw);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.75f;
        window.setAttributes(lp);

        RelativeLayout rel=(RelativeLayout) window.findViewById(R.id.main);
        BaseActivity.tranGroupAndChild(rel);

        upgrade_title=(TextView) window.findViewById(R.id.title);
        all_IQ=(TextView) window.findViewById(R.id.all_IQ);
        needDay=(TextView) window.findViewById(R.id.needDay);
        beyond=(TextView) window.findViewById(R.id.beyond);
        img=(ImageView) window.findViewById(R.id.img);

        RelativeLayout btn_back=(RelativeLayout) window.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new NoDoubleClickListener(context) {
            @Override
            public void onNoDoubleClick(View v) {
                UpgradeAlertDialog.this.dismiss();
            }
        });

        //点击分享后，开始分享
        window.findViewById(R.id.diglog_btn_ok).setOnClickListener(new NoDoubleClickListener(context){
            @Override
            public void onNoDoubleClick(View v) {
                // The share dialog gets the same JSON this dialog was built from, and this dialog
                // closes right after constructing it.
                ShareAlertDialog shareAlertDialog = new ShareAlertDialog(context,jsonObject);
                UpgradeAlertDialog.this.dismiss();
            }
        });


        //图片显示
        try {
            Util.setLevelImg(jsonObject.getJSONObject("user").getJSONObject("title").getInt("icon"),img);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //标头
        try {
            // These three lines share one try block, so a missing key stops the block there and
            // none of the lines after it are set.
            String str_title = "<font color=\"#979797\" >恭喜您晋升“</font><font color=\"#CCAB26\" >"+jsonObject.getJSONObject("user").getJSONObject("title").getString("title")+"</font><font color=\"#979797\" >”</font>";
            upgrade_title.setText(Html.fromHtml(str_title));

            String str_IQ = "<font color=\"#979797\" >球商：</font><font color=\"#CCAB26\" >"+jsonObject.getJSONObject("user").getJSONObject("title").getString("now_experience")+"</font>";
            all_IQ.setText(Html.fromHtml(str_IQ));

            String str_needDay = "<font color=\"#979797\" >本次晋级历经</font><font color=\"#CCAB26\" >"+jsonObject.getJSONObject("user").getJSONObject("score").getString("login_total")+"</font><font color=\"#979797\" >天</font>";
            needDay.setText(Html.fromHtml(str_needDay));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //超越百分比
        try {
            String  showStr = "";
            // Example: a percentum of 0.1234 becomes 12.34 through
            // BigDecimal.valueOf(...).movePointRight(2), which gives "12.34%". BigDecimal keeps
            // the decimal digits of the double's string form, while multiplying the double by 100
            // can add stray digits. A value of 0 or less hides the view, though its text is still
            // set to "0%".
            if(jsonObject.getJSONObject("user").getJSONObject("title").getDouble("percentum") >0){
                beyond.setVisibility(View.VISIBLE);
                showStr = BigDecimal.valueOf(jsonObject.getJSONObject("user").getJSONObject("title").getDouble("percentum")).movePointRight(2).doubleValue()+"";
            }else{
                beyond.setVisibility(View.GONE);
                showStr = "0";
            }
            String str_beyond = "<font color=\"#979797\" >超越了：</font><font color=\"#CCAB26\" >"+showStr+"%</font>"
                    + "<font color=\"#979797\" >的用户的速度</font>";
            beyond.setText(Html.fromHtml(str_beyond));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
