/*
 * Shows a weekly-task reward with a continuously rotating background, a one-time ribbon scaling
 * animation, and the score and experience amounts as "x" counts. initSocreExpView then picks the
 * centre icon and which amounts to show, based on which reward is larger and whether the other one
 * is zero. The action button and the close button both only dismiss the dialog. The window is made
 * full screen and transparent at the end of the constructor.
 */
package com.renraren.member.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.ji.listener.NoDoubleClickListener;

public class WeeklyTaskDialog extends Dialog {

    private Context context;
    private ImageView iv_round_bg;
    private ImageView iv_caidai;
    private TextView task_score,task_experience;
    private View layout_score,layout_experience;
    private ImageView iv_center_icon;
    private LinearLayout friend_help;
    RelativeLayout btn_back;

    /**
     * These are the score and experience amounts passed to the constructor. They must be stored
     * before initSocreExpView runs, because it reads these fields rather than the parameters.
     */
    int score;
    int exp;
    public WeeklyTaskDialog(Context context,int score,int exp) {
        super(context);
        this.context=context;
        this.score=score;
        this.exp=exp;
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.weekly_task_dialog);
        RelativeLayout rel=(RelativeLayout) findViewById(R.id.main);
        BaseActivity.tranGroupAndChild(rel);

        //旋转背景
        iv_round_bg = (ImageView)findViewById(R.id.iv_round_bg);
        final Animation anim = AnimationUtils.loadAnimation(context,R.anim.weekly_task_dialog_bg_rotate);
        LinearInterpolator lir = new LinearInterpolator();
        // The linear interpolator keeps the rotation speed constant, so restarting the animation
        // at its end shows no slowdown at the seam.
        anim.setInterpolator(lir);
        //设置监听动画的执行者
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //执行下一个动画，重新调用该动画(实现动画无限重复的关键)
                iv_round_bg.startAnimation(anim);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        //让指定控件执行指定的动画
        iv_round_bg.startAnimation(anim);

        //彩带动画
        iv_caidai = (ImageView)findViewById(R.id.iv_caidai);
        Animation caidaiAnim = AnimationUtils.loadAnimation(context,R.anim.weekly_task_dialog_caidai_scale);
        OvershootInterpolator overshootInterpolator = new OvershootInterpolator();
        // The overshoot interpolator lets the ribbon scale run past its end value and then settle
        // back. This animation is not restarted, so it plays once.
        caidaiAnim.setInterpolator(overshootInterpolator);
        //让指定控件执行指定的动画
        iv_caidai.startAnimation(caidaiAnim);

        task_score = (TextView)findViewById(R.id.task_score);
        task_experience = (TextView)findViewById(R.id.task_experience);
        // Example: a score of 30 and exp of 5 display as "x30" and "x5".
        task_score.setText("x"+score);
        task_experience.setText("x"+exp);

        layout_score = findViewById(R.id.layout_score);
        layout_experience = findViewById(R.id.layout_experience);

        iv_center_icon = (ImageView)findViewById(R.id.iv_center_icon);
        // The two layouts and the centre icon must be looked up before this call, because it sets
        // their image, visibility and layout rules.
        initSocreExpView();

        friend_help = (LinearLayout) findViewById(R.id.friend_help);
        friend_help.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {

                                               // This button only closes the dialog; unlike the
                                               // other weekly dialogs, it logs nothing and does no
                                               // login check.
                                               WeeklyTaskDialog.this.dismiss();
                                           }
                                       }
        );

        btn_back=(RelativeLayout) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new NoDoubleClickListener(context) {
            @Override
            public void onNoDoubleClick(View v) {
                WeeklyTaskDialog.this.dismiss();
            }
        });

        Window window =getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.MATCH_PARENT ;
        attrs.gravity = Gravity.CENTER;
        attrs.dimAmount=0.75f;
        window.setAttributes(attrs);
        ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
        window.setBackgroundDrawable(dw);
    }

    /**
     * Chooses the larger reward as the featured one. Example: score 50 and exp 0 show the score
     * icon, centre the score layout and hide experience. Score 10 and exp 30 show the experience
     * icon with both layouts visible and experience aligned right. A tie, including 0 and 0,
     * counts as score. The rules are added to the existing layout params in place while still in
     * the constructor, before the dialog's first layout.
     */
    private void initSocreExpView(){
        if(score >= exp){
            iv_center_icon.setImageResource(R.drawable.weekly_task_score_icon_big);
            layout_score.setVisibility(View.VISIBLE);
            if(exp == 0){
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout_score.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layout_experience.setVisibility(View.GONE);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout_experience.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layout_experience.setVisibility(View.VISIBLE);
            }
        } else {
            iv_center_icon.setImageResource(R.drawable.weekly_task_experience_icon_big);
            layout_experience.setVisibility(View.VISIBLE);
            if(score == 0){
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout_experience.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layout_score.setVisibility(View.GONE);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout_experience.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layout_score.setVisibility(View.VISIBLE);
            }
        }
    }
}
