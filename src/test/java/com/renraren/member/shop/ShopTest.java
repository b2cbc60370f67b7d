package com.renraren.member.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renraren.member.AppStart;
import com.renraren.member.AppTestBase;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.activity.ConfirmOrderActivity;
import com.renraren.member.activity.map.AddFlagActivity;
import com.renraren.member.activity.GetSoinsHelpActivity;
import com.renraren.member.activity.GoodsDetailsActivity;
import com.renraren.member.activity.GoodsShopActivity;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.MainActivity;
import com.renraren.member.activity.MyAchievementActivity;
import com.renraren.member.activity.MyAchievementDetailsActivity;
import com.renraren.member.activity.MyCoinsActivity;
import com.renraren.member.activity.MyOrderActivity;
import com.renraren.member.activity.MyOrderDetailsActivity;
import com.renraren.member.ji.activity.NormalWebActivity;
import com.renraren.member.activity.PayActivity;
import com.renraren.member.activity.RechargeOrderListActivity;
import com.renraren.member.activity.weekly.WeeklyPageActivity;
import com.renraren.member.ji.activity.GuessActivity;
import com.renraren.member.ji.activity.InfoActivity;
import com.renraren.member.view.UpgradeAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Random;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coins, shop, orders, recharge and rewards, from the app's start; fresh fans keep the tests apart. */
public class ShopTest extends AppTestBase {
	private static final Random RANDOM = new Random();

	/** The app was started (WelcomeActivity ran) before a fan logs in: else the app restarts itself. */
	@Before
	public void appStarted() {
		if (GlobalConstants.startTime == null) AppStart.startApp();
	}

	/** Coin tab → recharge: the packs and the balance; paying by Alipay ends unpaid and says so; the order stays unpaid. */
	@Test
	public void rechargeEndsUnpaid() {
		String id = freshFan(260, 0, false);
		PayActivity pay = launch(PayActivity.class, fromGuessTab(R.id.go_recharge));
		until("recharge packs", 10000, () -> text(pay).contains("300金币") && text(pay).contains("目前金币:260"));
		assertTrue(text(pay).contains("充值后:590"));
		pay.findViewById(R.id.btn_OK).performClick();
		until("the payment result", 10000, () -> "Payment cancelled".equals(ShadowToast.getTextOfLatestToast()));
		synchronized (Backend.store()) {
			JSONObject order = Backend.store().find("recharge_orders", "user_id", id);
			assertEquals(0, order.getIntValue("is_pay"));
			assertEquals(330, order.getIntValue("total_gold"));
			assertEquals(260, Backend.store().user(id).getIntValue("score"));
		}
	}

	/** Coin tab → my coins: balance and the history of what changed it. */
	@Test
	public void coinHistory() {
		login();
		MyCoinsActivity coins = launch(MyCoinsActivity.class, fromGuessTab(R.id.gold_layout));
		until("coin history", 10000, () -> text(coins).contains("Exchanged Club scarf") && text(coins).contains("Weekly pay (5 days)"));
	}

	/** Coin tab → shop → a prize → confirm → order: the coins are spent, the order dialog shows and leads on to planting the flags. */
	@Test
	public void buyFlagsWithCoins() {
		String id = freshFan(350, 0, false);
		GoodsShopActivity shop = launch(GoodsShopActivity.class, fromGuessTab(R.id.swap_good));
		until("the prizes", 10000, () -> text(shop).contains("10 map flags") && text(shop).contains("Home shirt 2025"));
		GoodsDetailsActivity details = launch(GoodsDetailsActivity.class, clickRow(shop, R.id.show_data, "10 map flags"));
		until("the prize", 10000, () -> text(details).contains("现有金币:350") && text(details).contains("马上兑换"));
		details.findViewById(R.id.OK).performClick();
		ConfirmOrderActivity confirm = launch(ConfirmOrderActivity.class, nextStarted(details, 5000));
		until("the order form", 10000, () -> text(confirm).contains("10 map flags"));
		confirm.findViewById(R.id.number_increase).performClick();
		assertEquals("2", ((TextView) confirm.findViewById(R.id.flag_number)).getText().toString());
		confirm.findViewById(R.id.OK).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until("the order dialog", 10000, () -> dialogText().contains("本次消耗:100金币"));
		synchronized (Backend.store()) {
			assertEquals(150, Backend.store().user(id).getIntValue("score"));
			assertEquals(1, Backend.store().where("orders", "user_id", id).size());
		}
		for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && text(d).contains("去插旗")) d.findViewById(R.id.diglog_btn_ok).performClick();
		assertEquals(AddFlagActivity.class.getName(), nextStarted(confirm, 5000).getComponent().getClassName());
	}

	/** Shop → my orders → an order: logistics number (opens tracking) and a voucher's card code (copied). */
	@Test
	public void ordersWithTrackingAndCardCodes() {
		login();
		GoodsShopActivity shop = launch(GoodsShopActivity.class, fromGuessTab(R.id.swap_good));
		shop.findViewById(R.id.btn_go_order).performClick();
		MyOrderActivity orders = launch(MyOrderActivity.class, nextStarted(shop, 5000));
		until("my orders", 10000, () -> text(orders).contains("Club scarf") && text(orders).contains("Shipped"));
		MyOrderDetailsActivity scarf = launch(MyOrderDetailsActivity.class, clickOrder(orders, "Club scarf"));
		until("order details", 10000, () -> text(scarf).contains("SF1029384756"));
		scarf.findViewById(R.id.invoice_no_btn).performClick();
		Intent track = nextStarted(scarf, 5000);
		assertEquals(NormalWebActivity.class.getName(), track.getComponent().getClassName());
		assertTrue(track.getStringExtra("fileUrl").endsWith("/track/SF1029384756.html"));
		MyOrderDetailsActivity voucher = launch(MyOrderDetailsActivity.class, clickOrder(orders, "Match ticket voucher"));
		until("card code", 10000, () -> text(voucher).contains("TKT-4820") && text(voucher).contains("3141"));
		voucher.findViewById(R.id.t_user_id_img).performClick();
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
	}

	/** News → rewards: sign in today, then collect last week's pay. */
	@Test
	public void signInAndCollectWeeklyPay() {
		String id = freshFan(100, 0, true);
		WeeklyPageActivity week = weeklyPage();
		until("the week", 10000, () -> text(week).contains("Last week: 1 days, 10 coins") && text(week).contains("点击参与"));
		AdapterView<?> days = (AdapterView<?>) week.findViewById(R.id.horizon_listview);
		int today = weekday();
		days.performItemClick(days.getChildAt(today), today, today);
		until("signed in", 10000, () -> text(week).contains("This week: 1 days, 10 coins"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Signed in"));
		week.findViewById(R.id.btn_receive).performClick();
		until("weekly pay dialog", 10000, () -> dialogText().contains("10金币"));
		synchronized (Backend.store()) {
			assertEquals(110, Backend.store().user(id).getIntValue("score"));
		}
	}

	/** Rewards → tasks: a finished task's reward is claimed once; a task to do opens its screen. */
	@Test
	public void claimTaskReward() {
		String id = freshFan(100, 0, false);
		signedIn(id, 0);
		WeeklyPageActivity week = weeklyPage();
		((ViewPager) week.findViewById(R.id.pager)).setCurrentItem(1);
		until("tasks", 10000, () -> text(week).contains("Sign in once this week") && text(week).contains("Claim"));
		clickInRow(week, "Sign in once this week", R.id.btn_task);
		until("reward dialog", 10000, () -> dialogText().contains("x10"));
		until("task done", 10000, () -> text(week).contains("Done"));
		synchronized (Backend.store()) {
			assertEquals(110, Backend.store().user(id).getIntValue("score"));
		}
		clickInRow(week, "Exchange a prize in the coin shop", R.id.btn_task);
		assertEquals(GoodsShopActivity.class.getName(), nextStarted(week, 5000).getComponent().getClassName());
	}

	/** Rewards → wheel: a spin wins coins (popup, balance; a fan who never guessed is sent on to the shop); with no spins left the app says to come back tomorrow. */
	@Test
	public void luckyWheel() {
		String id = freshFan(100, 0, false);
		WeeklyPageActivity week = weeklyPage();
		((ViewPager) week.findViewById(R.id.pager)).setCurrentItem(2);
		until("wheel", 10000, () -> "1".equals(((TextView) week.findViewById(R.id.tv_gold_count)).getText().toString()));
		week.findViewById(R.id.start_game).performClick();
		for (int i = 0; i < 100 && !dialogText().contains("金币"); i++) {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			idle(50);
		}
		int won;
		synchronized (Backend.store()) {
			won = Backend.store().user(id).getIntValue("score") - 100;
		}
		assertTrue(won > 0);
		assertTrue(dialogText().contains("系统奖励" + won + "金币"));
		week.findViewById(R.id.start_game).performClick();
		assertEquals("明日再来", ShadowToast.getTextOfLatestToast());
		for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && text(d).contains("系统奖励")) d.findViewById(R.id.diglog_btn_ok).performClick();
		assertEquals(GoodsShopActivity.class.getName(), nextStarted(week, 5000).getComponent().getClassName());
	}

	/** An action that earns experience toasts it, and reaching a new level shows the upgrade popup; its share of slower fans is a clean percentage. */
	@Test
	public void levelUpPopup() throws Exception {
		freshFan(100, 97, false);
		WeeklyPageActivity week = weeklyPage();
		until("the week", 10000, () -> text(week).contains("点击参与"));
		AdapterView<?> days = (AdapterView<?>) week.findViewById(R.id.horizon_listview);
		days.performItemClick(days.getChildAt(weekday()), weekday(), 0);
		until("upgrade popup", 10000, () -> dialogText().contains("Squad Player"));
		assertTrue(dialogText().contains("102"));
		new UpgradeAlertDialog(week, new org.json.JSONObject("{user:{title:{title:'Top Scorer',now_experience:'500',icon:3,percentum:0.29},score:{login_total:9}}}"));
		assertTrue(dialogText().contains("超越了：29.0%"));
	}

	/** A task's link opens the profile hub: level, coins; its buttons open XP history and recharge orders. */
	@Test
	public void profileHub() {
		String id = freshFan(260, 0, false);
		synchronized (Backend.store()) {
			Backend.store().insert("recharge_orders", "id", JSON.parseObject("{total_price:6,total_gold:60,pay_type:'alipay',is_pay:0}"))
					.fluentPut("user_id", id).put("order_no", "R-unpaid-" + id);
		}
		WeeklyPageActivity week = weeklyPage();
		((ViewPager) week.findViewById(R.id.pager)).setCurrentItem(1);
		until("tasks", 10000, () -> text(week).contains("Sign in once this week"));
		clickInRow(week, "Look at your achievements", R.id.btn_task);
		MyAchievementActivity hub = launch(MyAchievementActivity.class, nextStarted(week, 5000));
		until("the hub", 10000, () -> text(hub).contains("Bench Warmer") && text(hub).contains("260"));
		hub.findViewById(R.id.btn_recharge_orderlist).performClick();
		RechargeOrderListActivity recharges = launch(RechargeOrderListActivity.class, nextStarted(hub, 5000));
		until("recharge orders", 10000, () -> text(recharges).contains("R-unpaid-" + id) && text(recharges).contains("未支付"));
		hub.findViewById(R.id.MyAchievementDetails_btn).performClick();
		MyAchievementDetailsActivity xp = launch(MyAchievementDetailsActivity.class, nextStarted(hub, 5000));
		until("XP history", 10000, () -> text(xp).contains("Bench Warmer") && text(xp).contains("Squad Player"));
	}

	/** A task's link opens how to earn coins: the ways, and the fan's own invite code. */
	@Test
	public void howToEarnCoins() {
		String id = freshFan(100, 0, false);
		WeeklyPageActivity week = weeklyPage();
		((ViewPager) week.findViewById(R.id.pager)).setCurrentItem(1);
		until("tasks", 10000, () -> text(week).contains("Sign in once this week"));
		clickInRow(week, "Read how to earn coins", R.id.btn_task);
		GetSoinsHelpActivity help = launch(GetSoinsHelpActivity.class, nextStarted(week, 5000));
		until("help", 10000, () -> text(help).contains("Your invite code is " + id) && text(help).contains("Lucky wheel") && text(help).contains("Each weekly sign-in"));
	}

	/** Shop rules the app checks itself: too few coins, sold out, no shipping address yet, and more packs than the coins allow. */
	@Test
	public void shopRules() {
		freshFan(150, 0, false);
		GoodsDetailsActivity shirt = launch(GoodsDetailsActivity.class, new Intent().putExtra("goods_id", "1"));
		until("too few coins", 10000, () -> text(shirt).contains("您的金币不足"));
		shirt.findViewById(R.id.OK).performClick();
		assertEquals(InfoActivity.class.getName(), nextStarted(shirt, 5000).getComponent().getClassName());
		GoodsDetailsActivity scarf = launch(GoodsDetailsActivity.class, new Intent().putExtra("goods_id", "6"));
		until("sold out", 10000, () -> text(scarf).contains("商品已兑换完"));
		ConfirmOrderActivity shipped = launch(ConfirmOrderActivity.class, new Intent().putExtra("goods_id", "1").putExtra("all_coins", "150"));
		until("no address yet", 10000, () -> text(shipped).contains("请填写具体的收货地址"));
		ConfirmOrderActivity confirm = launch(ConfirmOrderActivity.class, new Intent().putExtra("goods_id", "4").putExtra("all_coins", "150"));
		until("the order form", 10000, () -> text(confirm).contains("10 map flags"));
		confirm.findViewById(R.id.number_increase).performClick();
		assertEquals("已超过可购买数量", ShadowToast.getTextOfLatestToast());
		assertEquals("1", ((TextView) confirm.findViewById(R.id.flag_number)).getText().toString());
	}

	/** The order form reloads on resume (back from the address screen): count and cost both go back to one item. */
	@Test
	public void orderFormOnResumeResetsToOneItem() {
		freshFan(350, 0, false);
		org.robolectric.android.controller.ActivityController<ConfirmOrderActivity> form = org.robolectric.Robolectric.buildActivity(ConfirmOrderActivity.class,
				new Intent().putExtra("goods_id", "4").putExtra("all_coins", "350")).setup();
		ConfirmOrderActivity confirm = form.get();
		until("the order form", 10000, () -> text(confirm).contains("10 map flags"));
		confirm.findViewById(R.id.number_increase).performClick();
		assertEquals("2", ((TextView) confirm.findViewById(R.id.flag_number)).getText().toString());
		assertEquals("200", ((TextView) confirm.findViewById(R.id.shengyu_coins)).getText().toString());
		form.pause().resume();
		until("the form reloaded", 10000, () -> "100".equals(((TextView) confirm.findViewById(R.id.shengyu_coins)).getText().toString()));
		assertEquals("1", ((TextView) confirm.findViewById(R.id.flag_number)).getText().toString());
	}

	// ---- helpers ----

	/** Today's place in the week, Monday 0. */
	private static int weekday() {
		return (java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7;
	}

	/** A new fan (team 11) with these coins and XP, logged in through the app; optionally signed in on a day last week. */
	private static String freshFan(int coins, int exp, boolean signedLastWeek) {
		String phone = "137" + String.format("%08d", RANDOM.nextInt(100000000)), id;
		synchronized (Backend.store()) {
			JSONObject u = JSON.parseObject("{sex:1,birthday:'0',avatar:'',cover:'',team_id:'11',login_total:1,password:'fresh123'}");
			u.put("phone", phone);
			u.put("name", "Fresh" + phone.substring(7));
			u.put("experience", exp);
			u.put("score", coins);
			id = Backend.store().insert("users", "user_id", u).getString("user_id");
			u.put("im_user_id", "fan" + id);
		}
		if (signedLastWeek) signedIn(id, 7);
		LoginActivity login = launch(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.phone)).setText(phone);
		((EditText) login.findViewById(R.id.password)).setText("fresh123");
		login.findViewById(R.id.rounded_corners_login).performClick();
		until("login", 10000, () -> login.isFinishing());
		assertEquals(id, GlobalConstants.USER_ID);
		return id;
	}

	private static void signedIn(String id, int daysAgo) {
		synchronized (Backend.store()) {
			Backend.store().table("week_signs").add(JSON.parseObject("{user_id:'" + id + "',days_ago:" + daysAgo + "}"));
		}
	}

	/** Logged in (login() or freshFan first): the app's start, the coin tab, and a tap on one of its header buttons. */
	private static Intent fromGuessTab(int button) {
		if (GlobalConstants.USER_ID == null || GlobalConstants.USER_ID.isEmpty()) login();
		MainActivity main = AppStart.startApp();
		main.getTabHost().setCurrentTab(1);
		Activity guess = main.getLocalActivityManager().getCurrentActivity();
		assertTrue(guess instanceof GuessActivity);
		guess.findViewById(button).performClick();
		return nextStarted(main, 5000);
	}

	/** The app's start, the news tab's rewards icon. */
	private static WeeklyPageActivity weeklyPage() {
		MainActivity main = AppStart.startApp();
		Activity news = main.getLocalActivityManager().getCurrentActivity();
		news.findViewById(R.id.turntable_icon).performClick();
		return launch(WeeklyPageActivity.class, nextStarted(main, 5000));
	}

	/** Taps the row of an adapter view that shows this text and returns the screen it opens. */
	private static Intent clickRow(Activity a, int list, String rowText) {
		AbsListView l = (AbsListView) a.findViewById(list);
		until("row " + rowText, 10000, () -> rowOf(l, rowText) >= 0);
		int i = rowOf(l, rowText);
		l.performItemClick(l.getChildAt(i), i + l.getFirstVisiblePosition(), i);
		return nextStarted(a, 5000);
	}

	private static Intent clickOrder(Activity orders, String goods) {
		AbsListView l = (AbsListView) orders.findViewById(R.id.show_data);
		until("order " + goods, 10000, () -> rowOf(l, goods) >= 0);
		l.getChildAt(rowOf(l, goods)).findViewById(R.id.select_info).performClick();
		return nextStarted(orders, 5000);
	}

	/** Taps a button in the list row that shows the text, scrolling the lists down until that row is on screen. */
	private static void clickInRow(Activity a, String rowText, int button) {
		View decor = a.getWindow().getDecorView();
		until("row " + rowText, 10000, () -> findRow(decor, rowText) != null || scrollOn(decor));
		findRow(decor, rowText).findViewById(button).performClick();
	}

	/** The child of a list that shows the text. */
	private static View findRow(View v, String rowText) {
		if (v instanceof AbsListView) {
			int i = rowOf((AbsListView) v, rowText);
			if (i >= 0) return ((AbsListView) v).getChildAt(i);
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View r = findRow(((ViewGroup) v).getChildAt(i), rowText);
				if (r != null) return r;
			}
		return null;
	}

	private static int rowOf(AbsListView l, String rowText) {
		for (int i = 0; i < l.getChildCount(); i++) if (text(l.getChildAt(i)).contains(rowText)) return i;
		return -1;
	}

	/** The text of the dialogs on screen (others may pop up over the one a step shows). */
	private static String dialogText() {
		StringBuilder out = new StringBuilder();
		for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) out.append(text(d));
		return out.toString();
	}

	private static String text(Dialog d) {
		return text(d.getWindow().getDecorView());
	}
}
