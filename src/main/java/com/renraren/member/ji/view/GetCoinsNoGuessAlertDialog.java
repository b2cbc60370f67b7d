/*
 * A reward dialog that shows the coins just granted and the new total, both read from user.active
 * in the given JSON, plus promo text taken from preferences. The constructor builds and shows it
 * in one go: checkType attaches the layout according to the window type, initDialog wires the
 * views and the window, and show runs last. Dismissing, whether through the back button or after
 * opening the shop, may chain to an UpgradeAlertDialog and then closes a host that implements
 * FinishAbale.
 */
package com.renraren.member.ji.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.BaseActivity;
import com.renraren.member.BaseDialog;
import com.renraren.member.R;
import com.renraren.member.activity.GoodsShopActivity;
import com.renraren.member.callback.FinishAbale;
import com.renraren.member.ji.listener.NoDoubleClickListener;
import com.renraren.member.ji.util.PreferenceUtils;
import com.renraren.member.view.UpgradeAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCoinsNoGuessAlertDialog extends BaseDialog {
    private static final String TAG = GetCoinsNoGuessAlertDialog.class.getName();

    private ImageView img;
    private TextView msg_desc, getCoins_title, all_coins;
    JSONObject jsonObject;
    Context context;

    public GetCoinsNoGuessAlertDialog(Context context, JSONObject jsonObject) {
        super(context);
        this.context = context;
        this.jsonObject = jsonObject;
        // Without an explicit type the dialog uses TYPE_SYSTEM_ALERT, so checkType takes the
        // window-type branch.
        this.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        checkType();
    }

    /**
     * @param type window type; 0 shows the dialog as a normal dialog
     */
    public GetCoinsNoGuessAlertDialog(Context context, JSONObject jsonObject, int type) {
        super(context);
        this.context = context;
        this.jsonObject = jsonObject;
        this.type = type;
        checkType();
    }

    /**
     * Type 0 attaches the layout the ordinary way; any other value sets the window type first and
     * then puts the content on the window. initDialog must come next because it looks up views in
     * that layout, and show comes last.
     */
    private void checkType() {
        if (type == 0){
            setContentView(R.layout.dialog_get_food_coins);
        }else {
            Window window = getWindow();
            window.setType(type);
            window.setContentView(R.layout.dialog_get_food_coins);
        }
        initDialog();
        show();
    }

    @SuppressWarnings("deprecation")
    private void initDialog() {
        // Registered before anything else, so every way of dismissing runs it.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    // If user carries a title, the upgrade dialog opens after 1000 ms through a
                    // Handler and the host closes at that point; otherwise the host closes at
                    // once.
                    if (jsonObject.getJSONObject("user").has("title")) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                new UpgradeAlertDialog(context, jsonObject);
                                if (context instanceof FinishAbale) {
                                    ((FinishAbale) context).close();
                                }
                            }
                        }, 1000);
                    } else {
                        if (context instanceof FinishAbale) {
                            ((FinishAbale) context).close();
                        }
                    }
                } catch (JSONException e) {
                    // A missing user object still closes the host; other exceptions, such as a
                    // null jsonObject, are only printed and the host stays open.
                    e.printStackTrace();
                    if (context instanceof FinishAbale) {
                        ((FinishAbale) context).close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        final RelativeLayout rel = (RelativeLayout) findView(R.id.main);
        // Applies BaseActivity's width scaling to the root and its children before the individual
        // views are configured.
        BaseActivity.tranGroupAndChild(rel);

        msg_desc = (TextView) findView(R.id.msg_desc);
        getCoins_title = (TextView) findView(R.id.title);
        all_coins = (TextView) findView(R.id.all_coins);
        img = (ImageView) findView(R.id.img);
        // The image URL comes from preference lang_3; if loading fails, dialog_food_coins is shown
        // instead.
        Glide.with(context).load(PreferenceUtils.getPrefString(context, "lang_3", ""))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.drawable.dialog_food_coins)
                .into(img);

        RelativeLayout btn_back = (RelativeLayout) findView(R.id.btn_back);
        btn_back.setOnClickListener(new NoDoubleClickListener(context) {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        // A transparent window background and a full-screen size let the layout draw its own card
        // over a 0.75 dim of the screen behind it.
        final Window window = getWindow();
        final ColorDrawable colorDrawable = new ColorDrawable(
                Color.argb(0, 0, 0, 0));
        window.setBackgroundDrawable(colorDrawable);
        final WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        params.height = WindowManager.LayoutParams.FILL_PARENT;
        params.gravity = Gravity.CENTER;
        params.dimAmount = 0.75f;
        window.setAttributes(params);

        findView(R.id.diglog_btn_ok).setOnClickListener(new NoDoubleClickListener(context) {//奖品详情
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, GoodsShopActivity.class);
                // NEW_TASK lets the shop start when context is not an Activity, as with a
                // system-alert window; CLEAR_TOP removes activities above an existing shop
                // instance in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // Dismissing here also runs the dismiss listener, so the upgrade dialog or the
                // host close follows the shop launch.
                dismiss();
            }
        });

        try {
            // Both promo strings fall back to built-in defaults when the preferences are unset.
            String lang2 = PreferenceUtils.getPrefString(context, "lang_2","Mac电脑、PS4、正品球衣");
            String lang5 = PreferenceUtils.getPrefString(context, "lang_5","等你拿");
            String desc = "<font color=\"#676767\" >赞金币 赢大奖</font><br><b><font color=\"#CCAB26\" >"
                    + lang2 + "</font></b><font color=\"#676767\" >"
                    + lang5 + "</font>";
            msg_desc.setText(Html.fromHtml(desc));

            // Reads user.active.score here and now_score below. A missing key throws
            // JSONException, which skips every text set after it; msg_desc has already been set by
            // then.
            String str_title = "<font color=\"#272727\" >恭喜您！系统奖励</font><b><font color=\"#CCAB26\" >"
                    + jsonObject.getJSONObject("user").getJSONObject("active")
                    .getString("score") + "金币</font></b>";
            getCoins_title.setText(Html.fromHtml(str_title));

            String str_all_coins = "<font color=\"#272727\" >金币总数：</font><b><font color=\"#CCAB26\" >"
                    + jsonObject.getJSONObject("user").getJSONObject("active")
                    .getString("now_score") + "</font></b>";
            all_coins.setText(Html.fromHtml(str_all_coins));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
