/*
 * Shows a coin-reward popup as soon as it is constructed, with the amount earned and the new total
 * taken from user.score. The close button only dismisses it. The OK button opens GuessActivity in
 * a new, cleared task and then dismisses. However the popup is dismissed, it checks whether the
 * user object has a "title" and, if so, opens an UpgradeAlertDialog with the same JSON one second
 * later.
 */
package com.renraren.member.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renraren.member.BaseActivity;
import com.renraren.member.BaseDialog;
import com.renraren.member.R;
import com.renraren.member.ji.activity.GuessActivity;
import com.renraren.member.ji.listener.NoDoubleClickListener;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCoinsAlertDialog extends BaseDialog {
    private TextView getCoins_title;
    private TextView all_coins;

    /**
     * jsonObject must hold a "user" object whose "score" object has score and now_score. The same
     * context is handed to the upgrade dialog and to GuessActivity.
     */
    public GetCoinsAlertDialog(final Context context, final JSONObject jsonObject) {
        super(context);
        // The window type must be set before show() adds the window. Showing a system-alert window
        // requires the SYSTEM_ALERT_WINDOW permission.
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        setCanceledOnTouchOutside(true);
        // show() runs before the content view is set, so the layout and texts below are filled
        // into a dialog that is already on screen.
        show();
        setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.i("aaa", "UpgradeAlertDialog onDismiss");
                // 判断是否弹出升级弹窗
                try {
                    if (jsonObject.getJSONObject("user").has("title")) {
                        // new Handler() binds to the looper of the thread that handles the
                        // dismissal, and the upgrade dialog is built 1000 ms later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                new UpgradeAlertDialog(context, jsonObject);
                            }
                        }, 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        final Window window = getWindow();
        window.setContentView(R.layout.dialog_get_coins);
        window.setWindowAnimations(R.style.dialogWindowAnim);

        RelativeLayout rel = (RelativeLayout) window.findViewById(R.id.main);
        ColorDrawable colorDrawable = new ColorDrawable(Color.argb(0, 0, 0, 0));
        window.setBackgroundDrawable(colorDrawable);
        BaseActivity.tranGroupAndChild(rel);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.75f;
        window.setAttributes(params);

        getCoins_title = (TextView) window.findViewById(R.id.title);
        all_coins = (TextView) window.findViewById(R.id.all_coins);

        RelativeLayout btn_back = (RelativeLayout) window.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new NoDoubleClickListener(context) {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        window.findViewById(R.id.diglog_btn_ok).setOnClickListener(new NoDoubleClickListener(context) {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, GuessActivity.class);
                // NEW_TASK lets a non-Activity context start the activity. CLEAR_TOP removes any
                // activities above an existing GuessActivity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                dismiss();
            }
        });
        try {

            // The values go in exactly as getString returns them, so a score of "50" reads
            // "恭喜您获得50金币奖励".
            String str_title = "<font color=\"#272727\" >恭喜您获得</font><font color=\"#CCAB26\" >"
                    + jsonObject.getJSONObject("user").getJSONObject("score").getString("score")
                    + "金币</font><font color=\"#272727\" >奖励</font>";
            getCoins_title.setText(Html.fromHtml(str_title));
            String str_all_coins = "<font color=\"#272727\" >金币总数：</font><b><font color=\"#CCAB26\" >"
                    + jsonObject.getJSONObject("user").getJSONObject("score").getString("now_score") + "</font></b>";
            all_coins.setText(Html.fromHtml(str_all_coins));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
