/*
 * Builds a full-screen dialog with a transparent background that confirms a coin exchange. It
 * fills in the goods name, the first image, the coins spent and the coins left, all read from the
 * order JSON. Both of its buttons finish the goods-details and confirm-order screens. With
 * goods_type "3" the OK button then opens AddFlagActivity with the home team id, and with any
 * other type it opens MyOrderActivity. The constructor never calls show(), so the caller must do
 * that.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.activity.ConfirmOrderActivity;
import com.renraren.member.activity.GoodsDetailsActivity;
import com.renraren.member.activity.MyOrderActivity;
import com.renraren.member.activity.map.AddFlagActivity;
import com.renraren.member.bean.ImagePathBean;
import com.renraren.member.ji.listener.NoDoubleClickListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOderDialog extends Dialog {
    private Context mContext;
    private TextView upgrade_title;
    private TextView all_IQ;
    private TextView needDay;
    private TextView beyond;
    private ImageView img;
    private TextView btn_text;

    /**
     * jsonObject must hold a "data" object with goods_name, a file array and an integer score.
     * all_coins is the current balance as a decimal string. context must be a
     * ConfirmOrderActivity, because both buttons cast it in order to finish it.
     */
    public ConfirmOderDialog(final Context context, JSONObject jsonObject, String all_coins, final String goods_type) {
        super(context);
        mContext=context;
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_confirm_order);
        RelativeLayout rel = (RelativeLayout) this.findViewById(R.id.main);
        BaseActivity.tranGroupAndChild(rel);
        upgrade_title = (TextView) findViewById(R.id.title);
        all_IQ = (TextView) findViewById(R.id.all_IQ);
        needDay = (TextView) findViewById(R.id.needDay);
        beyond = (TextView) findViewById(R.id.beyond);
        img = (ImageView) findViewById(R.id.img);
        btn_text = (TextView) findViewById(R.id.btn_text);
        if("3".equals(goods_type)){
            btn_text.setText("去插旗");
        }else {
            btn_text.setText("查看订单");
        }
        RelativeLayout btn_back = (RelativeLayout) this.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new NoDoubleClickListener(context) {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
                // Both buttons finish the static GoodsDetailsActivity_2 reference and then the
                // host activity, so that field must be non-null while this dialog is up. The back
                // button starts nothing after that.
                GoodsDetailsActivity.GoodsDetailsActivity_2.finish();
                ((ConfirmOrderActivity)mContext).finish();
            }
        });

        findViewById(R.id.diglog_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("3".equals(goods_type)){
                    GoodsDetailsActivity.GoodsDetailsActivity_2.finish();
                    ((ConfirmOrderActivity)mContext).finish();
                    Intent in = new Intent(mContext, AddFlagActivity.class);
                    in.putExtra("teamId", GlobalConstants.HOME_TEAM_ID);
                    in.putExtra("addType","foot" );
                    mContext.startActivity(in);
                }else {
                    GoodsDetailsActivity.GoodsDetailsActivity_2.finish();
                    ((ConfirmOrderActivity)mContext).finish();
                    Intent in = new Intent(mContext, MyOrderActivity.class);
                    mContext.startActivity(in);
                }

            }
        });
        try {
            all_IQ.setText(""+jsonObject.getJSONObject("data").getString("goods_name"));
            // The "file" array is re-parsed with fastjson into ImagePathBean objects and only the
            // first path is loaded. An empty array leaves the image view unchanged, and Glide
            // shows pictures_no while loading and on error.
            List<ImagePathBean> adsData = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("file").toString(), ImagePathBean.class);
            if(adsData!=null&&adsData.size()>0){
                Glide.with(context).load(adsData.get(0).getPath()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.pictures_no).error(R.drawable.pictures_no).into(img);
            }
            int xiaofei_coins = jsonObject.getJSONObject("data").getInt("score");
            // A non-numeric all_coins throws NumberFormatException, which the JSONException
            // handler below does not catch.
            Double shengyu_coins=Double.parseDouble(all_coins);
            String str_xf_coins = "<font color=\"#979797\" >本次消耗:</font><b><font color=\"#D3AF31\" >" + priceText("" + xiaofei_coins) + "金币</font></b>";
            needDay.setText(Html.fromHtml(str_xf_coins));
            // The remainder is computed as a double and then truncated toward zero: a balance of
            // "1500.5" with a score of 300 gives 1200.5, shown as "1,200".
            String str_all_coins = "<font color=\"#979797\" >兑换后剩余:</font><b><font color=\"#D3AF31\" >" + priceText("" + (int)(shengyu_coins-xiaofei_coins)) + "金币</font></b>";
            beyond.setText(Html.fromHtml(str_all_coins));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window fills the screen and its background is fully transparent, so the layout draws
        // the visible card while dimAmount 0.75 darkens what lies behind it.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        params.dimAmount = 0.75f;
        this.getWindow().setAttributes(params);
        ColorDrawable colorDrawable = new ColorDrawable(Color.argb(0, 0, 0, 0));
        window.setBackgroundDrawable(colorDrawable);

    }

    // 千分位格式化：倒序后每三位插入逗号
    private String priceText(String price) {
        // Inserts a comma every three digits by reversing the text, cutting three-character chunks
        // from the front and reversing back. For example, "12345" reverses to "54321", which
        // yields "543," and then the short tail "21", and "543,21" reverses to "12,345". When the
        // length is a multiple of three the loop ends with a trailing comma, which the check below
        // removes: "654,321," becomes "654,321".
        String str1 = price;
        str1 = new StringBuilder(str1).reverse().toString();
        String str2 = "";
        for (int i = 0; i < str1.length(); i++) {
            if ((i * 3 + 3) > str1.length()) {
                str2 += str1.substring(i * 3, str1.length());
                break;
            }
            str2 += str1.substring(i * 3, i * 3 + 3) + ",";
        }
        if (str2.endsWith(",")) {
            str2 = str2.substring(0, str2.length() - 1);
        }
        return new StringBuilder(str2).reverse().toString();
    }
}
