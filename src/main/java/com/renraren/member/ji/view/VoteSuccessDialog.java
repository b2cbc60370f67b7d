/*
 * Shows a full-screen popup built from a JSON response whose data object carries a picture URL and
 * a ranking. The constructor does all the work. It inflates the layout, loads the picture through
 * GlideRoundTransform, writes the ranking text and wires two buttons. One button dismisses the
 * popup; the other sends a logged-out user to the login screen or swaps this popup for a
 * ShareAlertDialog fed the same JSON. The constructor never calls show(), so the caller must.
 */
package com.renraren.member.ji.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.renraren.member.BaseActivity;
import com.renraren.member.MyApplication;
import com.renraren.member.R;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.ji.imageselector.GlideRoundTransform;
import com.renraren.member.ji.listener.NoDoubleClickListener;
import com.renraren.member.view.ShareAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteSuccessDialog extends Dialog {
    private MyApplication mainapplication = MyApplication.getInstance();
    private Context context;
    /**
     * -1 and -2 are the values Android uses for match_parent/fill_parent and wrap_content;
     * MATCH_PARENT sizes the window below.
     */
    public static final int FILL_PARENT = -1;
    public static final int MATCH_PARENT = -1;
    public static final int WRAP_CONTENT = -2;
    private static final String TAG = VoteSuccessDialog.class.getName();
	private int shengyu;//剩余金币
	ImageView iv_jinbubuzu;
	TextView tv_system_give;
	LinearLayout friend_help;
	RelativeLayout btn_back;//关闭

    private int btnIndex;

	public VoteSuccessDialog(final Context context, final JSONObject jsonObject) {
        super(context);
        this.context = context;
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.vote_success_dialog);
        RelativeLayout rel = (RelativeLayout) findViewById(R.id.main);
		BaseActivity.tranGroupAndChild(rel);
		iv_jinbubuzu=(ImageView) findViewById(R.id.iv_jinbubuzu);
		String url="";
		try {
			url=jsonObject.getJSONObject("data").getString("pic");
			int index = url.indexOf("@");
			if(index<=0){
				url=url+"@200h_200w_1e_1c_70.jpg";
			}

		} catch (JSONException e) {
			// If data or pic is missing, url stays empty and Glide is still asked to load it.
			e.printStackTrace();
		}
		// Loaded with the application context, cached on disk with DiskCacheStrategy.ALL, and
		// passed through GlideRoundTransform with 16 before it reaches iv_jinbubuzu.
		Glide.with(context.getApplicationContext())
				.load(url)
				.transform(new BitmapTransformation[]{new GlideRoundTransform(context, 16)})
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(iv_jinbubuzu);
	   tv_system_give=(TextView) findViewById(R.id.tv_system_give);
	    String number="";
		try {
			number=jsonObject.getJSONObject("data").getString("ranking");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A missing ranking leaves number empty, giving "第名".
		tv_system_give.setText("第"+number+"名");
		friend_help=(LinearLayout) findViewById(R.id.friend_help);
		friend_help.setOnClickListener(new NoDoubleClickListener(context){

			@Override
			public void onNoDoubleClick(View v) {
				// A logged-out user is sent to LoginActivity and this popup stays open; a
				// logged-in user gets the popup closed first and a ShareAlertDialog built from the
				// same jsonObject.
				if(BaseActivity.needLogin()){
					Intent in = new Intent();
		             in.setClass(context,
		                     LoginActivity.class);
		           context.startActivity(in);
				}else{
	                VoteSuccessDialog.this.dismiss();
	                new ShareAlertDialog(context, jsonObject, true, 0);
				}
			}

		});

		btn_back=(RelativeLayout) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new NoDoubleClickListener(context){
			@Override
			public void onNoDoubleClick(View v) {
				VoteSuccessDialog.this.dismiss();
			}
		});
        // Window settings come after setContentView: the window fills the screen, is centered,
        // dims what lies behind by 0.75, and gets a fully transparent background so only the
        // layout draws.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = MATCH_PARENT;
        params.height = MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        params.dimAmount = 0.75f;
        window.setAttributes(params);
        ColorDrawable colorDrawable = new ColorDrawable(Color.argb(0,0,0,0));
        window.setBackgroundDrawable(colorDrawable);
	}
}
