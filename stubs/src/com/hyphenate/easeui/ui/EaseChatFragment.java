// Stand-in for EaseUI's EaseChatFragment (with the app's additions setNameAndAvatar and validationStatus): there is
// no chat server here, so it is a plain screen over the in-memory client: the messages with the peer given in the
// "userId" argument, and an input bar whose text is sent as a text message. Sending is refused while the app's
// server says the peer cannot be messaged (pref "im_status"+peer set to anything but "1").
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.utils.EaseUtils;
import com.hyphenate.easeui.widget.EaseChatInputMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles one-to-one text chat only, whereas EaseUI's fragment also covers group and chat-room
 * chats and image, voice, location, file and video messages.
 */
public class EaseChatFragment extends Fragment {
	/** im_status value that allows sending. */
	public static final String STATUS_ALLOWED = "1";
	private static final String BLOCKED_NOTICE = "对方暂时无法接收你的消息";

	protected String toChatUsername;
	private String fromAvatar, toName, toAvatar;
	private boolean canSend = true;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private ListView listView;
	private TextView noticeView;
	protected EaseChatInputMenu inputMenu;
	private MessageAdapter adapter;

	private final EMMessageListener messageListener = new EMMessageListener() {
		@Override
		public void onMessageReceived(List<EMMessage> list) {
			for (EMMessage m : list) {
				if (m.getUserName() != null && m.getUserName().equals(toChatUsername)) {
					refreshOnMain();
					return;
				}
			}
		}

		@Override
		public void onCmdMessageReceived(List<EMMessage> list) {
		}

		@Override
		public void onMessageReadAckReceived(List<EMMessage> list) {
		}

		@Override
		public void onMessageDeliveryAckReceived(List<EMMessage> list) {
		}

		@Override
		public void onMessageChanged(EMMessage message, Object change) {
			if (toChatUsername != null && toChatUsername.equals(message.getUserName())) {
				refreshOnMain();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Only "userId" is read here; EaseUI's fragment also reads "chatType" to choose between
		// single, group and chat-room chat.
		toChatUsername = args != null ? args.getString("userId") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		listView = new ListView(context);
		listView.setDivider(null);
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		noticeView = new TextView(context);
		noticeView.setText(BLOCKED_NOTICE);
		noticeView.setGravity(Gravity.CENTER);
		noticeView.setVisibility(View.GONE);
		root.addView(noticeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		inputMenu = new EaseChatInputMenu(context);
		inputMenu.init(null);
		inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
			@Override
			public void onSendMessage(String content) {
				sendTextMessage(content);
			}

			@Override
			public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
				// No voice is recorded in this stub; EaseUI's fragment hands the touch to its
				// voice recorder view and sends the recording as a voice message.
				return false;
			}

			// Does nothing in this stub, while EaseUI's fragment sends the tapped big expression
			// as a message.
			@Override
			public void onBigExpressionClicked(EaseEmojicon emojicon) {
			}
		});
		root.addView(inputMenu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		EMClient.getInstance().chatManager().addMessageListener(messageListener);
		refreshMessages();
		validationStatus();
	}

	@Override
	public void onPause() {
		super.onPause();
		EMClient.getInstance().chatManager().removeMessageListener(messageListener);
	}

	/** Avatars of the two sides and the name of the peer, shown on the message rows. */
	public void setNameAndAvatar(String fromAvatar, String toName, String toAvatar) {
		this.fromAvatar = fromAvatar;
		this.toName = toName;
		this.toAvatar = toAvatar;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/** Rereads the peer's im_status and allows or refuses sending accordingly. */
	public void validationStatus() {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		String status = PreferenceManager.getDefaultSharedPreferences(activity).getString("im_status" + toChatUsername, null);
		canSend = status == null || STATUS_ALLOWED.equals(status);
		if (noticeView != null) {
			noticeView.setVisibility(canSend ? View.GONE : View.VISIBLE);
		}
	}

	public void onBackPressed() {
		if (inputMenu != null && !inputMenu.onBackPressed()) {
			return;
		}
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
		activity.finish();
	}

	protected void sendTextMessage(String content) {
		if (TextUtils.isEmpty(content) || toChatUsername == null) {
			return;
		}
		if (!canSend) {
			Toast.makeText(getActivity(), BLOCKED_NOTICE, Toast.LENGTH_SHORT).show();
			// The status may have changed since the last check.
			EaseUtils.sendPush("1");
			return;
		}
		EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
		refreshMessages();
		EaseUtils.sendPush("2");
		EaseUtils.sendPush("0");
	}

	private void refreshOnMain() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				refreshMessages();
			}
		});
	}

	private void refreshMessages() {
		messages.clear();
		EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
		if (conversation != null) {
			conversation.markAllMessagesAsRead();
			messages.addAll(conversation.getAllMessages());
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			listView.setSelection(Math.max(0, messages.size() - 1));
		}
	}

	private class MessageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return messages.get(position).direct() == EMMessage.Direct.SEND ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EMMessage message = messages.get(position);
			boolean sent = message.direct() == EMMessage.Direct.SEND;
			Context context = parent.getContext();
			if (convertView == null) {
				int size = (int) (40 * context.getResources().getDisplayMetrics().density);
				int pad = size / 4;
				LinearLayout row = new LinearLayout(context);
				row.setPadding(pad, pad, pad, pad);
				row.setGravity(sent ? Gravity.RIGHT : Gravity.LEFT);
				ImageView avatar = new ImageView(context);
				avatar.setBackgroundColor(Color.LTGRAY);
				TextView bubble = new TextView(context);
				bubble.setPadding(pad, pad, pad, pad);
				bubble.setBackgroundColor(sent ? Color.parseColor("#C8E6C9") : Color.WHITE);
				LinearLayout.LayoutParams bubbleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
				bubbleParams.setMargins(pad, 0, pad, 0);
				if (sent) {
					bubbleParams.weight = 0;
					row.addView(bubble, bubbleParams);
					row.addView(avatar, new LinearLayout.LayoutParams(size, size));
				} else {
					row.addView(avatar, new LinearLayout.LayoutParams(size, size));
					row.addView(bubble, bubbleParams);
					avatar.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							EaseUtils.onMessageClick();
						}
					});
				}
				row.setTag(new View[] { avatar, bubble });
				convertView = row;
			}
			View[] views = (View[]) convertView.getTag();
			ImageView avatar = (ImageView) views[0];
			TextView bubble = (TextView) views[1];
			bubble.setText(EaseSmileUtils.getSmiledText(context, message.getBody().getMessage()));
			avatar.setContentDescription(sent ? null : toName);
			String url = sent ? fromAvatar : toAvatar;
			if (TextUtils.isEmpty(url)) {
				avatar.setImageDrawable(null);
			} else {
				Glide.with(context.getApplicationContext()).load(url).into(avatar);
			}
			return convertView;
		}
	}
}
