// Stands in for the app's backend: accounts. Login/register hand out tokens, SMS codes are kept by the
// store and written to the log instead of being sent, profile changes change the stored user, and the
// OSS upload callback records files so that avatar/cover ids resolve to URLs. Also: third-party
// accounts (kept on the user as qq/wechat/weibo ids, "0" = none), the home team, notification
// switches, the shipping address (table addresses, which the shop reads) and feedback.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import backend.Backend.ApiError;
import backend.Backend.Handler;
import backend.Backend.Raw;
import backend.Backend.Req;

final class AccountApi {
	private static final Random RANDOM = new Random();

	private AccountApi() {
	}

	static void register(Map<String, Handler> routes) {
		routes.put("/api/v2_2/user/login", AccountApi::login);
		routes.put("/api/v2_2/user/register", AccountApi::register);
		routes.put("/api/v2_2/validate_code/send", AccountApi::sendCode);
		routes.put("/api/v2_2/user/resetpwd", AccountApi::resetPassword);
		routes.put("/api/v2_2/user/password", AccountApi::checkPassword);
		routes.put("/api/v2_2/user/phone", AccountApi::changePhone);
		routes.put("/api/v2_2/user/update", AccountApi::update);
		routes.put("/api/v2_2/user/logout", AccountApi::logout);
		routes.put("/api/v2_2/user/info", AccountApi::info);
		routes.put("/api/refresh_token", AccountApi::refreshToken);
		routes.put("/api/v2_2/refresh_token", AccountApi::refreshToken);
		routes.put("/api/file/callback", AccountApi::fileCallback);
		routes.put("/api/v2_3/message/number", AccountApi::messageNumber);
		routes.put("/api/v2_2/third/login", AccountApi::thirdLogin);
		routes.put("/api/v2_2/third/relation", AccountApi::thirdRelation);
		routes.put("/api/v2_2/third/unrelation", AccountApi::thirdUnrelation);
		routes.put("/api/v2_2/data/league/get", AccountApi::leagueTeams);
		routes.put("/api/v2_2/user/upteam", AccountApi::upTeam);
		routes.put("/api/v2_2/user/push", AccountApi::pushSettings);
		routes.put("/api/v3/config/push", AccountApi::setPush);
		routes.put("/api/v2_2/address/info", AccountApi::addressInfo);
		routes.put("/api/v2_2/address/add", AccountApi::addressAdd);
		routes.put("/api/v2_2/feedback/add", AccountApi::feedbackAdd);
	}

	static Object login(Req r) {
		JSONObject u = r.store.find("users", "phone", r.need("phone"));
		if (u == null || !u.getString("password").equals(r.str("password"))) throw new ApiError(1008, "wrong phone number or password");
		String today = Store.format(System.currentTimeMillis(), "yyyy-MM-dd");
		if (!today.equals(u.getString("last_login"))) u.put("login_total", u.getIntValue("login_total") + 1);
		u.put("last_login", today);
		return session(r, u);
	}

	static Object register(Req r) {
		String phone = phone(r);
		if (r.store.find("users", "phone", phone) != null) throw new ApiError(1005, "this phone number is already registered");
		String password = password(r, 1007);
		useCode(r, phone, 1006);
		JSONObject u = new JSONObject(true);
		u.put("phone", phone);
		u.put("password", password);
		u.put("name", "Fan" + phone.substring(phone.length() - 4));
		u.put("sex", 1);
		u.put("birthday", "0");
		u.put("avatar", "");
		u.put("cover", "");
		u.put("team_id", "");
		u.put("experience", 0);
		u.put("login_total", 1);
		u.put("last_login", Store.format(System.currentTimeMillis(), "yyyy-MM-dd"));
		u.put("score", r.store.config.getIntValue("new_user_score"));
		u.put("need_source", r.str("need_source"));
		u.put("android_id", r.str("android_id"));
		r.store.insert("users", "user_id", u);
		u.put("im_user_id", "fan" + u.getString("user_id"));
		System.out.println("backend: registered user " + u.getString("user_id") + " " + phone);
		return session(r, u);
	}

	/** {token, user_id, …user fields} for a fresh login. */
	private static JSONObject session(Req r, JSONObject u) {
		JSONObject d = user(r.store, u, true);
		d.put("token", r.store.newToken(u.getString("user_id")));
		return d;
	}

	/** source 1 register (phone must be new), 2 reset password (must exist; must be new when a logged-in user without a phone binds one), 5 bind a new phone (must be new). */
	static Object sendCode(Req r) {
		String phone = phone(r), source = r.str("source");
		boolean known = r.store.find("users", "phone", phone) != null, binding = "2".equals(source) && phoneless(r.user);
		if (known && ("1".equals(source) || "5".equals(source) || binding)) throw new ApiError(1005, "this phone number is already registered");
		if (!known && "2".equals(source) && !binding) throw new ApiError(1002, "this phone number is not registered");
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		r.store.codes.put(phone, code);
		System.out.println("backend: SMS code for " + phone + " (source " + source + ", " + (r.str("type").isEmpty() ? "sms" : r.str("type")) + "): " + code);
		return new JSONObject();
	}

	/** Sets the password of the phone's user; a logged-in user without a phone binds this (new) phone to their account here. */
	static Object resetPassword(Req r) {
		String phone = phone(r);
		JSONObject known = r.store.find("users", "phone", phone), u = known == null && phoneless(r.user) ? r.user : known;
		if (u == null) throw new ApiError(2005, "this phone number is not registered");
		String password = password(r, 2007);
		useCode(r, phone, 2006);
		u.put("password", password);
		u.put("phone", phone);
		// other sessions of the user end; the one that asks (a logged-in change) stays
		r.store.tokens.entrySet().removeIf(e -> e.getValue().equals(u.getString("user_id")) && !e.getKey().equals(r.token));
		return new JSONObject();
	}

	static Object checkPassword(Req r) {
		if (!r.me().getString("password").equals(r.str("password"))) throw new ApiError(1023, "wrong password");
		return new JSONObject();
	}

	static Object changePhone(Req r) {
		JSONObject me = r.me();
		if (!me.getString("password").equals(r.str("password"))) throw new ApiError(1023, "wrong password");
		String phone = phone(r);
		if (r.store.find("users", "phone", phone) != null) throw new ApiError(1025, "this phone number is already bound");
		useCode(r, phone, 1006);
		me.put("phone", phone);
		return user(r.store, me, true);
	}

	static Object update(Req r) {
		JSONObject me = r.me();
		String name = r.str("name"), sex = r.str("sex");
		if (!name.isEmpty()) {
			if (name.length() > 20) throw new ApiError(1010, "the name may have at most 20 characters");
			for (JSONObject o : r.store.table("users")) {
				if (o != me && name.equals(o.getString("name"))) throw new ApiError(1011, "this name is taken");
			}
			me.put("name", name);
		}
		if ("1".equals(sex) || "2".equals(sex)) me.put("sex", Integer.parseInt(sex));
		if (!r.str("avatar").isEmpty()) me.put("avatar", r.store.fileUrl(r.str("avatar")));
		for (String k : new String[] {"birthday", "push_id", "code_push_id", "invite_code"}) {
			if (!r.str(k).isEmpty()) me.put(k, r.str(k));
		}
		return user(r.store, me, true);
	}

	static Object logout(Req r) {
		String id = r.me().getString("user_id");
		r.store.tokens.values().removeIf(id::equals);
		return new JSONObject();
	}

	static Object info(Req r) {
		String id = r.str("user_id");
		if (id.isEmpty() || "0".equals(id)) return user(r.store, r.me(), true);
		JSONObject u = r.store.user(id);
		if (u == null) throw new ApiError(1003, "no such user");
		return user(r.store, u, r.user == u);
	}

	/** Own envelope {status_code, message, data{token}}; the old token stays valid (requests in flight). */
	static Object refreshToken(Req r) {
		String userId = r.store.tokens.get(r.str("old_token"));
		JSONObject o = new JSONObject(true);
		o.put("status_code", userId == null ? 401 : 200);
		o.put("message", userId == null ? "unknown token" : "success");
		JSONObject d = new JSONObject();
		if (userId != null) d.put("token", r.store.newToken(userId));
		o.put("data", d);
		return new Raw(o);
	}

	/** OSS upload callback: body filename=…&user_id=… → {"id": n}. */
	static Object fileCallback(Req r) {
		JSONObject f = new JSONObject(true);
		String name = r.need("filename");
		f.put("filename", name);
		f.put("user_id", r.str("user_id"));
		f.put("url", r.store.config.getString("file_url") + name);
		r.store.insert("files", "id", f);
		System.out.println("backend: file " + f.getString("id") + " = " + f.getString("url"));
		JSONObject o = new JSONObject();
		o.put("id", f.getIntValue("id"));
		return new Raw(o);
	}

	static Object messageNumber(Req r) {
		String me = r.me().getString("user_id");
		int n = 0;
		for (JSONObject m : r.store.where("messages", "user_id", me)) {
			if (!"1".equals(m.getString("ignore"))) n++;
		}
		JSONObject d = new JSONObject();
		d.put("number", n);
		return d;
	}

	/** Third-party sites by third_site_id: 1 QQ, 2 WeChat, 3 Weibo; the user keeps the account id under this key. */
	private static String site(Req r) {
		switch (r.need("third_site_id")) {
		case "1": return "qq";
		case "2": return "wechat";
		case "3": return "weibo";
		default: throw new ApiError(1030, "unknown third-party site");
		}
	}

	/** Logs in the user bound to this third-party account, or makes one (data.type "register": the profile is to be completed). */
	static Object thirdLogin(Req r) {
		String key = site(r), id = r.need("third_user_id");
		JSONObject u = r.store.find("users", key, id);
		boolean fresh = u == null;
		if (fresh) {
			u = new JSONObject(true);
			u.put("password", "");
			String name = r.str("third_name");
			u.put("name", name.isEmpty() || r.store.find("users", "name", name) != null ? "Fan" + (r.store.table("users").size() + 1) : name);
			u.put("sex", "2".equals(r.str("third_sex")) || "f".equals(r.str("third_sex")) || "女".equals(r.str("third_sex")) ? 2 : 1);
			u.put("birthday", "0");
			u.put("avatar", r.str("third_avatar"));
			u.put("cover", "");
			u.put("team_id", "");
			u.put("score", r.store.config.getIntValue("new_user_score"));
			u.put(key, id);
			r.store.insert("users", "user_id", u);
			u.put("im_user_id", "fan" + u.getString("user_id"));
		}
		JSONObject d = session(r, u);
		d.put("type", fresh ? "register" : "login");
		return d;
	}

	static Object thirdRelation(Req r) {
		JSONObject me = r.me();
		String key = site(r), id = r.need("third_user_id");
		JSONObject other = r.store.find("users", key, id);
		if (other != null && other != me) throw new ApiError(1031, "this account is bound to another user");
		me.put(key, id);
		return user(r.store, me, true);
	}

	/** Unbinds a third-party account after the password check. */
	static Object thirdUnrelation(Req r) {
		JSONObject me = r.me();
		if (!me.getString("password").equals(r.str("password"))) throw new ApiError(1023, "wrong password");
		String key = site(r);
		if ("0".equals(me.getString(key)) || me.getString(key) == null) throw new ApiError(1032, "this account is not bound");
		me.put(key, "0");
		return user(r.store, me, true);
	}

	/** Leagues with their teams ({list:[{title, team:[{id, title, logo}]}]}); is_team 1 leaves out leagues without teams. */
	static Object leagueTeams(Req r) {
		JSONArray list = new JSONArray();
		for (JSONObject l : r.store.table("leagues")) {
			JSONArray teams = new JSONArray();
			for (JSONObject t : r.store.where("teams", "league_id", l.getString("id"))) teams.add(Backend.pick(t, "id", "title", "logo"));
			if (teams.isEmpty() && "1".equals(r.str("is_team"))) continue;
			JSONObject o = Backend.pick(l, "id", "logo");
			o.put("title", l.getString("name"));
			o.put("team", teams);
			list.add(o);
		}
		return one("list", list);
	}

	static Object upTeam(Req r) {
		JSONObject me = r.me();
		if (r.store.team(r.need("team_id")) == null) throw new ApiError(1040, "no such team");
		me.put("team_id", r.str("team_id"));
		return user(r.store, me, true);
	}

	static final String[] PUSH_KEYS = {"im", "comment", "like", "content", "music", "vibrate", "night_free"};

	/** The user's notification switches ("1" on / "0" off); all on but the night-time quiet hours until changed. */
	static JSONObject push(JSONObject u) {
		JSONObject p = u.getJSONObject("push");
		if (p == null) {
			p = new JSONObject(true);
			for (String k : PUSH_KEYS) p.put(k, "night_free".equals(k) ? "0" : "1");
			u.put("push", p);
		}
		return p;
	}

	static Object pushSettings(Req r) {
		return push(r.me());
	}

	static Object setPush(Req r) {
		JSONObject p = push(r.me());
		String key = r.need("parameter"), value = r.str("value");
		if (!p.containsKey(key)) throw new ApiError(1050, "unknown setting " + key);
		if (!"0".equals(value) && !"1".equals(value)) throw new ApiError(1051, "the value must be 0 or 1");
		p.put(key, value);
		return p;
	}

	/** The shipping address (table addresses, one per user; the shop reads it too); empty fields when none. */
	static Object addressInfo(Req r) {
		JSONObject a = r.store.find("addresses", "user_id", r.me().getString("user_id"));
		JSONObject o = new JSONObject(true);
		for (String k : new String[] {"name", "phone", "address"}) o.put(k, a == null || a.getString(k) == null ? "" : a.getString(k));
		return o;
	}

	static Object addressAdd(Req r) {
		String id = r.me().getString("user_id");
		String name = r.need("name"), phone = phone(r), address = r.need("address");
		JSONObject a = r.store.find("addresses", "user_id", id);
		if (a == null) {
			a = new JSONObject(true);
			a.put("user_id", id);
			r.store.insert("addresses", "id", a);
		}
		a.put("name", name);
		a.put("phone", phone);
		a.put("address", address);
		return addressInfo(r);
	}

	/** Feedback with up to three uploaded screenshots (file_id: ids from the upload callback). */
	static Object feedbackAdd(Req r) {
		JSONObject me = r.me();
		JSONObject f = new JSONObject(true);
		f.put("user_id", me.getString("user_id"));
		f.put("content", r.need("content"));
		f.put("phone", r.str("phone"));
		JSONArray pics = new JSONArray();
		JSONArray ids = r.body.getJSONArray("file_id");
		if (ids != null) {
			if (ids.size() > 3) throw new ApiError(1060, "at most 3 pictures");
			for (Object id : ids) pics.add(r.store.fileUrl(String.valueOf(id)));
		}
		f.put("pictures", pics);
		f.put("created", System.currentTimeMillis());
		r.store.insert("feedback", "id", f);
		System.out.println("backend: feedback " + f.getString("id") + " from user " + me.getString("user_id"));
		return new JSONObject();
	}

	private static String phone(Req r) {
		String phone = r.need("phone");
		if (!phone.matches("\\d{6,15}")) throw new ApiError(1004, "please enter a valid phone number");
		return phone;
	}

	private static String password(Req r, int errcode) {
		String p = r.str("password");
		if (p.length() < 6 || p.length() > 20) throw new ApiError(errcode, "the password must have 6 to 20 characters");
		return p;
	}

	/** A logged-in user whose account has no phone (a third-party sign-up). */
	private static boolean phoneless(JSONObject u) {
		return u != null && !String.valueOf(u.getString("phone")).matches("\\d{6,15}");
	}

	/** Checks and uses up the code issued for this phone. */
	private static void useCode(Req r, String phone, int errcode) {
		String code = r.store.codes.get(phone);
		if (code == null || !code.equals(r.str("code"))) throw new ApiError(errcode, "the verification code is wrong or expired");
		r.store.codes.remove(phone);
	}

	/** The user object the app reads (user/info, login, register); the phone only for the user themself. */
	static JSONObject user(Store s, JSONObject u, boolean self) {
		JSONObject o = Backend.pick(u, "user_id", "name", "avatar", "sex", "birthday", "cover", "login_total", "experience");
		String id = u.getString("user_id");
		o.put("phone", self && u.getString("phone") != null ? u.getString("phone") : "0");
		int exp = u.getIntValue("experience");
		JSONArray levels = s.config.getJSONArray("levels");
		JSONObject cur = levels.getJSONObject(0), next = null;
		for (int i = 0; i < levels.size(); i++) {
			if (exp >= levels.getJSONObject(i).getIntValue("experience")) {
				cur = levels.getJSONObject(i);
				next = i + 1 < levels.size() ? levels.getJSONObject(i + 1) : null;
			}
		}
		o.put("icon", cur.getIntValue("icon"));
		JSONObject n = new JSONObject(true);
		n.put("name", next == null ? cur.getString("name") : next.getString("name"));
		n.put("experience", next == null ? exp : next.getIntValue("experience"));
		int from = cur.getIntValue("experience");
		n.put("progress", next == null ? 1.0 : (exp - from) / (double) (next.getIntValue("experience") - from));
		o.put("next", n);
		o.put("exp", one("value", exp));
		if (self) o.put("flag_number", MapApi.flagsLeft(s, id));
		int lock = MatchApi.lockedScore(s, id);
		JSONObject score = new JSONObject(true);
		score.put("score", String.valueOf(u.getIntValue("score")));
		score.put("use_score", String.valueOf(u.getIntValue("score") - lock));
		score.put("lock_score", String.valueOf(lock));
		o.put("score", score);
		JSONObject team = s.team(u.getString("team_id"));
		if (team != null) o.put("team", team(s, team));
		o.put("im", one("im_user_id", u.getString("im_user_id")));
		JSONObject thirdParty = new JSONObject(true);
		for (String k : new String[] {"qq", "wechat", "weibo"}) thirdParty.put(k, u.getString(k) == null ? "0" : u.getString(k));
		o.put("thread", thirdParty);
		JSONObject map = new JSONObject(true);
		map.put("x", team == null ? "0" : team.getString("x"));
		map.put("y", team == null ? "0" : team.getString("y"));
		map.put("share", share(s, u.getString("name") + "'s football map", "The grounds " + u.getString("name") + " has flagged", "/share/map/" + id));
		o.put("map", map);
		o.put("invite_share", share(s, "Join me on the fan club", u.getString("name") + " invites you: use invite code " + id, "/share/invite/" + id));
		o.put("invite_ad", one("url", s.base + "/share/invite/" + id));
		o.put("user_share", share(s, u.getString("name") + " on the fan club", "Level: " + cur.getString("name"), "/share/user/" + id));
		return o;
	}

	/**
	 * The team block of a user, with its fan count and rank among teams by fans, its flags (their planters, the area they
	 * hold as MapApi counts it, its rank among teams by flags) and its colour template.
	 */
	static JSONObject team(Store s, JSONObject t) {
		JSONObject o = new JSONObject(true);
		String id = t.getString("id");
		o.put("team_id", id);
		o.put("team_name", t.getString("title"));
		o.put("team_logo", t.getString("logo"));
		o.put("team_slogan", t.getString("slogan"));
		o.put("team_flag_slogan", t.getString("slogan"));
		o.put("flag_img", t.getString("logo"));
		int fans = fans(s, id), rank = 1;
		for (JSONObject other : s.table("teams")) if (fans(s, other.getString("id")) > fans) rank++;
		o.put("user_total", fans);
		o.put("ranking", rank);
		o.put("x", t.getString("x"));
		o.put("y", t.getString("y"));
		List<JSONObject> flags = s.where("flags", "team_id", id);
		Set<String> planters = new HashSet<>();
		for (JSONObject f : flags) planters.add(f.getString("user_id"));
		int flagRank = 1;
		for (JSONObject other : s.table("teams")) if (s.where("flags", "team_id", other.getString("id")).size() > flags.size()) flagRank++;
		o.putAll(MapApi.counts(flags));
		o.put("flag_user_count", planters.size());
		o.put("flag_ranking", flagRank);
		String c = t.getString("color"), c2 = t.getString("color2");
		JSONObject tpl = new JSONObject(true);
		tpl.put("id", id);
		tpl.put("team_id", id);
		tpl.put("cover_id", t.getString("cover_id"));
		tpl.put("color", c);
		tpl.put("text_color", "#ffffff");
		tpl.put("text_color_line", "#ffffff");
		tpl.put("navigation_bar_background_color_top", c);
		tpl.put("navigation_bar_background_color_bottom", c2);
		tpl.put("tab_bar_background_color", "#ffffff");
		tpl.put("tab_bar_background_text_color", c);
		tpl.put("left_menu_background_color", c2);
		tpl.put("left_menu_background_opacity", "0.9");
		o.put("template", tpl);
		return o;
	}

	static int fans(Store s, String teamId) {
		return s.where("users", "team_id", teamId).size();
	}

	static JSONObject share(Store s, String title, String desc, String path) {
		JSONObject o = new JSONObject(true);
		o.put("title", title);
		o.put("desc", desc);
		o.put("desc_weibo", title + " " + s.base + path);
		o.put("pic", s.config.getString("share_pic"));
		o.put("url", s.base + path);
		return o;
	}

	static JSONObject one(String key, Object value) {
		JSONObject o = new JSONObject();
		o.put(key, value);
		return o;
	}
}
