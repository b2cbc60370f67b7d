// Stand-in for EaseUI's EaseConversationListFragment: there is no chat server here, so it lists the in-memory
// client's conversations: pinned ones (pref "session_top"+peer) first, then the most recent. Each row shows the
// peer's name and avatar from the app's lookup (EaseUtils), the last message and the unread count.
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUserBean;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.utils.EaseUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists single chats only, whereas EaseUI's fragment also shows group and chat-room names, a
 * search box and a notice when the connection drops.
 */
public class EaseConversationListFragment extends Fragment {

	public interface EaseConversationListItemClickListener {
		void onListItemClicked(EMConversation conversation);
	}

	private final List<EMConversation> conversations = new ArrayList<EMConversation>();
	private final Map<String, EaseUserBean> users = new HashMap<String, EaseUserBean>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private EaseConversationListItemClickListener itemClickListener;
	private ConversationAdapter adapter;

	public EaseConversationListFragment() {
		EaseUtils.updateCall = new EaseUtils.UpdataMessageUI() {
			@Override
			public void UpdataMessageUIBack(String id) {
				refresh();
			}
		};
	}

	public void setConversationListItemClickListener(EaseConversationListItemClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		adapter = new ConversationAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (itemClickListener != null) {
					itemClickListener.onListItemClicked(conversations.get(position));
				}
			}
		});
		return listView;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	/** Reloads the list (on the main thread, whichever thread calls). */
	public void refresh() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					refresh();
				}
			});
			return;
		}
		if (getActivity() == null || adapter == null) {
			return;
		}
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Conversations with no messages stay in this list, sorted as if their last message were
		// at time 0, while EaseUI's fragment leaves them out.
		List<EMConversation> list = new ArrayList<EMConversation>(EMClient.getInstance().chatManager().getAllConversations().values());
		Collections.sort(list, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation a, EMConversation b) {
				boolean pa = prefs.getBoolean("session_top" + a.getUserName(), false);
				boolean pb = prefs.getBoolean("session_top" + b.getUserName(), false);
				if (pa != pb) {
					return pa ? -1 : 1;
				}
				long ta = a.getLastMessage() == null ? 0 : a.getLastMessage().getMsgTime();
				long tb = b.getLastMessage() == null ? 0 : b.getLastMessage().getMsgTime();
				return ta == tb ? 0 : (ta > tb ? -1 : 1);
			}
		});
		conversations.clear();
		conversations.addAll(list);
		users.clear();
		for (EMConversation c : conversations) {
			EaseUserBean user = EaseUtils.getUserInfo(c.getUserName());
			if (user != null) {
				users.put(c.getUserName(), user);
			}
		}
		adapter.notifyDataSetChanged();
		EaseUtils.alertRefresh();
	}

	private class ConversationAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return conversations.size();
		}

		@Override
		public EMConversation getItem(int position) {
			return conversations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Context context = parent.getContext();
			if (convertView == null) {
				int size = (int) (48 * context.getResources().getDisplayMetrics().density);
				int pad = size / 4;
				LinearLayout row = new LinearLayout(context);
				row.setGravity(Gravity.CENTER_VERTICAL);
				row.setPadding(pad, pad, pad, pad);
				ImageView avatar = new ImageView(context);
				avatar.setBackgroundColor(Color.LTGRAY);
				row.addView(avatar, new LinearLayout.LayoutParams(size, size));
				LinearLayout texts = new LinearLayout(context);
				texts.setOrientation(LinearLayout.VERTICAL);
				texts.setPadding(pad, 0, pad, 0);
				TextView name = new TextView(context);
				TextView last = new TextView(context);
				last.setSingleLine(true);
				texts.addView(name);
				texts.addView(last);
				row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				TextView unread = new TextView(context);
				unread.setTextColor(Color.WHITE);
				unread.setBackgroundColor(Color.RED);
				unread.setPadding(pad / 2, 0, pad / 2, 0);
				row.addView(unread);
				row.setTag(new View[] { avatar, name, last, unread });
				convertView = row;
			}
			View[] views = (View[]) convertView.getTag();
			EMConversation conversation = conversations.get(position);
			EaseUserBean user = users.get(conversation.getUserName());
			String avatarUrl = user == null ? null : user.getAvatar();
			if (TextUtils.isEmpty(avatarUrl)) {
				((ImageView) views[0]).setImageDrawable(null);
			} else {
				Glide.with(context.getApplicationContext()).load(avatarUrl).into((ImageView) views[0]);
			}
			((TextView) views[1]).setText(user == null || TextUtils.isEmpty(user.getName()) ? conversation.getUserName() : user.getName());
			EMMessage lastMessage = conversation.getLastMessage();
			((TextView) views[2]).setText(lastMessage == null ? "" : EaseSmileUtils.getSmiledText(context, lastMessage.getBody().getMessage()));
			int count = conversation.getUnreadMsgCount();
			TextView unread = (TextView) views[3];
			unread.setText(count > 99 ? "99+" : String.valueOf(count));
			unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
