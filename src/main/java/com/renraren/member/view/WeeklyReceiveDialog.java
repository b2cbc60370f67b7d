/*
 * Shows last week's actual salary from a WeeklyInfoReceiveBean. The score goes into a coloured
 * coins line, and the experience and user name go into a second line joined by a colon. The action
 * button either sends a logged-out user to login or opens a ShareAlertDialog built from the bean's
 * share fields. Both buttons and the full-screen transparent window are set up in the constructor.
 */
package com.renraren.member.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.bean.WeeklyInfoReceiveBean;
import com.renraren.member.ji.listener.NoDoubleClickListener;
import com.renraren.member.ji.util.ClickEvent;

public class WeeklyReceiveDialog extends Dialog {

    private Context context;
    private TextView tv_make_gold;
    private TextView gialog_context;
    private LinearLayout friend_help;
    RelativeLayout btn_back;
    public WeeklyReceiveDialog(Context context, final WeeklyInfoReceiveBean receiveBean) {
        super(context);
        this.context=context;
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.weekly_receive_dialog);
        RelativeLayout rel=(RelativeLayout) findViewById(R.id.main);
        BaseActivity.tranGroupAndChild(rel);
        tv_make_gold = (TextView) findViewById(R.id.tv_make_gold);
        gialog_context = (TextView) findViewById(R.id.gialog_context);
        friend_help = (LinearLayout) findViewById(R.id.friend_help);
        // Example: a score of 120 renders as "120金币" in the gold colour after the grey prefix.
        String str_make_gold = "<font color=\"#676767\" >你上周实际周薪为：</font><font color=\"#BE9A1B\" >"+receiveBean.getScore()+"金币</font>";
        tv_make_gold.setText(Html.fromHtml(str_make_gold));
        // Experience comes first, then a colon, then the user name; for example, experience "A"
        // and name "B" give "A:B".
        gialog_context.setText(receiveBean.getExperience()+":"+receiveBean.getUser_name());
        friend_help.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {
                                               // The event is logged on every click, before the
                                               // login check. A logged-out user goes to
                                               // LoginActivity and this dialog stays open.
                                               // Otherwise the share dialog is built from the
                                               // bean's share title, descriptions, picture and URL,
                                               // and this dialog closes.
                                               ClickEvent.add(context,"taskTipClickTask");
                                               if(BaseActivity.needLogin()){
                                                   context.startActivity(new Intent(context, LoginActivity.class));
                                               }else{
                ShareAlertDialog shareAlertDialog = new ShareAlertDialog(context, receiveBean.getShare().getShare_title(),
                    receiveBean.getShare().getShare_desc(),receiveBean.getShare().getShare_desc_weibo(),
                    receiveBean.getShare().getShare_pic(),receiveBean.getShare().getShare_url(),0);
                                                   WeeklyReceiveDialog.this.dismiss();
                                               }
                                           }
                                       }
        );

        btn_back=(RelativeLayout) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new NoDoubleClickListener(context) {
            @Override
            public void onNoDoubleClick(View v) {
                WeeklyReceiveDialog.this.dismiss();
            }
        });

        Window window =getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        // This is the same window setup as the other weekly dialogs: full screen, centred, dimmed
        // at 0.75 behind, with a transparent background.
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.MATCH_PARENT ;
        attrs.gravity = Gravity.CENTER;
        attrs.dimAmount=0.75f;
        window.setAttributes(attrs);
        ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
        window.setBackgroundDrawable(dw);
    }
}
