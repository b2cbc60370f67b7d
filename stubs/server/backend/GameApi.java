// Stands in for the app's backend: one match's pages. Match info, recent form, live and replay sources,
// fans' support of a side, the text commentary (events up to the match clock), the stats, line-ups, and
// referees: their matches, fans' ratings of them (one a user and match, once the match has kicked off),
// their ranking and profile. Tables: referees, referee_scores, supports, live_sources, match_events,
// match_stats, lineups, referee_cards: rating cards at the head of a news channel (stubs/server/seed-games.json).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Backend.ApiError;
import backend.Backend.Handler;
import backend.Backend.Req;

final class GameApi {
	static final String[] SCORE_TITLES = {"Poor", "Weak", "Fair", "Good", "Excellent"};

	private GameApi() {
	}

	static void register(Map<String, Handler> routes) {
		routes.put("/api/v2_2/data/match/info", GameApi::info);
		routes.put("/api/v2_2/data/match/record", GameApi::record);
		routes.put("/api/v2_2/live/source", GameApi::sources);
		routes.put("/api/v2_2/support/info", r -> support(r.store, match(r, "res_id")));
		routes.put("/api/v2_2/support/add", GameApi::supportAdd);
		routes.put("/api/v2_2/data/match/text_live", GameApi::textLive);
		routes.put("/api/v2_2/data/match/data", GameApi::stats);
		routes.put("/api/v2_2/data/match/player", GameApi::lineup);
		routes.put("/api/v2_2/score/info", r -> scoreInfo(r.store, match(r, "res_id"), r.user));
		routes.put("/api/v2_2/score/add", r -> {
			addScore(r.store, r.me(), r.need("res_id"), r.str("score"));
			return scoreInfo(r.store, match(r, "res_id"), r.user);
		});
		routes.put("/api/v2_2/data/match/refereelist", GameApi::refereeMatches);
		routes.put("/api/v2_2/rank/referee", GameApi::ranking);
		routes.put("/api/v2_2/data/match/refereeinfo", GameApi::refereeInfo);
		Handler news = routes.get("/api/v2_2/content/get");
		routes.put("/api/v2_2/content/get", r -> withRefereeCards(r, (JSONObject) news.handle(r)));
	}

	/** The first page of a news channel starts with the referee cards (table referee_cards) set on that channel. */
	static Object withRefereeCards(Req r, JSONObject d) {
		if (r.num("page_no", 0) > 0) return d;
		JSONArray cards = new JSONArray();
		for (JSONObject c : r.store.where("referee_cards", "channel", r.str("module") + ":" + r.str("value"))) {
			JSONObject m = r.store.find("matches", "id", c.getString("match_id")), o = new JSONObject(true);
			o.put("id", "referee-" + m.getString("id"));
			o.put("module", "match_referee");
			o.put("value", m.getString("id"));
			o.put("match", matchRow(r.store, m, r.user));
			o.put("referee", scoreInfo(r.store, m, r.user));
			cards.add(o);
		}
		cards.addAll(d.getJSONArray("list"));
		d.put("list", cards);
		return d;
	}

	static JSONObject match(Req r, String key) {
		JSONObject m = r.store.find("matches", "id", r.need(key));
		if (m == null) throw new ApiError(3003, "no such match");
		return m;
	}

	/** The match as the match pages read it: the list fields plus support, the clubs' maps and flags. */
	static Object info(Req r) {
		JSONObject m = match(r, "match_id");
		JSONObject o = MatchApi.match(r.store, m, r.user);
		long left = (m.getLongValue("kickoff") - System.currentTimeMillis()) / 1000;
		o.put("time_left", Math.max(0, left));
		JSONObject mine = r.user == null ? null : mySupport(r.store, m, r.user);
		o.put("is_support", mine == null ? "0" : "1");
		o.put("support_value", mine == null ? "" : mine.getString("value"));
		o.put("seat_count", r.store.where("supports", "match_id", m.getString("id")).size());
		for (String side : new String[] {"home", "away"}) {
			JSONObject t = r.store.team(m.getString(side));
			o.put(side + "_map_url", r.store.base + "/files/maps/map.png");
			o.put(side + "_flag_count", String.valueOf(r.store.where("flags", "team_id", t.getString("id")).size()));
			o.put(side + "_x", t.getString("x"));
			o.put(side + "_y", t.getString("y"));
		}
		return o;
	}

	/** The team's last five finished results, latest first: "3" won, "1" drawn, "0" lost. */
	static Object record(Req r) {
		String team = r.need("team_id");
		List<JSONObject> all = MatchApi.sorted(r.store);
		JSONArray out = new JSONArray();
		for (int i = all.size() - 1; i >= 0 && out.size() < 5; i--) {
			JSONObject m = all.get(i);
			if (!"3".equals(MatchApi.status(m)) || !team.equals(m.getString("home")) && !team.equals(m.getString("away"))) continue;
			int mine = m.getIntValue(team.equals(m.getString("home")) ? "home_goal" : "away_goal");
			int theirs = m.getIntValue("home_goal") + m.getIntValue("away_goal") - mine;
			out.add(mine > theirs ? "3" : mine == theirs ? "1" : "0");
		}
		return out;
	}

	/** Type 1: live streams (before and during the match); type 2: replays (after it). */
	static Object sources(Req r) {
		JSONObject m = match(r, "match_id");
		String type = r.str("type").isEmpty() ? ("3".equals(MatchApi.status(m)) ? "2" : "1") : r.str("type");
		JSONArray list = new JSONArray();
		for (JSONObject s : r.store.where("live_sources", "match_id", m.getString("id")))
			if (type.equals(s.getString("type"))) list.add(Backend.pick(s, "name", "path", "cover"));
		JSONObject d = new JSONObject(true);
		d.put("title", "2".equals(type) ? "Replays" : "Live streams");
		d.put("list", list);
		return d;
	}

	static JSONObject mySupport(Store s, JSONObject m, JSONObject me) {
		for (JSONObject x : s.where("supports", "match_id", m.getString("id")))
			if (x.getString("user_id").equals(me.getString("user_id"))) return x;
		return null;
	}

	/** Shares of home win ("3"), draw ("1") and away win ("0") among the fans' picks. */
	static Object support(Store s, JSONObject m) {
		double[] n = new double[3];
		List<JSONObject> all = s.where("supports", "match_id", m.getString("id"));
		for (JSONObject x : all) n["3".equals(x.getString("value")) ? 0 : "1".equals(x.getString("value")) ? 1 : 2]++;
		JSONArray out = new JSONArray();
		for (double v : n) out.add(all.isEmpty() ? 0.0 : Math.round(v * 100 / all.size()) / 100.0);
		return out;
	}

	/** One pick a fan, until the final whistle. */
	static Object supportAdd(Req r) {
		JSONObject me = r.me(), m = match(r, "res_id");
		String value = r.str("value");
		if (!"3".equals(value) && !"1".equals(value) && !"0".equals(value)) throw new ApiError(3010, "pick home, draw or away");
		if ("3".equals(MatchApi.status(m))) throw new ApiError(3011, "the match is over");
		if (mySupport(r.store, m, me) != null) throw new ApiError(3012, "you have already picked a side");
		JSONObject row = new JSONObject();
		row.put("user_id", me.getString("user_id"));
		row.put("match_id", m.getString("id"));
		row.put("value", value);
		r.store.table("supports").add(row);
		return support(r.store, m);
	}

	/** The match clock in minutes (0 before kickoff, 90 after the match). */
	static int minute(JSONObject m) {
		String status = MatchApi.status(m);
		if ("1".equals(status)) return 0;
		if ("3".equals(status)) return 90;
		long min = (System.currentTimeMillis() - m.getLongValue("kickoff")) / 60000L;
		return (int) Math.min(90, min > 45 ? min - 15 : min);
	}

	/** Events up to the clock, with the score after each; "next" (older than the whole list) has none. */
	static Object textLive(Req r) {
		JSONObject m = match(r, "match_id");
		int now = minute(m), home = 0, away = 0;
		JSONArray list = new JSONArray();
		for (JSONObject e : r.store.where("match_events", "match_id", m.getString("id"))) {
			if (e.getIntValue("minute") > now || "next".equals(r.str("page_type"))) continue;
			JSONObject o = Backend.pick(e, "q_id", "event", "event_type", "player_id", "player_name", "relation_player_id", "relation_player_name", "gif", "gif_img_cover");
			if ("16".equals(e.getString("event_type"))) {
				if (e.getString("team_id").equals(m.getString("home"))) home++;
				else away++;
			}
			o.put("minute", e.getString("minute"));
			o.put("second", String.valueOf(e.getIntValue("minute") * 60));
			o.put("team_id", e.getString("team_id"));
			o.put("q_cn", e.getString("event"));
			o.put("player_avatar", r.store.base + "/files/avatars/avatar.png");
			o.put("home_goal", String.valueOf(home));
			o.put("away_goal", String.valueOf(away));
			list.add(o);
		}
		JSONObject d = new JSONObject();
		d.put("list", list);
		return d;
	}

	/** Type "0": every stat; otherwise the main ones. Nothing before kickoff. */
	static Object stats(Req r) {
		JSONObject m = match(r, "match_id");
		JSONArray out = new JSONArray();
		if ("1".equals(MatchApi.status(m))) return out;
		for (JSONObject s : r.store.where("match_stats", "match_id", m.getString("id")))
			if ("0".equals(r.str("type")) || s.getIntValue("main") == 1) out.add(Backend.pick(s, "name", "field", "home_value", "away_value"));
		return out;
	}

	static Object lineup(Req r) {
		JSONObject m = match(r, "match_id");
		String team = r.need("team_id");
		for (JSONObject l : r.store.where("lineups", "match_id", m.getString("id"))) {
			if (!team.equals(l.getString("team_id"))) continue;
			JSONObject t = r.store.team(team), d = new JSONObject(true);
			d.put("team_name", t.getString("title"));
			d.put("team_logo", t.getString("logo"));
			d.put("description", l.getString("description"));
			d.put("formation", l.getJSONArray("formation"));
			d.put("substitute", l.getJSONArray("substitute"));
			return d;
		}
		throw new ApiError(3004, "no line-up for this team yet");
	}

	static JSONObject refereeOf(Store s, JSONObject m) {
		for (JSONObject ref : s.table("referees")) if (ref.getJSONArray("matches").contains(m.getString("id"))) return ref;
		return null;
	}

	/** A fan's rating (1-5) of the match's referee: once a fan, from kickoff on. Also used by comment/add with a score. */
	static void addScore(Store s, JSONObject me, String matchId, String score) {
		JSONObject m = s.find("matches", "id", matchId);
		if (m == null || refereeOf(s, m) == null) throw new ApiError(3003, "no referee to rate for this match");
		int v;
		try {
			v = (int) Double.parseDouble(score);
		} catch (NumberFormatException e) {
			v = 0;
		}
		if (v < 1 || v > 5) throw new ApiError(3020, "give a score from 1 to 5");
		if ("1".equals(MatchApi.status(m))) throw new ApiError(3021, "ratings open at kickoff");
		for (JSONObject x : s.where("referee_scores", "match_id", matchId))
			if (x.getString("user_id").equals(me.getString("user_id"))) throw new ApiError(3022, "you have already rated this referee");
		JSONObject row = new JSONObject();
		row.put("user_id", me.getString("user_id"));
		row.put("match_id", matchId);
		row.put("score", v);
		s.table("referee_scores").add(row);
	}

	/** The referee's card for a match (ScoreInfoBean); shares per score only once this user has rated. */
	static JSONObject scoreInfo(Store s, JSONObject m, JSONObject me) {
		JSONObject ref = refereeOf(s, m);
		if (ref == null) throw new ApiError(3005, "no referee for this match");
		List<JSONObject> rows = s.where("referee_scores", "match_id", m.getString("id"));
		int[] n = new int[5];
		int mine = 0;
		double sum = 0;
		for (JSONObject x : rows) {
			n[x.getIntValue("score") - 1]++;
			sum += x.getIntValue("score");
			if (me != null && x.getString("user_id").equals(me.getString("user_id"))) mine = x.getIntValue("score");
		}
		JSONArray options = new JSONArray();
		for (int i = 0; i < 5; i++) {
			JSONObject o = new JSONObject(true);
			o.put("title", SCORE_TITLES[i]);
			o.put("value", String.valueOf(i + 1));
			o.put("percentage", mine == 0 ? "" : String.valueOf(Math.round(n[i] * 100.0 / rows.size()) / 100.0));
			options.add(o);
		}
		JSONObject score = new JSONObject(true);
		score.put("average_score", rows.isEmpty() ? 0.0 : Math.round(sum * 100 / rows.size()) / 100.0);
		score.put("is_score", mine == 0 ? 0 : 1);
		score.put("option", options);
		JSONObject d = Backend.pick(ref, "name", "avatar", "age", "area", "level");
		d.put("id", ref.getString("id"));
		d.put("referee_id", ref.getString("id"));
		d.put("res_id", m.getString("id"));
		d.put("match_id", m.getString("id"));
		d.put("score", score);
		d.put("vote_num", rows.size());
		d.put("comment_count", String.valueOf(s.where("comments", "res_id", m.getString("id")).stream().filter(c -> "match_referee".equals(c.getString("res_name"))).count()));
		share(s, d, ref.getString("name") + " - referee ratings");
		return d;
	}

	static void share(Store s, JSONObject d, String title) {
		d.put("share_title", title);
		d.put("share_desc", title);
		d.put("share_desc_weibo", title);
		d.put("share_pic", s.config.getString("share_pic"));
		d.put("share_url", s.base + "/share/referee/" + d.getString("referee_id"));
	}

	/** A match as a referee row reads it (MatchBean), with its referee's card. */
	static JSONObject matchRow(Store s, JSONObject m, JSONObject me) {
		JSONObject o = Backend.pick(MatchApi.match(s, m, me), "match_id", "time", "week", "status", "league_name", "home_team_name", "home_team_logo", "home_goal", "away_team_name", "away_team_logo", "away_goal", "is_data_live");
		o.put("round", String.valueOf(m.getIntValue("round")));
		o.put("icon_status", Integer.parseInt(o.getString("status")));
		o.put("referee", scoreInfo(s, m, me));
		return o;
	}

	/**
	 * Refereed matches (of one referee and year when given) grouped by date, MatchApi.DATES_PER_PAGE dates a
	 * page: "next" page 0 starts at the latest date that has kicked off (not past MatchApi.currentDay), "next" n goes n
	 * pages later, "prev" n earlier.
	 */
	static Object refereeMatches(Req r) {
		String id = r.str("referee_id"), year = r.str("referee_year");
		Map<String, List<JSONObject>> byDate = new LinkedHashMap<>();
		for (JSONObject m : MatchApi.sorted(r.store)) {
			JSONObject ref = refereeOf(r.store, m);
			String date = Store.format(m.getLongValue("kickoff"), "yyyy-MM-dd");
			if (ref == null || !id.isEmpty() && !"0".equals(id) && !id.equals(ref.getString("id")) || !year.isEmpty() && !"0".equals(year) && !date.startsWith(year)) continue;
			byDate.computeIfAbsent(date, k -> new ArrayList<>()).add(m);
		}
		List<String> dates = new ArrayList<>(byDate.keySet());
		int anchor = 0, per = MatchApi.DATES_PER_PAGE, no = Math.max(0, r.num("page_no", 0));
		String first = MatchApi.currentDay(r.store);
		while (anchor + 1 < dates.size() && !"1".equals(MatchApi.status(byDate.get(dates.get(anchor + 1)).get(0)))
				&& dates.get(anchor).compareTo(first) < 0) anchor++;
		int from = "prev".equals(r.str("page_type")) ? anchor - no * per : anchor + no * per;
		int to = "prev".equals(r.str("page_type")) ? Math.min(from + per, anchor - (no - 1) * per) : from + per;
		JSONArray list = new JSONArray();
		for (int i = Math.max(0, from); i < Math.min(dates.size(), to); i++) {
			JSONObject g = new JSONObject(true);
			List<JSONObject> day = byDate.get(dates.get(i));
			g.put("date", dates.get(i));
			g.put("date_id", dates.get(i));
			g.put("week", Store.format(day.get(0).getLongValue("kickoff"), "EEEE"));
			g.put("year", dates.get(i).substring(0, 4));
			JSONArray ms = new JSONArray();
			for (JSONObject m : day) ms.add(matchRow(r.store, m, r.user));
			g.put("match", ms);
			list.add(g);
		}
		JSONObject d = new JSONObject(true);
		d.put("page_count", (dates.size() + per - 1) / per);
		d.put("list", list);
		return d;
	}

	/** [rated matches, sum of scores, ratings] of a referee, over the matches of one year when given. */
	static double[] tally(Store s, JSONObject ref, String year) {
		double[] t = new double[3];
		for (Object id : ref.getJSONArray("matches")) {
			JSONObject m = s.find("matches", "id", id);
			if (m == null || year != null && !Store.format(m.getLongValue("kickoff"), "yyyy").equals(year)) continue;
			List<JSONObject> rows = s.where("referee_scores", "match_id", id);
			if (!rows.isEmpty()) t[0]++;
			for (JSONObject x : rows) t[1] += x.getIntValue("score");
			t[2] += rows.size();
		}
		return t;
	}

	static double avg(double[] t) {
		return t[2] == 0 ? 0 : Math.round(t[1] * 100 / t[2]) / 100.0;
	}

	/** Referees by average rating; score_diff "1" above the average of all ratings, "2" below, "0" on it. */
	static Object ranking(Req r) {
		List<JSONObject> rows = new ArrayList<>();
		double sum = 0, n = 0;
		for (JSONObject ref : r.store.table("referees")) {
			double[] t = tally(r.store, ref, null);
			sum += t[1];
			n += t[2];
			JSONObject o = Backend.pick(ref, "name", "avatar", "level");
			o.put("number", String.valueOf((int) t[0]));
			o.put("avg_score", String.valueOf(avg(t)));
			rows.add(o);
		}
		double all = n == 0 ? 0 : sum / n;
		for (JSONObject o : rows) o.put("score_diff", o.getDoubleValue("avg_score") > all ? "1" : o.getDoubleValue("avg_score") < all ? "2" : "0");
		rows.sort((a, b) -> Double.compare(b.getDoubleValue("avg_score"), a.getDoubleValue("avg_score")));
		JSONObject d = new JSONObject();
		d.put("list", rows);
		return d;
	}

	/** The profile and, a year a row, the rated matches, average and rank among the referees. */
	static Object refereeInfo(Req r) {
		JSONObject ref = r.store.find("referees", "id", r.need("referee_id"));
		if (ref == null) throw new ApiError(3006, "no such referee");
		java.util.TreeSet<String> years = new java.util.TreeSet<>(java.util.Collections.reverseOrder());
		for (Object id : ref.getJSONArray("matches")) {
			JSONObject m = r.store.find("matches", "id", id);
			if (m != null) years.add(Store.format(m.getLongValue("kickoff"), "yyyy"));
		}
		JSONArray data = new JSONArray();
		for (String y : years) {
			double mine = avg(tally(r.store, ref, y));
			int rank = 1;
			for (JSONObject other : r.store.table("referees")) if (avg(tally(r.store, other, y)) > mine) rank++;
			JSONObject o = new JSONObject(true);
			o.put("year", y);
			o.put("number", String.valueOf((int) tally(r.store, ref, y)[0]));
			o.put("avg_score", String.valueOf(mine));
			o.put("rank", String.valueOf(rank));
			data.add(o);
		}
		JSONObject d = Backend.pick(ref, "name", "avatar", "age", "area", "level");
		d.put("referee_id", ref.getString("id"));
		d.put("data", data);
		share(r.store, d, ref.getString("name") + " - referee profile");
		return d;
	}
}
