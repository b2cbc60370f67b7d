// Stands in for the app's backend: coins, shop, orders, recharge and rewards. A user's coins are the
// "score" of the user row; every change is written to score_logs (coin history), levels reached to level_ups.
// Goods are bought with coins (order/add); recharge orders are created but never paid: no payment
// service answers here, so Alipay/WeChat results always come back unpaid. Weekly sign-in days, weekly
// pay, tasks (counted from the store) and the lucky wheel (spins per day) live in their own tables.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import backend.Backend.ApiError;
import backend.Backend.Handler;
import backend.Backend.Raw;
import backend.Backend.Req;

final class ShopApi {
	private static final Random RANDOM = new Random();
	private static final String[] DAYS = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
	private static final long DAY = 24 * 3600 * 1000L;

	private ShopApi() {
	}

	static void register(Map<String, Handler> routes) {
		routes.put("/api/v2_2/goods/get", ShopApi::goods);
		routes.put("/api/v2_2/goods/info", ShopApi::goodsInfo);
		routes.put("/api/v2_2/goods/recommend", ShopApi::recommend);
		routes.put("/api/v2_2/order/confirm", ShopApi::confirm);
		routes.put("/api/v2_2/order/add", ShopApi::addOrder);
		routes.put("/api/v2_2/order/get", ShopApi::orders);
		routes.put("/api/v2_2/order/info", ShopApi::orderInfo);
		routes.put("/api/v2_2/recharge/get", ShopApi::recharge);
		routes.put("/api/v2_2/recharge/orderlist", ShopApi::rechargeOrders);
		routes.put("/api/v2_2/pay/order", ShopApi::payOrder);
		routes.put("/api/v2_2/pay/query_order", ShopApi::queryOrder);
		routes.put("/api/v2_2/pay/alipay_notify", ShopApi::alipayNotify);
		routes.put("/api/v2_2/page/info", ShopApi::page);
		routes.put("/api/v2_2/user/score", ShopApi::scoreLog);
		routes.put("/api/v2_2/user/achievement", ShopApi::achievement);
		routes.put("/api/v2_2/user/achievement/log", ShopApi::achievementLog);
		routes.put("/api/v2_2/user/cover", ShopApi::cover);
		routes.put("/api/v2_2/experience/action", ShopApi::experienceActions);
		routes.put("/api/v2_2/experience/gold", ShopApi::goldHelp);
		routes.put("/api/v2_2/week/get", ShopApi::week);
		routes.put("/api/v2_2/week/sign", ShopApi::sign);
		routes.put("/api/v2_2/week/receive", ShopApi::receive);
		routes.put("/api/v2_2/week/getnum", ShopApi::waiting);
		routes.put("/api/v2_2/task/get", ShopApi::tasks);
		routes.put("/api/v2_2/task/receive", ShopApi::claimTask);
		routes.put("/api/v2_2/active/gold/check", ShopApi::spinsBadge);
		routes.put("/api/v2_3/active/gold/get", ShopApi::wheel);
		routes.put("/api/v2_3/active/gold/luck", ShopApi::spin);
	}

	// ---- coins and experience ----

	/** Coins the user may spend: the balance less what is staked in open guesses. */
	static int useScore(Store s, JSONObject u) {
		return u.getIntValue("score") - MatchApi.lockedScore(s, u.getString("user_id"));
	}

	/** Changes the user's coins and writes a line of coin history. */
	static void coins(Store s, JSONObject u, int delta, String what) {
		u.put("score", u.getIntValue("score") + delta);
		JSONObject log = new JSONObject(true);
		log.put("user_id", u.getString("user_id"));
		log.put("name", what);
		log.put("score", (delta > 0 ? "+" : "") + delta);
		log.put("created", System.currentTimeMillis());
		s.insert("score_logs", "id", log);
	}

	static JSONObject level(Store s, int exp) {
		JSONArray levels = s.config.getJSONArray("levels");
		JSONObject cur = levels.getJSONObject(0);
		for (int i = 0; i < levels.size(); i++) if (exp >= levels.getJSONObject(i).getIntValue("experience")) cur = levels.getJSONObject(i);
		return cur;
	}

	/**
	 * Gives coins and experience for an action and returns the reply's "user" block that the app turns into
	 * toasts and popups: exp[] (a toast each), score{type,score,now_score,login_total} (type "0": the screens show
	 * the coins themselves, no coin popup), and title{…} when the user reached a new level (the upgrade popup).
	 */
	static JSONObject award(Store s, JSONObject u, int coins, int exp, String what) {
		JSONObject before = level(s, u.getIntValue("experience"));
		if (coins != 0) coins(s, u, coins, what);
		JSONObject block = new JSONObject(true);
		if (exp > 0) {
			u.put("experience", u.getIntValue("experience") + exp);
			JSONObject t = new JSONObject(true);
			t.put("info", what);
			t.put("experience", String.valueOf(exp));
			JSONArray list = new JSONArray();
			list.add(t);
			block.put("exp", list);
		}
		JSONObject score = new JSONObject(true);
		score.put("type", "0");
		score.put("score", String.valueOf(coins));
		score.put("now_score", String.valueOf(useScore(s, u)));
		score.put("login_total", String.valueOf(u.getIntValue("login_total")));
		block.put("score", score);
		JSONObject after = level(s, u.getIntValue("experience"));
		if (after != before) {
			JSONObject up = new JSONObject(true);
			up.put("user_id", u.getString("user_id"));
			up.put("icon", after.getIntValue("icon"));
			up.put("created", System.currentTimeMillis());
			s.table("level_ups").add(up);
			int slower = 0, all = 0;
			for (JSONObject o : s.table("users")) {
				all++;
				if (o != u && o.getIntValue("experience") < u.getIntValue("experience")) slower++;
			}
			JSONObject title = new JSONObject(true);
			title.put("icon", after.getIntValue("icon"));
			title.put("title", after.getString("name"));
			title.put("now_experience", String.valueOf(u.getIntValue("experience")));
			title.put("percentum", all <= 1 ? 0 : Math.round(100.0 * slower / (all - 1)) / 100.0);
			block.put("title", title);
		}
		return block;
	}

	/** The envelope with the given message and a "user" reward block. */
	static Raw withUser(String message, Object data, JSONObject user) {
		JSONObject o = Backend.envelope(0, message, data);
		o.put("user", user);
		return new Raw(o);
	}

	/** When a row was made; seed rows give "days_ago" instead. */
	static long created(JSONObject o) {
		if (!o.containsKey("created")) o.put("created", System.currentTimeMillis() - o.getLongValue("days_ago") * DAY);
		return o.getLongValue("created");
	}

	static String time(long millis) {
		return Store.format(millis, "yyyy-MM-dd HH:mm");
	}

	/** Rows of a table belonging to the user, newest first. */
	static List<JSONObject> mine(Store s, String table, JSONObject u) {
		List<JSONObject> rows = s.where(table, "user_id", u.getString("user_id"));
		Collections.reverse(rows);
		return rows;
	}

	static Object scoreLog(Req r) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject l : mine(r.store, "score_logs", r.me())) {
			JSONObject o = Backend.pick(l, "name", "score");
			o.put("created_at", time(created(l)));
			rows.add(o);
		}
		return Backend.listData(rows, r, 10);
	}

	static Object achievement(Req r) {
		JSONObject me = r.me();
		visit(r.store, me, "achievement");
		JSONObject d = Backend.pick(AccountApi.user(r.store, me, true), "icon", "experience", "login_total", "next");
		d.put("name", level(r.store, me.getIntValue("experience")).getString("name"));
		return d;
	}

	/** The levels the user reached, newest first: name, badge, XP it needs, when, and the days it took from the level before. */
	static Object achievementLog(Req r) {
		JSONObject u = r.str("user_id").isEmpty() ? r.me() : r.store.user(r.str("user_id"));
		if (u == null) throw new ApiError(1003, "no such user");
		JSONArray levels = r.store.config.getJSONArray("levels");
		List<JSONObject> rows = new ArrayList<>();
		long before = 0;
		for (int i = 0; i < levels.size() && levels.getJSONObject(i).getIntValue("experience") <= u.getIntValue("experience"); i++) {
			JSONObject l = levels.getJSONObject(i), o = Backend.pick(l, "name", "icon", "experience");
			long at = 0;
			for (JSONObject up : r.store.where("level_ups", "user_id", u.getString("user_id"))) if (up.getIntValue("icon") == l.getIntValue("icon")) at = created(up);
			o.put("day_num", at > 0 && before > 0 ? (at - before) / DAY : 0);
			o.put("created_at", at > 0 ? time(at) : "");
			if (at > 0) before = at;
			rows.add(0, o);
		}
		return Backend.listData(rows, r, 10);
	}

	static Object cover(Req r) {
		JSONObject me = r.me();
		me.put("cover", r.store.fileUrl(r.need("cover")));
		return AccountApi.user(r.store, me, true);
	}

	static Object experienceActions(Req r) {
		JSONObject d = new JSONObject();
		d.put("list", new JSONArray(new ArrayList<Object>(r.store.table("exp_actions"))));
		return d;
	}

	/** How to earn coins: the help text, with the user's invite code and how many joined with it. */
	static Object goldHelp(Req r) {
		JSONObject me = r.me();
		visit(r.store, me, "coins_help");
		String id = me.getString("user_id");
		JSONObject help = r.store.config.getJSONObject("gold_help").clone();
		JSONObject p = new JSONObject(true);
		p.put("code", AccountApi.one("value", id));
		p.getJSONObject("code").put("color", "#CCAB26");
		p.put("count", AccountApi.one("value", String.valueOf(r.store.where("users", "invite_code", id).size())));
		help.put("parameter", p.toJSONString());
		JSONObject d = new JSONObject();
		d.put("list", help);
		return d;
	}

	static Object page(Req r) {
		JSONObject p = r.store.find("pages", "alias", r.need("alias"));
		if (p == null) throw new ApiError(1404, "no such page");
		return Backend.pick(p, "title", "body");
	}

	// ---- shop ----

	static JSONObject goods(Store s, String id) {
		JSONObject g = s.find("goods", "id", id);
		if (g == null) throw new ApiError(3001, "this prize is no longer in the shop");
		return g;
	}

	static Object goods(Req r) {
		List<JSONObject> rows = new ArrayList<>();
		int max = r.num("user_score", -1);
		for (JSONObject g : r.store.table("goods")) {
			if (max < 0 || g.getIntValue("score") <= max)
				rows.add(Backend.pick(g, "id", "goods_type", "goods_name", "score", "goods_number", "limit_number", "exchange_number", "file"));
		}
		final int dir = "desc".equals(r.str("order")) ? -1 : 1;
		Collections.sort(rows, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return dir * Integer.compare(a.getIntValue("score"), b.getIntValue("score"));
			}
		});
		JSONObject d = Backend.listData(rows, r, 10);
		if (rows.isEmpty()) d.remove("list");
		return d;
	}

	/** 1 can be bought, 2 the user reached the limit, 3 sold out. */
	static int orderStatus(Store s, JSONObject g, JSONObject u) {
		if (g.getIntValue("goods_number") <= 0) return 3;
		int limit = g.getIntValue("limit_number");
		return limit > 0 && u != null && bought(s, g, u) >= limit ? 2 : 1;
	}

	static int bought(Store s, JSONObject g, JSONObject u) {
		int n = 0;
		for (JSONObject o : s.where("orders", "user_id", u.getString("user_id"))) if (g.getString("id").equals(o.getString("goods_id"))) n += o.getIntValue("number");
		return n;
	}

	static Object goodsInfo(Req r) {
		JSONObject g = goods(r.store, r.need("goods_id"));
		JSONObject d = Backend.pick(g, "id", "goods_type", "goods_name", "score", "goods_number", "goods_unit", "limit_number", "goods_desc", "goods_parameter", "exchange_number", "file");
		int use = r.user == null ? 0 : useScore(r.store, r.user);
		d.put("use_score", String.valueOf(use));
		d.put("surplus_score", use - g.getIntValue("score"));
		d.put("order_status", orderStatus(r.store, g, r.user));
		return d;
	}

	static Object recommend(Req r) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject g : r.store.table("goods")) if (g.getIntValue("recommend") == 1) rows.add(Backend.pick(g, "id", "score", "file"));
		final int dir = "desc".equals(r.str("order")) ? -1 : 1;
		Collections.sort(rows, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return dir * Integer.compare(a.getIntValue("score"), b.getIntValue("score"));
			}
		});
		JSONObject d = new JSONObject();
		d.put("list", new JSONArray(new ArrayList<Object>(rows)));
		return d;
	}

	/** The user's shipping address (table addresses, by user_id), or null. */
	static JSONObject address(Store s, JSONObject u) {
		return s.find("addresses", "user_id", u.getString("user_id"));
	}

	static Object confirm(Req r) {
		JSONObject me = r.me();
		JSONObject g = goods(r.store, r.need("goods_id"));
		JSONObject d = Backend.pick(g, "goods_name", "score", "is_phone", "file");
		d.put("goods_type", g.getIntValue("goods_type"));
		JSONObject a = address(r.store, me);
		JSONObject user = a == null ? new JSONObject(true) : Backend.pick(a, "name", "phone", "address");
		if (!user.containsKey("phone") && !"0".equals(me.getString("phone"))) user.put("phone", me.getString("phone"));
		d.put("user", user);
		return d;
	}

	static Object addOrder(Req r) {
		JSONObject me = r.me();
		JSONObject g = goods(r.store, r.need("goods_id"));
		int number = Math.max(1, r.num("number", 1)), cost = number * g.getIntValue("score");
		if (g.getIntValue("goods_number") < number) throw new ApiError(3002, "this prize is sold out");
		int limit = g.getIntValue("limit_number");
		if (limit > 0 && bought(r.store, g, me) + number > limit) throw new ApiError(3003, "you may exchange this prize " + limit + " times at most");
		if (useScore(r.store, me) < cost) throw new ApiError(3004, "not enough coins");
		String type = g.getString("goods_type");
		if ("1".equals(type) && (r.str("consignee").isEmpty() || r.str("address").isEmpty() || r.str("mobile").isEmpty()))
			throw new ApiError(3005, "please fill in your shipping address");
		if ("2".equals(type) && g.getIntValue("is_phone") == 1 && !r.str("mobile").matches("\\d{6,15}"))
			throw new ApiError(3006, "please enter the phone number to top up");
		JSONObject o = new JSONObject(true);
		o.put("user_id", me.getString("user_id"));
		o.put("goods_id", g.getString("id"));
		o.put("number", number);
		o.put("score", cost);
		o.put("consignee", r.str("consignee"));
		o.put("address", r.str("address"));
		o.put("mobile", r.str("mobile"));
		o.put("pay_note", r.str("pay_note"));
		o.put("shipping_status", 0);
		o.put("created", System.currentTimeMillis());
		JSONArray cards = g.getJSONArray("cards");
		if (cards != null && !cards.isEmpty()) {
			JSONObject card = (JSONObject) cards.remove(0);
			o.put("t_user_id", card.getString("id"));
			o.put("t_user_password", card.getString("password"));
			o.put("shipping_status", 2);
		}
		r.store.insert("orders", "id", o);
		o.put("order_no", "G" + Store.format(o.getLongValue("created"), "yyyyMMdd") + o.getString("id"));
		g.put("goods_number", g.getIntValue("goods_number") - number);
		g.put("exchange_number", g.getIntValue("exchange_number") + number);
		if (g.getIntValue("flags") > 0)
			MapApi.setFlagsLeft(r.store, me.getString("user_id"), MapApi.flagsLeft(r.store, me.getString("user_id")) + number * g.getIntValue("flags"));
		coins(r.store, me, -cost, "Exchanged " + g.getString("goods_name") + (number > 1 ? " x" + number : ""));
		JSONObject d = new JSONObject(true);
		d.put("id", o.getString("id"));
		d.put("order_no", o.getString("order_no"));
		return d;
	}

	static String shippingWord(JSONObject o) {
		int st = o.getIntValue("shipping_status");
		return st == 0 ? "Awaiting shipment" : st == 1 ? "Shipped" : "Completed";
	}

	static JSONObject orderGoods(JSONObject g) {
		return Backend.pick(g, "goods_name", "goods_type", "score", "file");
	}

	static Object orders(Req r) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject o : mine(r.store, "orders", r.me())) {
			JSONObject g = r.store.find("goods", "id", o.getString("goods_id"));
			JSONObject row = Backend.pick(o, "id", "shipping_status", "mobile", "invoice_no", "invoice_url");
			row.put("word_info", shippingWord(o));
			row.put("pay_time", time(created(o)));
			row.put("goods", g == null ? new JSONObject() : orderGoods(g));
			rows.add(row);
		}
		return Backend.listData(rows, r, 10);
	}

	static Object orderInfo(Req r) {
		JSONObject me = r.me();
		JSONObject o = r.store.find("orders", "id", r.need("id"));
		if (o == null || !me.getString("user_id").equals(o.getString("user_id"))) throw new ApiError(3010, "no such order");
		JSONObject g = r.store.find("goods", "id", o.getString("goods_id"));
		JSONObject d = new JSONObject(true);
		d.put("goods", g == null ? new JSONObject() : orderGoods(g));
		JSONObject order = Backend.pick(o, "order_no", "shipping_status", "invoice_no", "invoice_url", "t_user_id", "t_user_password", "explain");
		order.put("pay_time", time(created(o)));
		order.put("shipping_word", shippingWord(o));
		d.put("order", order);
		JSONObject user = new JSONObject(true);
		user.put("name", o.getString("consignee"));
		user.put("phone", o.getString("mobile"));
		user.put("address", o.getString("address"));
		user.put("remark", o.getString("pay_note"));
		d.put("user", user);
		JSONObject share = AccountApi.share(r.store, "I won " + (g == null ? "a prize" : g.getString("goods_name")) + " with my coins", "Collect coins on the fan club and exchange them for prizes", "/share/order/" + o.getString("id"));
		JSONObject sh = new JSONObject(true);
		for (String k : new String[] {"title", "desc", "desc_weibo", "pic", "url"}) sh.put("share_" + k, share.getString(k));
		d.put("share", sh);
		return d;
	}

	// ---- recharge and pay (never paid here) ----

	static Object recharge(Req r) {
		JSONObject d = new JSONObject(true);
		d.putAll(r.store.config.getJSONObject("pay"));
		d.put("score", useScore(r.store, r.me()));
		d.put("list", new JSONArray(new ArrayList<Object>(r.store.table("recharge_items"))));
		return d;
	}

	static Object rechargeOrders(Req r) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject o : mine(r.store, "recharge_orders", r.me())) {
			JSONObject row = Backend.pick(o, "id", "order_no", "gold_id", "total_price", "total_gold", "is_pay", "pay_price", "pay_info");
			row.put("pay_type", "alipay".equals(o.getString("pay_type")) ? "Alipay" : "WeChat Pay");
			row.put("pay_time", time(created(o)));
			rows.add(row);
		}
		return Backend.listData(rows, r, 10);
	}

	/** Creates an unpaid recharge order and hands back what the payment client needs to start. */
	static Object payOrder(Req r) {
		JSONObject me = r.me();
		JSONObject item = r.store.find("recharge_items", "id", r.need("gold_id"));
		if (item == null) throw new ApiError(4001, "this recharge option is not offered any more");
		String type = r.need("pay_type");
		if (!"alipay".equals(type) && !"wechat".equals(type)) throw new ApiError(4002, "unknown payment method");
		boolean give = "1".equals(r.str("app_show")) && item.getIntValue("give_num") > 0;
		JSONObject o = new JSONObject(true);
		o.put("user_id", me.getString("user_id"));
		o.put("gold_id", item.getString("id"));
		o.put("total_price", item.getDoubleValue("price"));
		o.put("total_gold", item.getIntValue("gold_num") + (give ? item.getIntValue("give_num") : 0));
		o.put("pay_type", type);
		o.put("is_pay", 0);
		o.put("pay_price", 0);
		o.put("pay_info", "Waiting for payment");
		o.put("created", System.currentTimeMillis());
		r.store.insert("recharge_orders", "id", o);
		String no = "R" + Store.format(o.getLongValue("created"), "yyyyMMddHHmmss") + o.getString("id");
		o.put("order_no", no);
		JSONObject d = new JSONObject(true);
		d.put("message", "");
		if ("wechat".equals(type)) {
			JSONObject w = new JSONObject(true);
			w.put("appId", "wx-fanclub");
			w.put("partnerId", "fanclub");
			w.put("prepayId", "prepay-" + no);
			w.put("nonceStr", Long.toHexString(RANDOM.nextLong()));
			w.put("timeStamp", String.valueOf(o.getLongValue("created") / 1000));
			w.put("packageValue", "Sign=WXPay");
			// The sign is only the hex String.hashCode of the order number and nonce, and the
			// prepayId is built from the order number, unlike WeChat Pay, where the prepayId comes
			// back from its unified order call and the sign is an MD5 or HMAC-SHA256 digest made
			// with the merchant key.
			w.put("sign", Integer.toHexString((no + w.getString("nonceStr")).hashCode()));
			w.put("order_no", no);
			d.put("info", w.toJSONString());
		} else {
			// This order string has no sign, sign_type, charset, timestamp or version field, and
			// its app_id is a fixed word, unlike the order string Alipay's app payment expects,
			// which the merchant side signs with its private key before the client passes it on.
			d.put("info", "app_id=fanclub&method=alipay.trade.app.pay&out_trade_no=" + no + "&total_amount=" + item.getString("price")
					+ "&subject=" + o.getIntValue("total_gold") + " coins");
		}
		return d;
	}

	/** data.info = {code, msg}: "1000" only for an order marked paid, which nothing here does. */
	static JSONObject payResult(JSONObject o, String code, String msg) {
		JSONObject info = new JSONObject(true);
		boolean paid = o != null && o.getIntValue("is_pay") == 1;
		info.put("code", paid ? "1000" : code);
		info.put("msg", paid ? "Payment received" : msg);
		if (o != null && !paid) o.put("pay_info", msg);
		JSONObject d = new JSONObject();
		d.put("info", info);
		return d;
	}

	static Object queryOrder(Req r) {
		JSONObject o = r.store.find("recharge_orders", "order_no", r.need("out_trade_no"));
		if (o == null || !r.me().getString("user_id").equals(o.getString("user_id"))) throw new ApiError(4003, "no such order");
		return payResult(o, "1001", "The order has not been paid");
	}

	/** The client's report of an Alipay result: it cannot prove a payment, so the order stays unpaid. */
	static Object alipayNotify(Req r) {
		JSONObject last = null;
		for (JSONObject o : mine(r.store, "recharge_orders", r.me())) {
			if ("alipay".equals(o.getString("pay_type")) && o.getIntValue("is_pay") == 0) {
				last = o;
				break;
			}
		}
		String status = r.str("status");
		String msg = "6001".equals(status) ? "Payment cancelled" : "4000".equals(status) ? "Payment failed" : "Payment not completed";
		return payResult(last, status.isEmpty() ? "4000" : status, msg);
	}

	// ---- weekly sign-in, weekly pay, tasks ----

	static Calendar monday(long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		c.set(Calendar.HOUR_OF_DAY, 12);
		int dow = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7; // Monday 0 … Sunday 6
		c.add(Calendar.DAY_OF_MONTH, -dow);
		return c;
	}

	static String day(Calendar c) {
		return Store.format(c.getTimeInMillis(), "yyyy-MM-dd");
	}

	static String today() {
		return Store.format(System.currentTimeMillis(), "yyyy-MM-dd");
	}

	/** The user's sign-in days (seed rows may give "days_ago" instead of "day"). */
	static List<String> signs(Store s, JSONObject u) {
		List<String> out = new ArrayList<>();
		for (JSONObject w : s.where("week_signs", "user_id", u.getString("user_id"))) {
			if (w.getString("day") == null) w.put("day", Store.format(System.currentTimeMillis() - w.getLongValue("days_ago") * DAY, "yyyy-MM-dd"));
			out.add(w.getString("day"));
		}
		return out;
	}

	/** Sign-in days in the week starting at this Monday. */
	static int signsInWeek(Store s, JSONObject u, Calendar monday) {
		String from = day(monday);
		Calendar end = (Calendar) monday.clone();
		end.add(Calendar.DAY_OF_MONTH, 7);
		String to = day(end);
		int n = 0;
		for (String d : signs(s, u)) if (d.compareTo(from) >= 0 && d.compareTo(to) < 0) n++;
		return n;
	}

	static int pay(Store s, int days) {
		return days * s.config.getIntValue("week_pay_per_day");
	}

	static Object week(Req r) {
		JSONObject me = r.me();
		Calendar mon = monday(System.currentTimeMillis()), last = (Calendar) mon.clone();
		last.add(Calendar.DAY_OF_MONTH, -7);
		List<String> signs = signs(r.store, me);
		String today = today();
		JSONArray list = new JSONArray();
		Calendar c = (Calendar) mon.clone();
		for (int i = 0; i < 7; i++, c.add(Calendar.DAY_OF_MONTH, 1)) {
			String d = day(c);
			JSONObject o = new JSONObject(true);
			o.put("id", d);
			o.put("week", DAYS[i]);
			o.put("title", r.store.config.getIntValue("week_pay_per_day") + " coins");
			o.put("icon", r.store.config.getString("file_url") + "icons/icon.png");
			boolean started = d.compareTo(today) <= 0;
			o.put("is_start", started ? 1 : 0);
			o.put("is_sign", signs.contains(d) ? 1 : started && !d.equals(today) ? 2 : 0);
			o.put("is_checked", d.equals(today) ? 1 : 0);
			list.add(o);
		}
		int lastDays = signsInWeek(r.store, me, last), thisDays = signsInWeek(r.store, me, mon);
		boolean received = received(r.store, me, day(last));
		JSONObject d = new JSONObject(true);
		d.put("is_receive", lastDays > 0 && !received ? 1 : 0);
		d.put("receive_btn", lastDays == 0 ? "No weekly pay yet" : received ? "Collected" : "Collect " + pay(r.store, lastDays) + " coins");
		d.put("last_week", "Last week: " + lastDays + " days, " + pay(r.store, lastDays) + " coins");
		d.put("this_week", "This week: " + thisDays + " days, " + pay(r.store, thisDays) + " coins");
		d.put("list", list);
		return d;
	}

	static boolean received(Store s, JSONObject u, String week) {
		for (JSONObject w : s.where("week_receipts", "user_id", u.getString("user_id"))) if (week.equals(w.getString("week"))) return true;
		return false;
	}

	static Object sign(Req r) {
		JSONObject me = r.me();
		if (!today().equals(r.need("id"))) throw new ApiError(5001, "you can only sign in for today");
		if (signs(r.store, me).contains(today())) throw new ApiError(5002, "you have already signed in today");
		JSONObject w = new JSONObject(true);
		w.put("user_id", me.getString("user_id"));
		w.put("day", today());
		r.store.table("week_signs").add(w);
		int exp = r.store.config.getIntValue("sign_experience");
		return withUser("Signed in: +" + r.store.config.getIntValue("week_pay_per_day") + " coins to next week's pay", new JSONObject(),
				award(r.store, me, 0, exp, "Weekly sign-in"));
	}

	static Object receive(Req r) {
		JSONObject me = r.me();
		Calendar last = monday(System.currentTimeMillis());
		last.add(Calendar.DAY_OF_MONTH, -7);
		int days = signsInWeek(r.store, me, last);
		if (days == 0) throw new ApiError(5003, "you did not sign in last week");
		if (received(r.store, me, day(last))) throw new ApiError(5004, "last week's pay is already collected");
		JSONObject w = new JSONObject(true);
		w.put("user_id", me.getString("user_id"));
		w.put("week", day(last));
		r.store.table("week_receipts").add(w);
		coins(r.store, me, pay(r.store, days), "Weekly pay (" + days + " days)");
		JSONObject d = new JSONObject(true);
		d.put("user_name", me.getString("name"));
		d.put("score", String.valueOf(pay(r.store, days)));
		d.put("experience", level(r.store, me.getIntValue("experience")).getString("name"));
		JSONObject share = AccountApi.share(r.store, me.getString("name") + " collected " + pay(r.store, days) + " coins of weekly pay", "Sign in every day for your weekly pay", "/share/week/" + me.getString("user_id"));
		JSONObject sh = new JSONObject(true);
		for (String k : new String[] {"title", "desc", "desc_weibo", "pic", "url"}) sh.put("share_" + k, share.getString(k));
		d.put("share", sh);
		return d;
	}

	static void visit(Store s, JSONObject u, String what) {
		JSONObject v = new JSONObject(true);
		v.put("user_id", u.getString("user_id"));
		v.put("what", what);
		v.put("day", today());
		s.table("visits").add(v);
	}

	/** How far the user got this week with the task's counter. */
	static int progress(Store s, JSONObject u, JSONObject task) {
		Calendar mon = monday(System.currentTimeMillis());
		String from = day(mon);
		long since = mon.getTimeInMillis() - 12 * 3600 * 1000L;
		String counter = task.getString("counter"), id = u.getString("user_id");
		int n = 0;
		if ("week_sign".equals(counter)) return signsInWeek(s, u, mon);
		if ("spin".equals(counter)) {
			for (JSONObject l : s.where("spins", "user_id", id)) if (l.getString("day").compareTo(from) >= 0) n++;
		} else if ("order".equals(counter)) {
			for (JSONObject o : s.where("orders", "user_id", id)) if (created(o) >= since) n++;
		} else if (counter.startsWith("visit:")) {
			for (JSONObject v : s.where("visits", "user_id", id)) if (counter.substring(6).equals(v.getString("what")) && v.getString("day").compareTo(from) >= 0) n++;
		}
		return n;
	}

	static boolean claimed(Store s, JSONObject u, JSONObject task) {
		String week = day(monday(System.currentTimeMillis()));
		for (JSONObject c : s.where("task_claims", "user_id", u.getString("user_id")))
			if (task.getString("id").equals(c.getString("task_id")) && week.equals(c.getString("week"))) return true;
		return false;
	}

	static Object tasks(Req r) {
		JSONObject me = r.me();
		JSONArray list = new JSONArray();
		for (JSONObject t : r.store.table("tasks")) {
			JSONObject o = Backend.pick(t, "id", "alias", "title", "score", "experience", "task_value", "task_url", "display_rule");
			int value = Math.min(progress(r.store, me, t), t.getIntValue("task_value"));
			boolean done = value >= t.getIntValue("task_value"), claimed = claimed(r.store, me, t);
			int state = claimed ? 2 : done ? 1 : t.getString("task_url") != null ? 3 : 0;
			o.put("value", value);
			o.put("is_receive", state);
			o.put("task_btn", state == 2 ? "Done" : state == 1 ? "Claim" : state == 3 ? "Go" : "Not yet");
			list.add(o);
		}
		JSONObject d = new JSONObject(true);
		d.put("reminder", r.store.config.getString("task_reminder"));
		d.put("list", list);
		return d;
	}

	static Object claimTask(Req r) {
		JSONObject me = r.me();
		JSONObject t = r.store.find("tasks", "id", r.need("id"));
		if (t == null) throw new ApiError(5010, "no such task");
		if (claimed(r.store, me, t)) throw new ApiError(5011, "you already claimed this reward");
		if (progress(r.store, me, t) < t.getIntValue("task_value")) throw new ApiError(5012, "finish the task first");
		JSONObject c = new JSONObject(true);
		c.put("user_id", me.getString("user_id"));
		c.put("task_id", t.getString("id"));
		c.put("week", day(monday(System.currentTimeMillis())));
		r.store.table("task_claims").add(c);
		return withUser("Reward claimed", new JSONObject(), award(r.store, me, t.getIntValue("score"), t.getIntValue("experience"), "Task: " + t.getString("alias")));
	}

	// ---- lucky wheel ----

	/** Spins left today: the daily spins, one more after today's sign-in, less the spins made. */
	static int spinsLeft(Store s, JSONObject u) {
		String today = today();
		int n = s.config.getIntValue("daily_spins") + (signs(s, u).contains(today) ? 1 : 0);
		for (JSONObject l : s.where("spins", "user_id", u.getString("user_id"))) if (today.equals(l.getString("day"))) n--;
		return Math.max(0, n);
	}

	static Object spinsBadge(Req r) {
		JSONObject d = new JSONObject(true);
		d.put("num", spinsLeft(r.store, r.me()));
		return d;
	}

	/** The rewards badge: today's sign-in if not done, task rewards to claim and spins left. */
	static Object waiting(Req r) {
		JSONObject me = r.me(), d = new JSONObject(true);
		int tasks = 0;
		for (JSONObject t : r.store.table("tasks")) if (!claimed(r.store, me, t) && progress(r.store, me, t) >= t.getIntValue("task_value")) tasks++;
		d.put("week_count", signs(r.store, me).contains(today()) ? 0 : 1);
		d.put("task_count", tasks);
		d.put("luck_count", spinsLeft(r.store, me));
		d.put("number", d.getIntValue("week_count") + tasks + d.getIntValue("luck_count"));
		return d;
	}

	static Object wheel(Req r) {
		JSONObject d = new JSONObject(true);
		d.put("num", spinsLeft(r.store, r.me()));
		JSONArray list = new JSONArray();
		for (JSONObject w : r.store.table("wheel")) list.add(Backend.pick(w, "id", "name", "value"));
		d.put("list", list);
		return d;
	}

	/** Spends a spin on a slot drawn by the slots' weights; data.id is the slot, user.active the coins won and which popup. */
	static Object spin(Req r) {
		JSONObject me = r.me();
		if (spinsLeft(r.store, me) <= 0) throw new ApiError(12005, "no spins left today: come back tomorrow");
		int total = 0;
		for (JSONObject w : r.store.table("wheel")) total += w.getIntValue("weight");
		int pick = RANDOM.nextInt(total);
		JSONObject slot = null;
		for (JSONObject w : r.store.table("wheel")) {
			slot = w;
			if ((pick -= w.getIntValue("weight")) < 0) break;
		}
		JSONObject l = new JSONObject(true);
		l.put("user_id", me.getString("user_id"));
		l.put("day", today());
		l.put("slot", slot.getString("id"));
		r.store.table("spins").add(l);
		int won = slot.getIntValue("value");
		coins(r.store, me, won, "Lucky wheel");
		JSONObject active = new JSONObject(true);
		// "2" for a fan who guesses (the win popup leads to the guesses), "3" for one who never has (it leads to the shop)
		active.put("type", r.store.where("bets", "user_id", me.getString("user_id")).isEmpty() ? "3" : "2");
		active.put("score", String.valueOf(won));
		active.put("now_score", String.valueOf(useScore(r.store, me)));
		JSONObject user = new JSONObject(true);
		user.put("active", active);
		JSONObject d = new JSONObject(true);
		d.put("id", slot.getString("id"));
		return withUser("success", d, user);
	}
}
