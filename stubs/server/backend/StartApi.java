// Stands in for the app's backend: what the start screens ask for besides news and matches (the home strip of
// recommended matches, the guess tab's badge of new guesses per push device, the clubs by fans and the standings).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Backend.Handler;
import backend.Backend.Req;

final class StartApi {
	static final long RECOMMEND_DAYS = 4;

	private StartApi() {
	}

	static void register(Map<String, Handler> routes) {
		routes.put("/api/v2_2/data/match/recommend", StartApi::recommendMatches);
		routes.put("/api/v2_2/recommend/number", StartApi::newGuesses);
		routes.put("/api/v2_2/recommend/clearnumber", StartApi::seenGuesses);
		routes.put("/api/v2_2/data/team/get", StartApi::teams);
	}

	/**
	 * Matches from RECOMMEND_DAYS days ago to RECOMMEND_DAYS days ahead; default_id is the first one not finished. The
	 * video mark tells of a replay, the live mark of a live stream of a match not finished.
	 */
	static Object recommendMatches(Req r) {
		long now = System.currentTimeMillis(), span = RECOMMEND_DAYS * 24 * 3600 * 1000L;
		JSONArray list = new JSONArray();
		String defaultId = null;
		for (JSONObject m : MatchApi.sorted(r.store)) {
			if (Math.abs(m.getLongValue("kickoff") - now) > span) continue;
			JSONObject o = Backend.pick(MatchApi.match(r.store, m, r.user), "match_id", "league_name", "round", "status", "time", "week",
					"home_team_name", "home_team_logo", "home_goal", "away_team_name", "away_team_logo", "away_goal", "is_data_live");
			o.put("is_guess", r.store.where("guesses", "match_id", m.getString("id")).isEmpty() ? "0" : "1");
			String video = "0", live = "0";
			for (JSONObject s : r.store.where("live_sources", "match_id", m.getString("id")))
				if ("2".equals(s.getString("type"))) video = "1";
				else if (!"3".equals(MatchApi.status(m))) live = "1";
			o.put("is_video", video);
			o.put("is_video_live", live);
			if (defaultId == null && !"3".equals(o.getString("status"))) defaultId = o.getString("match_id");
			list.add(o);
		}
		JSONObject d = new JSONObject(true);
		d.put("default_id", defaultId == null ? "" : defaultId);
		d.put("list", list);
		return d;
	}

	/** The push device's row of seen guess ids (made on first use). */
	private static JSONObject device(Req r) {
		String push = r.need("push_id");
		JSONObject d = r.store.find("push_devices", "push_id", push);
		if (d == null) {
			d = new JSONObject(true);
			d.put("push_id", push);
			d.put("seen_guesses", new JSONArray());
			r.store.table("push_devices").add(d);
		}
		return d;
	}

	/** Open guesses this device has not seen on the guess tab. */
	static Object newGuesses(Req r) {
		JSONArray seen = device(r).getJSONArray("seen_guesses");
		int n = 0;
		for (JSONObject g : MatchApi.openGuesses(r.store)) if (!seen.contains(g.getString("id"))) n++;
		JSONObject d = new JSONObject();
		d.put("number", n);
		return d;
	}

	/** The guess tab was opened: every open guess counts as seen. */
	static Object seenGuesses(Req r) {
		JSONArray seen = device(r).getJSONArray("seen_guesses");
		for (JSONObject g : MatchApi.openGuesses(r.store)) if (!seen.contains(g.getString("id"))) seen.add(g.getString("id"));
		return new JSONObject();
	}

	/**
	 * Clubs of a league (league_id "0": all), most fans first for order "fans", best home crowd first for "seat", else as the
	 * standings of the finished matches. A cup (rows in "cup_groups") answers its groups: [{group, team: [standings]}].
	 */
	static Object teams(Req r) {
		String league = r.str("league_id");
		List<JSONObject> groups = r.store.where("cup_groups", "league_id", league);
		if (!groups.isEmpty()) {
			Map<String, List<JSONObject>> by = new java.util.TreeMap<>();
			for (JSONObject g : groups) by.computeIfAbsent(g.getString("group"), k -> new ArrayList<>()).add(standing(r.store, r.store.team(g.getString("team_id")), league));
			List<JSONObject> out = new ArrayList<>();
			for (Map.Entry<String, List<JSONObject>> e : by.entrySet()) {
				JSONObject o = new JSONObject(true);
				o.put("group", e.getKey());
				o.put("team", new JSONArray(new ArrayList<Object>(sortByPoints(e.getValue()))));
				out.add(o);
			}
			return Backend.listData(out, r, 20);
		}
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject t : r.store.table("teams")) {
			if (league.isEmpty() || "0".equals(league) || league.equals(t.getString("league_id"))) rows.add(standing(r.store, t, t.getString("league_id")));
		}
		if ("fans".equals(r.str("order"))) {
			rows.sort((a, b) -> b.getIntValue("user_total") - a.getIntValue("user_total"));
		} else if ("seat".equals(r.str("order"))) {
			rows.sort((a, b) -> b.getIntValue("seat_count") - a.getIntValue("seat_count"));
		} else sortByPoints(rows);
		return Backend.listData(rows, r, 20);
	}

	private static List<JSONObject> sortByPoints(List<JSONObject> rows) {
		rows.sort((a, b) -> a.getIntValue("score") != b.getIntValue("score") ? b.getIntValue("score") - a.getIntValue("score")
				: a.getIntValue("truegoal") != b.getIntValue("truegoal") ? b.getIntValue("truegoal") - a.getIntValue("truegoal")
				: b.getIntValue("goal") - a.getIntValue("goal"));
		return rows;
	}

	/**
	 * A club's row (TeamListBean): its fans and posts, its record in the league's finished matches (a cup: its group
	 * matches, those without a knockout "stage"), and the average and the last home crowd of the league's kicked-off matches.
	 */
	static JSONObject standing(Store s, JSONObject t, String league) {
		String id = t.getString("id");
		int played = 0, win = 0, draw = 0, lose = 0, goals = 0, against = 0, crowds = 0, seats = 0, last = 0;
		for (JSONObject m : MatchApi.sorted(s)) {
			boolean home = id.equals(m.getString("home"));
			if (!home && !id.equals(m.getString("away")) || !league.equals(m.getString("league_id")) || m.containsKey("stage")) continue;
			JSONObject crowd = s.find("attendances", "match_id", m.getString("id"));
			if (home && crowd != null && !"1".equals(MatchApi.status(m))) {
				crowds++;
				seats += last = crowd.getIntValue("seats");
			}
			if (!"3".equals(MatchApi.status(m))) continue;
			int f = m.getIntValue(home ? "home_goal" : "away_goal"), a = m.getIntValue(home ? "away_goal" : "home_goal");
			played++;
			goals += f;
			against += a;
			if (f > a) win++;
			else if (f == a) draw++;
			else lose++;
		}
		JSONObject o = Backend.pick(t, "id", "title", "logo");
		o.put("user_total", String.valueOf(s.where("users", "team_id", id).size()));
		o.put("thread_total", String.valueOf(s.where("threads", "team_id", id).size()));
		o.put("num", String.valueOf(played));
		o.put("count", String.valueOf(played));
		o.put("win", String.valueOf(win));
		o.put("draw", String.valueOf(draw));
		o.put("lose", String.valueOf(lose));
		o.put("goal", String.valueOf(goals));
		o.put("losegoal", String.valueOf(against));
		o.put("truegoal", String.valueOf(goals - against));
		o.put("score", String.valueOf(win * 3 + draw));
		o.put("style_color", "");
		o.put("seat_count", String.valueOf(crowds == 0 ? 0 : seats / crowds));
		o.put("last_seat_count", String.valueOf(last));
		return o;
	}
}
