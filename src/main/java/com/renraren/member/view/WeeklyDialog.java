/*
 * Shows a full-screen weekly-salary prompt with a fixed two-colour message, a button that leads
 * either to login or to the weekly page, and a close button. All views are wired in the
 * constructor, and the window is sized and made transparent last.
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
import com.renraren.member.activity.weekly.WeeklyPageActivity;
import com.renraren.member.ji.listener.NoDoubleClickListener;
import com.renraren.member.ji.util.ClickEvent;

public class WeeklyDialog extends Dialog {

    private Context context;
    private TextView tv_make_gold;
    private LinearLayout friend_help;
    RelativeLayout btn_back;
    public WeeklyDialog(Context context) {
        super(context);
        this.context=context;
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.weekly_dialog);
        RelativeLayout rel=(RelativeLayout) findViewById(R.id.main);
        BaseActivity.tranGroupAndChild(rel);
        tv_make_gold = (TextView) findViewById(R.id.tv_make_gold);
        friend_help = (LinearLayout) findViewById(R.id.friend_help);
        String str_make_gold = "<font color=\"#272727\" >第12人给你准备了</font><font color=\"#BE9A1B\" >周薪</font>";
        tv_make_gold.setText(Html.fromHtml(str_make_gold));
        friend_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is logged before the login check, so it is counted whether or not the
                // user is logged in. When login is needed, LoginActivity starts and the dialog
                // stays open; otherwise WeeklyPageActivity starts and the dialog closes.
                ClickEvent.add(context,"taskTipClickTask");
                if(BaseActivity.needLogin()){
                    context.startActivity(new Intent(context, LoginActivity.class));
                }else{
                    Intent in = new Intent();
                    in.setClass(context, WeeklyPageActivity.class);
                    context.startActivity(in);
                    WeeklyDialog.this.dismiss();
                }
            }
        });

        btn_back=(RelativeLayout) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new NoDoubleClickListener(context) {
            @Override
            public void onNoDoubleClick(View v) {
                WeeklyDialog.this.dismiss();
            }
        });

        Window window =getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        // The window fills the screen in both directions, so the layout itself decides where the
        // content sits. A dimAmount of 0.75 darkens the activity behind, and the transparent
        // background lets that dimming show through the layout's empty areas.
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.MATCH_PARENT ;
        attrs.gravity = Gravity.CENTER;
        attrs.dimAmount=0.75f;
        window.setAttributes(attrs);
        ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
        window.setBackgroundDrawable(dw);
    }
}
