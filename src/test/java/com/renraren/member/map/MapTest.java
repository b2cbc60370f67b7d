package com.renraren.member.map;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.renraren.member.AppStart;
import com.renraren.member.AppTestBase;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.ResideMenu.ResideMenuItem;
import com.renraren.member.activity.GoodsShopActivity;
import com.renraren.member.activity.HomeTeamActivity;
import com.renraren.member.activity.MainActivity;
import com.renraren.member.activity.map.AddFlagActivity;
import com.renraren.member.activity.map.MapDetailsActivity;
import com.renraren.member.activity.map.MapInputActivity;
import com.renraren.member.activity.map.MyFootPrintActivity;
import com.renraren.member.ji.view.OccupySuccessDialog;
import com.renraren.member.view.ShareView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Map and flags: the demo fan of Northbridge Rovers (team 11) stands near the team's ground. */
public class MapTest extends AppTestBase {
	private static final String NO_FLAGS = "暂无旗帜 立即购买";
	private final List<ActivityController<?>> opened = new ArrayList<>();
	private Integer stockBefore;

	@Before
	public void nearTheGround() {
		// The app has been started as the launcher does (WelcomeActivity marks it); else the first screen restarts it.
		if (GlobalConstants.startTime == null) GlobalConstants.startTime = "" + System.currentTimeMillis();
		System.setProperty("amap.lat", "51.5120");
		System.setProperty("amap.lng", "-0.1210");
	}

	@After
	public void closeMaps() {
		for (ActivityController<?> c : opened) {
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already gone
			}
		}
		System.clearProperty("amap.lat");
		System.clearProperty("amap.lng");
		if (stockBefore != null) setStock(stockBefore);
	}

	/** The main screen's bubble (the team plays today) opens the team map: its flags, a fan's flag window, then all flags. */
	@Test
	public void bubbleOpensTheTeamMap() {
		synchronized (Backend.store()) {
			Backend.store().user("1").remove("bubble_closed");
		}
		login();
		MainActivity main = AppStart.startApp();
		View bubble = main.findViewById(R.id.home_qipao_rel);
		until("the bubble", 10000, () -> bubble.getVisibility() == View.VISIBLE);
		while (shadowOf((Activity) main).getNextStartedActivity() != null) continue;
		bubble.performClick();
		MapDetailsActivity map = open(MapDetailsActivity.class, nextStarted(main, 5000));
		TextView flags = map.findViewById(R.id.zhanling_weizhi);
		until("the team's flags", 10000, () -> flags.getText().toString().equals("" + rows("team_id", "11").size()));
		until("a fan's flag window", 10000, () -> text(map.findViewById(R.id.map)).matches("(?s).*(Demo Fan|Sam Keeper).*"));
		map.findViewById(R.id.all_flag).performClick();
		until("all flags", 10000, () -> flags.getText().toString().equals("" + Backend.store().table("flags").size()));
	}

	/** Team map rule: another team's map shows that team's flags, without the plant button or the "mine" tab. */
	@Test
	public void otherTeamsMapHasNoPlanting() {
		login();
		MapDetailsActivity map = open(MapDetailsActivity.class, mapIntent("12", "-2.587", "51.455"));
		until("Redhaven's flags", 10000, () -> ((TextView) map.findViewById(R.id.zhanling_weizhi)).getText().toString().equals("3"));
		assertEquals(View.GONE, map.findViewById(R.id.join_addflag).getVisibility());
		assertEquals(View.GONE, map.findViewById(R.id.my_flag).getVisibility());
	}

	/** From the team map, plant two flags with a typed slogan, confirm, and post the result to the community, where the team's posts show it. */
	@Test
	public void plantTwoFlagsWithASloganAndPostThem() {
		login();
		MapDetailsActivity map = open(MapDetailsActivity.class, mapIntent("11", GlobalConstants.X, GlobalConstants.Y));
		int left = Integer.parseInt(GlobalConstants.flag_number), before = rows("content", "Rovers on tour").size();
		TextView join = map.findViewById(R.id.join_addflag);
		assertEquals("插旗助威(" + left + ")", join.getText().toString());
		join.performClick();
		AddFlagActivity add = open(AddFlagActivity.class, nextStarted(map, 5000));
		TextView send = add.findViewById(R.id.send);
		atMyPlace(add);
		typeSlogan(add, "Rovers on tour");
		send.performClick();
		assertEquals("占领此地(" + (left - 2) + ")", send.getText().toString());
		add.findViewById(R.id.btn_ok).performClick();
		until("the success dialog", 10000, () -> ShadowDialog.getLatestDialog() instanceof OccupySuccessDialog);
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("2", ((TextView) done.findViewById(R.id.tv_occupy_count)).getText().toString());
		assertEquals("" + (left - 2), GlobalConstants.flag_number);
		assertEquals(before + 2, rows("content", "Rovers on tour").size());
		done.findViewById(R.id.diglog_btn_ok).performClick();
		until("the post", 10000, () -> add.findViewById(R.id.btn_ok).getVisibility() == View.GONE);
		assertTrue(rows("threads", "title", "Rovers on tour").size() > 0);
		// the team's posts (the app started again, the team opened as the team tab does) show it as a map post: the flag with the planting's line
		String planting = rows("threads", "title", "Rovers on tour").get(0).getJSONObject("map").getString("desc");
		AppStart.startApp();
		HomeTeamActivity team = open(HomeTeamActivity.class, new Intent().putExtra("type", "1").putExtra("ID", "11"));
		assertTrue(text(row(listWith(team, "Rovers on tour"), "Rovers on tour")).contains(planting));
	}

	/** Side menu → my footprints: the flag count, then the list of places, and the share panel. */
	@Test
	public void footprintsFromTheSideMenu() {
		login();
		MainActivity main = AppStart.startApp();
		while (shadowOf((Activity) main).getNextStartedActivity() != null) continue;
		find(main.getWindow().getDecorView(), ResideMenuItem.class, "My footprints").performClick();
		MyFootPrintActivity foot = open(MyFootPrintActivity.class, nextStarted(main, 5000));
		List<JSONObject> mine = rows("user_id", "1");
		until("my flag count", 10000, () -> ((TextView) foot.findViewById(R.id.zhanling_weizhi)).getText().toString().equals("" + mine.size()));
		foot.findViewById(R.id.tab_all_kuang).performClick();
		until("my places", 10000, () -> {
			int shown = 0;
			for (JSONObject f : mine) if (text(foot.findViewById(R.id.show_data)).contains(f.getString("address"))) shown++;
			return shown >= 2;
		});
		foot.findViewById(R.id.btn_share).performClick();
		assertTrue(((ShareView) foot.findViewById(R.id.share_View)).isShow());
	}

	/** With no flags left, the map's button and the slogan screen's send both lead to the shop. */
	@Test
	public void noFlagsLeftLeadsToTheShop() {
		setStock(0);
		login();
		MapDetailsActivity map = open(MapDetailsActivity.class, mapIntent("11", GlobalConstants.X, GlobalConstants.Y));
		TextView join = map.findViewById(R.id.join_addflag);
		assertEquals(NO_FLAGS, join.getText().toString());
		join.performClick();
		assertEquals(GoodsShopActivity.class.getName(), nextStarted(map, 5000).getComponent().getClassName());
		MapInputActivity input = open(MapInputActivity.class, new Intent().putExtra("editView_str", "Up the Rovers!"));
		TextView send = input.findViewById(R.id.send);
		assertEquals(NO_FLAGS, send.getText().toString());
		send.performClick();
		assertEquals(GoodsShopActivity.class.getName(), nextStarted(input, 5000).getComponent().getClassName());
		assertTrue(input.isFinishing());
	}

	/** Planting rules: not farther than 2 km from the fan, and not more flags than are left (the app's own messages). */
	@Test
	public void plantingNeedsToBeNearAndFlagsLeft() {
		setStock(1);
		login();
		AddFlagActivity add = open(AddFlagActivity.class, new Intent().putExtra("addType", "foot").putExtra("isShow", "0"));
		TextView send = add.findViewById(R.id.send);
		AMap amap = atMyPlace(add);
		amap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(51.55, -0.121)));
		idle(200);
		send.performClick();
		assertEquals("插旗范围不能超过2KM", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, add.findViewById(R.id.btn_ok).getVisibility());
		idle(200);
		send.performClick();
		assertEquals(View.VISIBLE, add.findViewById(R.id.btn_ok).getVisibility());
		assertEquals(NO_FLAGS, send.getText().toString());
		typeSlogan(add, "One more");
		assertEquals("没有旗子了", ShadowToast.getTextOfLatestToast());
	}

	/** The match screen's support button opens the team map without coordinates; its team tab must not crash then. */
	@Test
	public void teamTabWithoutCoordinatesStaysOpen() {
		login();
		MapDetailsActivity map = open(MapDetailsActivity.class, new Intent().putExtra("teamId", "11").putExtra("addType", "game"));
		map.findViewById(R.id.team_flag).performClick();
		idle(200);
		assertTrue(!map.isFinishing());
	}

	private <T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
		opened.add(c);
		return c.get();
	}

	/** As the bubble and the team screens open the map. */
	private static Intent mapIntent(String teamId, String x, String y) {
		return new Intent().putExtra("teamId", teamId).putExtra("x", x).putExtra("y", y).putExtra("isShow", "0");
	}

	/** Waits for the location fix, which centres the planting map on the fan. */
	private static AMap atMyPlace(AddFlagActivity add) {
		AMap amap = ((MapView) add.findViewById(R.id.map)).getMap();
		until("the location fix", 10000, () -> amap.getCameraPosition().zoom == 18f);
		idle(200);
		return amap;
	}

	/** Taps the slogan, types it on the input screen and sends it, which plants a flag. */
	private void typeSlogan(AddFlagActivity add, String slogan) {
		add.findViewById(R.id.edit_really).performClick();
		Intent toInput = nextStarted(add, 5000);
		MapInputActivity input = open(MapInputActivity.class, toInput);
		((EditText) input.findViewById(R.id.edit_really)).setText(slogan);
		input.findViewById(R.id.send).performClick();
		assertTrue(input.isFinishing());
		shadowOf(add).receiveResult(toInput, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
		idle(200);
	}

	private static List<JSONObject> rows(String key, String value) {
		return rows("flags", key, value);
	}

	private static List<JSONObject> rows(String table, String key, String value) {
		Store s = Backend.store();
		synchronized (s) {
			return s.where(table, key, value);
		}
	}

	/** Sets the demo fan's flags left (restored after the test). */
	private void setStock(int n) {
		Store s = Backend.store();
		synchronized (s) {
			JSONObject row = s.find("flag_stock", "user_id", "1");
			if (stockBefore == null) stockBefore = row.getIntValue("flag_number");
			row.put("flag_number", n);
		}
	}
}
