/*
 * Wraps a title-less Dialog built from ymt_dialog_layout. The constructor finds the title and both
 * buttons and wires each button to dismissWith with its ClickType. The text setters change the
 * views directly. The listener can be set at any time before a tap, and show does nothing while
 * the dialog is already showing.
 */
package com.xzh.gpuimage_master.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.renraren.member.R;

/**
 * The app's confirm dialog: a title and a cancel and a submit button. Either button closes it and reports which
 * one was pressed. Style 1 shows the submit button only.
 */
public class YmatouDialog {
	public enum ClickType {
		CONFIRM, CANCEL
	}

	public interface OnClickButtonListener {
		void onClick(View view, ClickType type);
	}

	/**
	 * Values for setDialogStyle; any value other than STYLE_ONE_BUTTON shows both buttons.
	 */
	public static final int STYLE_TWO_BUTTONS = 0;
	public static final int STYLE_ONE_BUTTON = 1;

	private final Dialog dialog;
	private final TextView titleView;
	private final TextView cancelView;
	private final TextView submitView;
	private OnClickButtonListener listener;

	public YmatouDialog(Context context) {
		dialog = new Dialog(context);
		// This has to come before setContentView, because Android rejects window feature requests
		// once content has been set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.ymt_dialog_layout);
		titleView = (TextView) dialog.findViewById(R.id.title);
		cancelView = (TextView) dialog.findViewById(R.id.tv_cancel);
		submitView = (TextView) dialog.findViewById(R.id.tv_submit);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissWith(v, ClickType.CANCEL);
			}
		});
		submitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissWith(v, ClickType.CONFIRM);
			}
		});
	}

	private void dismissWith(View v, ClickType type) {
		// Dismissing first means a listener that opens another dialog or screen no longer finds
		// this one showing. With no listener set, a tap only closes the dialog.
		dialog.dismiss();
		if (listener != null) {
			listener.onClick(v, type);
		}
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setCancelName(String name) {
		cancelView.setText(name);
	}

	public void setSubmitName(String name) {
		submitView.setText(name);
	}

	public void setDialogStyle(int style) {
		// GONE rather than INVISIBLE, so the hidden cancel button takes no room in the layout.
		cancelView.setVisibility(style == STYLE_ONE_BUTTON ? View.GONE : View.VISIBLE);
	}

	public void setOnClickListener(OnClickButtonListener listener) {
		this.listener = listener;
	}

	public void show() {
		// The guard makes repeated calls harmless, for example a direct show followed by a posted
		// one.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/** Shows the dialog over the anchor's window, waiting until the anchor is attached to one. */
	public void show(View anchor) {
		// A dialog needs the anchor's window token. A null anchor, or one already attached, shows
		// at once; otherwise View.post holds the show until the anchor is attached.
		if (anchor == null || anchor.getWindowToken() != null) {
			show();
		} else {
			anchor.post(new Runnable() {
				@Override
				public void run() {
					show();
				}
			});
		}
	}
}
