/*
 * Inflates a share layout into a vertical panel and wires all six buttons to this view's onClick.
 * isShow records whether the panel is open, so repeated show or dismiss calls do nothing. show
 * slides the panel up from below; dismiss hides it at once. Both then notify the status listener.
 * A tap first closes the panel and then maps the button id to one ClickShareAction method.
 */
package com.renraren.member.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.renraren.member.R;

/**
 * Bottom share panel with one button per platform (Sina Weibo, WeChat Moments, WeChat, QQ, Qzone)
 * and a cancel button. It starts hidden; show() slides it up, dismiss() hides it. A platform
 * tap hands over to the ClickShareAction and closes the panel.
 */
public class ShareView extends LinearLayout implements View.OnClickListener {

	public interface ClickShareAction {
		void shareSina();

		void shareFriend();

		void shareWechat();

		void shareQQ();

		void shareQzone();

		void shareCancel();
	}

	public interface onShareStatusListener {
		void onShow();

		void onDismiss();
	}

	public boolean isShow;
	private ClickShareAction shareAction;
	private onShareStatusListener statusListener;

	public ShareView(Context context) {
		this(context, null);
	}

	public ShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.view_share, this, true);
		int[] ids = {R.id.ll_share_sina, R.id.ll_share_friend, R.id.ll_share_wechat, R.id.ll_share_qq,
				R.id.ll_share_qzone, R.id.cancel};
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		// The panel starts hidden, and isShow starts false to match.
		setVisibility(View.GONE);
	}

	public void setShareInterface(ClickShareAction shareAction) {
		this.shareAction = shareAction;
	}

	public void setOnShareStatusListener(onShareStatusListener listener) {
		this.statusListener = listener;
	}

	public boolean isShow() {
		return isShow;
	}

	public void show() {
		if (isShow) {
			return;
		}
		isShow = true;
		setVisibility(View.VISIBLE);
		// The animation starts one full panel height below its final place (Y from 1 to 0,
		// relative to itself) and slides up in 250 ms.
		Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
		in.setDuration(250);
		startAnimation(in);
		if (statusListener != null) {
			statusListener.onShow();
		}
	}

	public void dismiss() {
		if (!isShow) {
			return;
		}
		isShow = false;
		// Clearing the animation stops a slide-in that is still running, so the panel vanishes at
		// once.
		clearAnimation();
		setVisibility(View.GONE);
		if (statusListener != null) {
			statusListener.onDismiss();
		}
	}

	@Override
	public void onClick(View v) {
		if (!isEnabled()) {
			return;
		}
		// The panel closes even when no action is set. Any id not matched below, including cancel,
		// ends in shareCancel.
		dismiss();
		if (shareAction == null) {
			return;
		}
		int id = v.getId();
		if (id == R.id.ll_share_sina) {
			shareAction.shareSina();
		} else if (id == R.id.ll_share_friend) {
			shareAction.shareFriend();
		} else if (id == R.id.ll_share_wechat) {
			shareAction.shareWechat();
		} else if (id == R.id.ll_share_qq) {
			shareAction.shareQQ();
		} else if (id == R.id.ll_share_qzone) {
			shareAction.shareQzone();
		} else {
			shareAction.shareCancel();
		}
	}
}
