// Stands in for the app's backend: map flags. Flags are rows of the "flags" table (x = longitude,
// y = latitude); the flags a user has left to plant are kept in "flag_stock" (users without a row get
// the config's starter count). A map answers the flags near the asked point with counts over the
// whole team / user / map; the area counts the distinct grid cells of about 1 km x 1 km covered.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.Backend.ApiError;
import backend.Backend.Handler;
import backend.Backend.Req;

final class MapApi {
	static final double NEAR_METRES = 30000;
	static final int NEAR_MAX = 100;

	private MapApi() {
	}

	static void register(Map<String, Handler> routes) {
		routes.put("/api/v2_2/map/get", MapApi::map);
		routes.put("/api/v2_2/map/add", MapApi::add);
		routes.put("/api/v2_2/thread/map", MapApi::post);
		routes.put("/api/v2_2/map/bubble", MapApi::bubble);
		routes.put("/api/v2_2/map/bubble/close", MapApi::bubbleClose);
	}

	/** type team (team_id, else the user's team) | my_map (user_id, else mine) | all: flags near x,y; my_text: the user's flags, newest first, paged. */
	static Object map(Req r) {
		String type = r.str("type");
		List<JSONObject> rows;
		if ("team".equals(type)) {
			String team = r.str("team_id").isEmpty() ? r.me().getString("team_id") : r.str("team_id");
			rows = r.store.where("flags", "team_id", team);
		} else if ("my_map".equals(type) || "my_text".equals(type)) {
			rows = r.store.where("flags", "user_id", r.str("user_id").isEmpty() ? r.me().getString("user_id") : r.str("user_id")); // a fan's page names the fan
		} else if ("all".equals(type)) {
			rows = new ArrayList<>(r.store.table("flags"));
		} else {
			throw new ApiError(1000, "unknown map type " + type);
		}
		JSONObject d = counts(rows);
		List<JSONObject> list = new ArrayList<>();
		if ("my_text".equals(type)) {
			rows.sort(Comparator.comparingLong((JSONObject f) -> created(r.store, f)).reversed());
			for (JSONObject f : Backend.page(rows, r, 10)) list.add(row(r.store, f));
		} else {
			final double x = coord(r, "x"), y = coord(r, "y");
			List<JSONObject> near = new ArrayList<>();
			for (JSONObject f : rows) if (metres(f, x, y) < NEAR_METRES) near.add(f);
			near.sort(Comparator.comparingDouble(f -> metres(f, x, y)));
			for (JSONObject f : near.subList(0, Math.min(NEAR_MAX, near.size()))) list.add(row(r.store, f));
		}
		d.put("list", new JSONArray(new ArrayList<Object>(list)));
		return d;
	}

	/** Plants the flags of maps[] for the user's team, using up flags; answers the flags left and the planting's counts and share texts. */
	static Object add(Req r) {
		JSONObject me = r.me();
		JSONArray maps = r.body.getJSONArray("maps");
		if (maps == null || maps.isEmpty()) throw new ApiError(7001, "place a flag on the map first");
		String id = me.getString("user_id");
		int left = flagsLeft(r.store, id);
		if (maps.size() > left) throw new ApiError(7002, "not enough flags: " + left + " left");
		JSONObject team = r.store.team(me.getString("team_id"));
		if (team == null) throw new ApiError(7003, "choose a home team first");
		List<JSONObject> planted = new ArrayList<>();
		for (int i = 0; i < maps.size(); i++) {
			JSONObject m = maps.getJSONObject(i);
			JSONObject f = new JSONObject(true);
			f.put("user_id", id);
			f.put("team_id", team.getString("id"));
			f.put("x", m.getDoubleValue("x"));
			f.put("y", m.getDoubleValue("y"));
			String content = text(m.getString("content"));
			f.put("content", content.isEmpty() ? team.getString("slogan") : content);
			String address = text(m.getString("address"));
			f.put("address", address.isEmpty() ? String.format("%.4f, %.4f", f.getDoubleValue("y"), f.getDoubleValue("x")) : address);
			f.put("created", System.currentTimeMillis());
			planted.add(r.store.insert("flags", "id", f));
		}
		setFlagsLeft(r.store, id, left - planted.size());
		JSONObject d = counts(planted);
		d.put("flag_number", left - planted.size());
		JSONObject share = AccountApi.share(r.store, me.getString("name") + " flagged the map for " + team.getString("title"),
				planted.size() + " flags planted: " + planted.get(0).getString("content"), "/share/map/" + id);
		for (String k : share.keySet()) d.put("share_" + k, share.get(k));
		return d;
	}

	/** A community post about a planting: a map thread of the team. */
	static Object post(Req r) {
		JSONObject me = r.me();
		JSONObject team = r.store.team(r.need("team_id"));
		if (team == null) throw new ApiError(3002, "no such team");
		JSONObject t = new JSONObject(true);
		t.put("user_id", me.getString("user_id"));
		t.put("team_id", team.getString("id"));
		t.put("title", r.str("title").isEmpty() ? team.getString("slogan") : r.str("title"));
		t.put("description", "");
		t.put("created", System.currentTimeMillis());
		t.put("is_map", "1");
		JSONObject map = new JSONObject(true);
		map.put("title", t.getString("title"));
		map.put("desc", r.num("flag_count", 0) + " flags planted in " + r.num("time_count", 0) + " s");
		map.put("color", team.getString("color"));
		t.put("map", map);
		r.store.insert("threads", "id", t);
		return new JSONObject();
	}

	/** The "match nearby" bubble: shown (status 1, after type seconds) while the user's team plays within a day, unless closed today. */
	static Object bubble(Req r) {
		JSONObject d = new JSONObject(true);
		d.put("status", 0);
		d.put("type", r.store.config.getJSONObject("map").getIntValue("bubble_delay"));
		d.put("second", 0);
		JSONObject me = r.user;
		if (me == null || today().equals(me.getString("bubble_closed"))) return d;
		long now = System.currentTimeMillis();
		for (JSONObject m : r.store.table("matches")) {
			long k = m.getLongValue("kickoff");
			boolean mine = me.getString("team_id") != null && (me.getString("team_id").equals(m.getString("home")) || me.getString("team_id").equals(m.getString("away")));
			if (mine && k > now - MatchApi.MATCH_MILLIS && k < now + 86400000L) {
				d.put("status", 1);
				d.put("second", Math.max(0, (k - now) / 1000));
			}
		}
		return d;
	}

	static Object bubbleClose(Req r) {
		r.me().put("bubble_closed", today());
		return new JSONObject();
	}

	/** The flags the user may still plant. */
	static int flagsLeft(Store s, String userId) {
		JSONObject row = s.find("flag_stock", "user_id", userId);
		return row != null ? row.getIntValue("flag_number") : s.config.getJSONObject("map").getIntValue("new_user_flags");
	}

	/** Sets the user's flags left (also for the shop, which sells flags). */
	static void setFlagsLeft(Store s, String userId, int n) {
		JSONObject row = s.find("flag_stock", "user_id", userId);
		if (row == null) {
			row = new JSONObject(true);
			row.put("user_id", userId);
			s.table("flag_stock").add(row);
		}
		row.put("flag_number", n);
	}

	static JSONObject counts(List<JSONObject> flags) {
		Set<String> cells = new HashSet<>();
		for (JSONObject f : flags) {
			double y = f.getDoubleValue("y"), cell = 0.009;
			cells.add(Math.floor(y / cell) + ":" + Math.floor(f.getDoubleValue("x") * Math.cos(Math.toRadians(y)) / cell));
		}
		JSONObject d = new JSONObject(true);
		d.put("flag_count", flags.size());
		d.put("acreage_count", cells.size());
		return d;
	}

	/** A MapALLMarkerBean row. */
	private static JSONObject row(Store s, JSONObject f) {
		JSONObject o = Backend.pick(f, "id", "user_id", "content", "address", "x", "y");
		JSONObject u = s.user(f.getString("user_id")), t = s.team(f.getString("team_id"));
		o.put("name", u == null ? "" : u.getString("name"));
		o.put("avatar", u == null ? "" : u.getString("avatar"));
		o.put("team_color", t == null ? "" : t.getString("color"));
		o.put("created_at", Store.format(created(s, f), "yyyy-MM-dd HH:mm"));
		return o;
	}

	private static long created(Store s, JSONObject f) {
		return f.containsKey("created") ? f.getLongValue("created") : s.started - f.getLongValue("minutes_ago") * 60000L;
	}

	private static double coord(Req r, String key) {
		try {
			return Double.parseDouble(r.need(key));
		} catch (NumberFormatException e) {
			throw new ApiError(1000, "bad " + key);
		}
	}

	private static double metres(JSONObject f, double x, double y) {
		double p1 = Math.toRadians(y), p2 = Math.toRadians(f.getDoubleValue("y")), dl = Math.toRadians(f.getDoubleValue("x") - x);
		double h = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(dl / 2), 2);
		return 2 * 6371009.0 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	private static String text(String s) {
		return s == null || "null".equals(s.trim()) ? "" : s.trim();
	}

	private static String today() {
		return Store.format(System.currentTimeMillis(), "yyyy-MM-dd");
	}
}
