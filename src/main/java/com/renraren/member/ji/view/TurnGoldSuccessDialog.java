/*
 * Shows a dialog that reports a gold-coin result from a Score object and offers a jump to
 * GuessActivity. Each constructor stores the score and a window type, then calls checkType.
 * checkType inflates the layout, either as a plain dialog or under the given window type.
 * initDialog then binds the two amounts and both buttons and styles the window. The dialog is
 * shown before the constructor returns, so creating it is enough to display it.
 */
package com.renraren.member.ji.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renraren.member.BaseActivity;
import com.renraren.member.BaseDialog;
import com.renraren.member.R;
import com.renraren.member.bean.AddGuessBean;
import com.renraren.member.ji.activity.GuessActivity;
import com.renraren.member.ji.listener.NoDoubleClickListener;

public class TurnGoldSuccessDialog extends BaseDialog{

	private static final String TAG = TurnGoldSuccessDialog.class.getName();
	RelativeLayout btn_back;
	TextView tv_make_gold;
	TextView tv_system_give;
	TextView tv_gold_count;
	TextView tv_jinbubuzu;
	public static final int FILL_PARENT = -1;
	public static final int MATCH_PARENT = -1;
	public static final int WRAP_CONTENT = -2;
	private Context context;
	AddGuessBean.User.Score score;
	
	public TurnGoldSuccessDialog(Context context,AddGuessBean.User.Score score) {
		super(context);
		this.context = context;
		this.score=score;
		// The two-argument form always uses the system alert window type, so the dialog gets its
		// own window instead of riding on an activity's window.
		this.type=WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		checkType();
	}
	public TurnGoldSuccessDialog(Context context,AddGuessBean.User.Score score,int type) {
		super(context);
		this.context = context;
		this.score=score;
		this.type=type;
		checkType();
	}
	private void checkType() {
		setCanceledOnTouchOutside(true);
		// type 0 shows the dialog as a normal dialog, any other value is used as the window type
		if (this.type==0) {
			setContentView(R.layout.turntable_success_dialog);
		} else {
			Window window = this.getWindow();
			window.setType(this.type);
			window.setContentView(R.layout.turntable_success_dialog);
		}
		initDialog();
		show();

	}
	private void initDialog() {
		tv_make_gold=(TextView)findView(R.id.tv_make_gold);
		tv_system_give=(TextView)findView(R.id.tv_system_give);
		tv_gold_count=(TextView)findView(R.id.tv_gold_count);
		RelativeLayout rel = (RelativeLayout) findView(R.id.main);
		BaseActivity.tranGroupAndChild(rel);
		// If score is null, the NullPointerException is caught and logged, and the layout's
		// default texts stay. A null amount is not an error here: concatenation prints it as the
		// text null before the suffix.
		try {
			tv_gold_count.setText(score.getNow_score()+"金币");
			tv_system_give.setText(score.getScore()+"金币");
		} catch (Exception e) {
			e.printStackTrace();
		}

		findView(R.id.diglog_btn_ok).setOnClickListener(new NoDoubleClickListener(context) {

			@Override
			public void onNoDoubleClick(View v) {
				Intent intent=new Intent(TurnGoldSuccessDialog.this.context, GuessActivity.class);
				// NEW_TASK lets startActivity work when the context is not an Activity. CLEAR_TOP
				// finishes any activities above an existing GuessActivity in its task, so it comes
				// to the front instead of a new copy being stacked on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				TurnGoldSuccessDialog.this.context.startActivity(intent);
				dismiss();
			}
		});
		btn_back = (RelativeLayout) findView(R.id.btn_back);
		btn_back.setOnClickListener(new NoDoubleClickListener(context) {
			
			@Override
			public void onNoDoubleClick(View v) {
				dismiss();
			}
		});
		Window window=getWindow();
		WindowManager.LayoutParams params= window.getAttributes();
		// Dims whatever lies behind the dialog by 0.75 on a scale from 0 (none) to 1 (black). The
		// fully transparent background leaves only the layout's own drawing visible.
		params.dimAmount = 0.75f;
		window.setAttributes(params);
		ColorDrawable colorDrawable = new ColorDrawable(Color.argb(0,0,0,0));
		window.setBackgroundDrawable(colorDrawable);
	}
	

}
