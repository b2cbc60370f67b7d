package com.renraren.member.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.renraren.member.AppStart;
import com.renraren.member.AppTestBase;
import com.renraren.member.R;
import com.renraren.member.ResideMenu.ResideMenuItem;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.MainActivity;
import com.renraren.member.activity.ReportActivity;
import com.renraren.member.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat over the in-memory chat client; the peer's side is seen by logging in as the peer. */
public class ChatTest extends AppTestBase {
	private static final String BLOCKED = "对方暂时无法接收你的消息";

	@Before
	public void freshChatClient() {
		EMClient.getInstance().init(RuntimeEnvironment.getApplication(), EMClient.getInstance().getOptions());
		EMClient.getInstance().logout(true, null);
	}

	/** Side menu → chat list: empty at first; a fan's message shows in the receiver's list by the sender's name, unread, and opens the chat. */
	@Test
	public void chatListShowsConversationsByName() {
		MainActivity main = startLoggedInToChat();
		find(main.getWindow().getDecorView(), ResideMenuItem.class, "Chat").performClick();
		ChatAletTwoActivity list = launch(ChatAletTwoActivity.class, nextStarted(main, 5000));
		assertTrue(text(list).contains("No chats yet"));
		send(openChatFromPage("2"), "Coming to the derby?");
		logInAs("13800000002", "keeper22", "fan2");
		ChatAletTwoActivity received = launch(ChatAletTwoActivity.class, new Intent());
		until("the chat by name, unread", 10000, () -> text(received).contains("Demo Fan\nComing to the derby?\n1\n"));
		assertFalse(text(received).contains("No chats yet"));
		clickText(received, "Demo Fan");
		assertEquals("fan1", nextStarted(received, 5000).getStringExtra("userId"));
	}

	/** A fan's page → Chat: the message shows, the server records the dialog and the message; the fan sees it and replies; both chats are listed. */
	@Test
	public void chatFromFansPageSendsAndReceives() {
		startLoggedInToChat();
		for (String[] fan : new String[][] { { "2", "Sam Keeper" }, { "4", "Jo Striker" } }) {
			ChatActivity chat = openChatFromPage(fan[0]);
			assertEquals(fan[1], ((TextView) chat.findViewById(R.id.user_title)).getText().toString());
			send(chat, "Good luck on Sunday, " + fan[1]);
			assertTrue(text(chat).contains("Good luck on Sunday, " + fan[1]));
			until("dialog and message recorded", 10000, () -> rows("im_dialogs", fan[0]) == 1 && rows("im_messages", fan[0]) > 0);
		}
		logInAs("13800000004", "striker4", "fan4");
		ChatActivity reply = openChatFromPage("1");
		assertTrue(text(reply).contains("Good luck on Sunday, Jo Striker"));
		send(reply, "Thanks 4");
		logInAs(DEMO_PHONE, DEMO_PASSWORD, "fan1");
		ChatAletTwoActivity list = launch(ChatAletTwoActivity.class, new Intent());
		until("both chats listed", 5000, () -> text(list).contains("Sam Keeper\nGood luck on Sunday, Sam Keeper") && text(list).contains("Jo Striker\nThanks 4\n1\n"));
	}

	/** A fan's page → more: the share row is offered once the fan's info has loaded. */
	@Test
	public void fansPageOffersSharing() {
		AppStart.startApp();
		PersonalActivity page = launch(PersonalActivity.class, new Intent().putExtra("user_id", "2"));
		until("the fan's info", 10000, () -> page.im_user_id != null);
		page.findViewById(R.id.more_action).performClick();
		View more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(View.VISIBLE, more.findViewById(R.id.shate_ll).getVisibility());
	}

	/** Chat rules: a guest is sent to log in; a fan who shields you takes no messages (the chat says so, nothing is sent). */
	@Test
	public void chatNeedsLoginAndRespectsShield() {
		AppStart.startApp();
		PersonalActivity page = launch(PersonalActivity.class, new Intent().putExtra("user_id", "2"));
		page.findViewById(R.id.linear_chat).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(page, 5000).getComponent().getClassName());
		login();
		ChatActivity chat = openChatFromPage("3");
		until("the shield notice", 10000, () -> text(chat).contains(BLOCKED));
		send(chat, "Hello Alex");
		assertEquals(BLOCKED, ShadowToast.getTextOfLatestToast());
		assertFalse(text(chat).contains("Hello Alex"));
		assertEquals(0, rows("im_messages", "3"));
	}

	/** Chat → settings: the peer's card; do not disturb on (server shield, mark in the chat) and off; block (their messages stay away); report. */
	@Test
	public void chatSettingsDisturbBlockAndReport() {
		startLoggedInToChat();
		ActivityController<ChatActivity> chatScreen = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", "fan5")).setup();
		ChatActivity chat = chatScreen.get();
		chat.findViewById(R.id.ease_char_setting_img).performClick();
		ChatSettingActivity settings = launch(ChatSettingActivity.class, nextStarted(chat, 5000));
		chatScreen.pause();
		until("the peer's card", 10000, () -> text(settings).contains("Robin Fullback"));
		settings.findViewById(R.id.sv_disturb).performClick();
		until("shield saved", 10000, () -> rows("im_shields", "5") == 1 && "操作成功".equals(ShadowToast.getTextOfLatestToast()));
		idle(200);
		chatScreen.resume();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_disturb).getVisibility());
		settings.findViewById(R.id.sv_disturb).performClick();
		until("shield removed", 10000, () -> rows("im_shields", "5") == 0);
		settings.findViewById(R.id.sv_shielding).performClick();
		until("fan5 blocked", 5000, () -> EMClient.getInstance().contactManager().getBlackListUsernames().contains("fan5"));
		settings.findViewById(R.id.btn_report).performClick();
		Intent report = nextStarted(settings, 5000);
		assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
		assertEquals("fan5", report.getStringExtra("res_id"));
		logInAs("13800000005", "fullback", "fan5");
		send(openChatFromPage("1"), "Hello from Robin");
		logInAs(DEMO_PHONE, DEMO_PASSWORD, "fan1");
		ChatAletTwoActivity list = launch(ChatAletTwoActivity.class, new Intent());
		until("no chat from the blocked fan", 5000, () -> text(list).contains("No chats yet"));
	}

	/** Chat settings rules: a chat user the server does not know gets the server's message; blocking needs the chat login. */
	@Test
	public void chatSettingsErrors() {
		AppStart.startApp();
		login();
		ChatSettingActivity settings = launch(ChatSettingActivity.class, new Intent().putExtra("userId", "fan99"));
		until("the server's message", 10000, () -> "no such user".equals(ShadowToast.getTextOfLatestToast()));
		settings.findViewById(R.id.sv_shielding).performClick();
		until("the failure toast", 5000, () -> "操作失败，请稍后重试。".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(EMClient.getInstance().contactManager().getBlackListUsernames().isEmpty());
	}

	/** Starts the app, logs in, and starts it again logged in (which logs into chat). */
	private static MainActivity startLoggedInToChat() {
		MainActivity main = startLoggedIn();
		until("chat login", 10000, () -> EMClient.getInstance().isLoggedInBefore());
		return main;
	}

	/** Logs out of the app and chat, logs in as this fan and starts the app again, which logs them into chat. */
	private static void logInAs(String phone, String password, String chatUser) {
		EMClient.getInstance().logout(true, null);
		Util.logOut(RuntimeEnvironment.getApplication());
		login(phone, password);
		AppStart.startApp();
		until("chat login as " + chatUser, 10000, () -> chatUser.equals(EMClient.getInstance().getCurrentUser()));
	}

	/** A fan's page as an avatar tap opens it, then its Chat button. */
	private static ChatActivity openChatFromPage(String userId) {
		PersonalActivity page = launch(PersonalActivity.class, new Intent().putExtra("user_id", userId));
		until("the fan's chat id", 10000, () -> page.im_user_id != null);
		page.findViewById(R.id.linear_chat).performClick();
		return launch(ChatActivity.class, nextStarted(page, 5000));
	}

	private static void send(Activity chat, String message) {
		View screen = chat.getWindow().getDecorView();
		find(screen, EditText.class, null).setText(message);
		find(screen, Button.class, "发送").performClick();
		idle(100);
	}

	/** Rows of a chat table from the demo user (1) to this user. */
	private static int rows(String table, String other) {
		synchronized (backend.Backend.store()) {
			int n = 0;
			for (JSONObject r : backend.Backend.store().where(table, "user_id", "1")) if (other.equals(r.getString("other"))) n++;
			return n;
		}
	}

	/** Taps the list row showing this text. */
	private static void clickText(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), TextView.class, text);
		while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
		AdapterView<?> list = (AdapterView<?>) v.getParent();
		list.performItemClick(v, list.getPositionForView(v), 0);
	}
}
