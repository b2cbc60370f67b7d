// Stand-in for EaseUI's EaseChatInputMenu: a plain input bar (text field, "+" for the extend menu, send button) with
// no voice recorder or emoji panel. Big expressions passed to init are shown as a row of pictures.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hyphenate.easeui.domain.EaseEmojicon;

import java.util.List;

public class EaseChatInputMenu extends LinearLayout {

	public interface ChatInputMenuListener {
		void onSendMessage(String content);

		/**
		 * This stub never calls this method, because it has no press-to-speak button; EaseUI's
		 * input menu calls it while its voice button is held.
		 */
		boolean onPressToSpeakBtnTouch(View v, MotionEvent event);

		void onBigExpressionClicked(EaseEmojicon emojicon);
	}

	private final EditText editText;
	private final Button moreButton;
	private final Button sendButton;
	private final LinearLayout expressionRow;
	private final EaseChatExtendMenu extendMenu;
	private ChatInputMenuListener listener;

	public EaseChatInputMenu(Context context) {
		this(context, null);
	}

	public EaseChatInputMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LinearLayout primary = new LinearLayout(context);
		primary.setOrientation(HORIZONTAL);
		editText = new EditText(context);
		primary.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		moreButton = new Button(context);
		moreButton.setText("+");
		moreButton.setVisibility(GONE);
		primary.addView(moreButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		sendButton = new Button(context);
		sendButton.setText("发送");
		// The send button stays visible even when the field is empty, and a tap then sends an
		// empty string; in EaseUI the send and "+" buttons swap places as text is typed or
		// cleared.
		primary.addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(primary, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		expressionRow = new LinearLayout(context);
		expressionRow.setVisibility(GONE);
		addView(expressionRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		extendMenu = new EaseChatExtendMenu(context);
		extendMenu.setVisibility(GONE);
		addView(extendMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		sendButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = editText.getText().toString();
				editText.setText("");
				if (listener != null) {
					listener.onSendMessage(content);
				}
			}
		});
		moreButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				extendMenu.setVisibility(extendMenu.getVisibility() == VISIBLE ? GONE : VISIBLE);
			}
		});
	}

	/** Lays out the menu once the extend items are registered; bigExpressions may be null (none). */
	public void init(List<EaseEmojicon> bigExpressions) {
		moreButton.setVisibility(extendMenu.getChildCount() > 0 ? VISIBLE : GONE);
		expressionRow.removeAllViews();
		if (bigExpressions != null) {
			for (final EaseEmojicon e : bigExpressions) {
				ImageView iv = new ImageView(getContext());
				iv.setImageResource(e.getIcon());
				iv.setContentDescription(e.getName());
				iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onBigExpressionClicked(e);
						}
					}
				});
				expressionRow.addView(iv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
		}
		expressionRow.setVisibility(expressionRow.getChildCount() > 0 ? VISIBLE : GONE);
	}

	public void setChatInputMenuListener(ChatInputMenuListener listener) {
		this.listener = listener;
	}

	public void registerExtendMenuItem(int nameRes, int drawableRes, int itemId, EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener) {
		extendMenu.registerMenuItem(nameRes, drawableRes, itemId, listener);
	}

	/** Inserts text at the cursor. */
	public void insertText(String text) {
		if (text == null) {
			return;
		}
		Editable editable = editText.getText();
		int start = Math.max(editText.getSelectionStart(), 0);
		editable.insert(start, text);
	}

	public String getText() {
		return editText.getText().toString();
	}

	/** Closes the extend menu; returns false when it was open (the back press is used up). */
	public boolean onBackPressed() {
		if (extendMenu.getVisibility() == VISIBLE) {
			extendMenu.setVisibility(GONE);
			return false;
		}
		return true;
	}
}
