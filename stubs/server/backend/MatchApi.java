// Stands in for the app's backend: leagues, matches and guesses. A match's status comes from its
// kickoff and the clock (1 not started, 2 playing, 3 finished); a guess is open before kickoff and is
// settled from the final score; a user's stakes are the rows of the "bets" table.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import backend.Backend.ApiError;
import backend.Backend.Handler;
import backend.Backend.Req;

final class MatchApi {
	static final long MATCH_MILLIS = 115 * 60000L;
	static final int DATES_PER_PAGE = 3;

	private MatchApi() {
	}

	static void register(Map<String, Handler> routes) {
		routes.put("/api/v2_2/menu/match", MatchApi::matchMenu);
		routes.put("/api/v2_2/menu/league", MatchApi::leagueMenu);
		routes.put("/api/v2_2/menu/data", MatchApi::dataMenu);
		routes.put("/api/v2_2/data/match/get", MatchApi::matches);
		routes.put("/api/v2_2/guess/get", MatchApi::guesses);
	}

	/** Match tabs: the leagues that have matches. */
	static Object matchMenu(Req r) {
		JSONArray out = new JSONArray();
		for (JSONObject l : r.store.table("leagues")) {
			if (r.store.where("matches", "league_id", l.getString("id")).isEmpty()) continue;
			JSONObject o = new JSONObject(true);
			o.put("res_id", l.getString("id"));
			o.put("res_name", "league");
			o.put("name", l.getString("name"));
			o.put("style", l.getString("style") == null ? "" : l.getString("style"));
			out.add(o);
		}
		return out;
	}

	static Object leagueMenu(Req r) {
		JSONArray out = new JSONArray();
		for (JSONObject l : r.store.table("leagues")) out.add(Backend.pick(l, "id", "name", "match_type"));
		return out;
	}

	/** Data-centre tabs of a league, from the config's tab list. */
	static Object dataMenu(Req r) {
		JSONObject l = r.store.league(r.need("league_id"));
		if (l == null) throw new ApiError(3001, "no such league");
		JSONArray out = new JSONArray();
		for (Object t : r.store.config.getJSONArray("data_tabs")) {
			JSONObject o = Backend.pick((JSONObject) t, "name", "module", "type");
			o.put("res_name", "league");
			o.put("res_id", l.getString("id"));
			o.put("region", "");
			out.add(o);
		}
		return out;
	}

	static Object matches(Req r) {
		String type = r.str("type");
		if ("team".equals(type)) {
			String team = r.need("team_id");
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject m : sorted(r.store)) if (team.equals(m.getString("home")) || team.equals(m.getString("away"))) list.add(match(r.store, m, r.user));
			JSONObject d = new JSONObject();
			d.put("list", Backend.page(list, r, 0));
			return d;
		}
		if ("data".equals(type)) return leagueRound(r);
		return schedule(r);
	}

	/** One round of a league; round "0" or absent = the first round not yet finished (else the last). */
	private static Object leagueRound(Req r) {
		JSONObject l = r.store.league(r.need("res_id"));
		if (l == null) throw new ApiError(3001, "no such league");
		TreeSet<Integer> rounds = new TreeSet<>(), open = new TreeSet<>();
		List<JSONObject> ms = r.store.where("matches", "league_id", l.getString("id"));
		for (JSONObject m : ms) {
			rounds.add(m.getIntValue("round"));
			if (!"3".equals(status(m))) open.add(m.getIntValue("round"));
		}
		if (rounds.isEmpty()) throw new ApiError(3002, "no matches in this league");
		int round = r.num("round", 0);
		if (!rounds.contains(round)) round = open.isEmpty() ? rounds.last() : open.first();
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject m : sorted(r.store)) if (ms.contains(m) && m.getIntValue("round") == round) list.add(match(r.store, m, r.user));
		JSONObject d = new JSONObject(true);
		d.put("prev_league_round", rounds.lower(round) == null ? 0 : rounds.lower(round));
		d.put("next_league_round", rounds.higher(round) == null ? 0 : rounds.higher(round));
		d.put("name", l.getString("name") + " - Round " + round);
		d.put("list", list);
		return d;
	}

	/**
	 * Matches grouped by date, DATES_PER_PAGE dates a page. Page 0 starts at the first date from today on, or at an
	 * earlier one with a match still being played (one that kicked off before midnight);
	 * page_type "next" page n goes n pages later, "prev" page n goes n pages earlier.
	 */
	private static Object schedule(Req r) {
		String team = r.str("team_id"), resName = r.str("res_name"), resId = r.str("res_id");
		Map<String, List<JSONObject>> byDate = new LinkedHashMap<>();
		for (JSONObject m : sorted(r.store)) {
			if (!team.isEmpty() && !"0".equals(team) && !team.equals(m.getString("home")) && !team.equals(m.getString("away"))) continue;
			if ("league".equals(resName) && !resId.equals(m.getString("league_id"))) continue;
			if ("team".equals(resName) && !resId.equals(m.getString("home")) && !resId.equals(m.getString("away"))) continue;
			String date = Store.format(m.getLongValue("kickoff"), "yyyy-MM-dd");
			if (!byDate.containsKey(date)) byDate.put(date, new ArrayList<JSONObject>());
			byDate.get(date).add(m);
		}
		List<String> dates = new ArrayList<>(byDate.keySet());
		String today = Store.format(System.currentTimeMillis(), "yyyy-MM-dd"), first = currentDay(r.store);
		int anchor = 0;
		while (anchor < dates.size() && dates.get(anchor).compareTo(first) < 0) anchor++;
		int no = Math.max(0, r.num("page_no", 0));
		String pageType = r.str("page_type");
		int from = "prev".equals(pageType) ? anchor - no * DATES_PER_PAGE : "next".equals(pageType) ? anchor + no * DATES_PER_PAGE : anchor;
		JSONArray list = new JSONArray();
		for (int i = Math.max(0, from); i < Math.min(dates.size(), from + DATES_PER_PAGE); i++) {
			List<JSONObject> day = byDate.get(dates.get(i));
			JSONObject g = new JSONObject(true);
			g.put("date", dates.get(i));
			g.put("week", Store.format(day.get(0).getLongValue("kickoff"), "EEEE"));
			List<JSONObject> ms = new ArrayList<>();
			for (JSONObject m : day) ms.add(match(r.store, m, r.user));
			g.put("match", ms);
			list.add(g);
		}
		JSONObject d = new JSONObject(true);
		d.put("default_date_id", anchor < dates.size() ? dates.get(anchor) : dates.isEmpty() ? today : dates.get(dates.size() - 1));
		d.put("today_date_id", today);
		d.put("list", list);
		return d;
	}

	/** Matches that still have guesses open or running, by kickoff (type "index"). */
	static Object guesses(Req r) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject m : sorted(r.store)) {
			if (!"3".equals(status(m)) && !r.store.where("guesses", "match_id", m.getString("id")).isEmpty()) list.add(match(r.store, m, r.user));
		}
		return Backend.listData(list, r, 30);
	}

	static List<JSONObject> sorted(Store s) {
		List<JSONObject> all = new ArrayList<>(s.table("matches"));
		all.sort((a, b) -> Long.compare(a.getLongValue("kickoff"), b.getLongValue("kickoff")));
		return all;
	}

	/** Today's date, or the earlier one of a match still being played (kicked off before midnight): where the lists start. */
	static String currentDay(Store s) {
		String day = Store.format(System.currentTimeMillis(), "yyyy-MM-dd");
		for (JSONObject m : s.table("matches")) {
			String date = Store.format(m.getLongValue("kickoff"), "yyyy-MM-dd");
			if ("2".equals(status(m)) && date.compareTo(day) < 0) day = date;
		}
		return day;
	}

	static String status(JSONObject m) {
		long now = System.currentTimeMillis(), k = m.getLongValue("kickoff");
		return now < k ? "1" : now < k + MATCH_MILLIS ? "2" : "3";
	}

	/** A match as the lists read it (GameListBean, MatchLiatBean, CazyGuessBean), with its guesses for user me. */
	static JSONObject match(Store s, JSONObject m, JSONObject me) {
		JSONObject o = new JSONObject(true);
		long k = m.getLongValue("kickoff");
		String status = status(m);
		JSONObject league = s.league(m.getString("league_id"));
		o.put("match_id", m.getString("id"));
		o.put("date", Store.format(k, "yyyy-MM-dd"));
		o.put("time", Store.format(k, "HH:mm"));
		o.put("week", Store.format(k, "EEEE"));
		o.put("datetime", Store.format(k, "yyyy-MM-dd HH:mm"));
		o.put("status", status);
		o.put("league_id", league.getIntValue("id"));
		o.put("league_name", league.getString("name"));
		o.put("league_logo", league.getString("logo"));
		o.put("round", m.getIntValue("round"));
		o.put("round_title", "Round " + m.getIntValue("round"));
		o.put("group", m.getString("group") == null ? "" : m.getString("group"));
		for (String side : new String[] {"home", "away"}) {
			JSONObject t = s.team(m.getString(side));
			o.put(side + "_team_id", t.getString("id"));
			o.put(side + "_team_name", t.getString("title"));
			o.put(side + "_team_logo", t.getString("logo"));
			o.put(side + "_goal", "1".equals(status) ? "0" : String.valueOf(m.getIntValue(side + "_goal")));
			o.put(side + "_color", t.getString("color"));
		}
		long minute = (System.currentTimeMillis() - k) / 60000L;
		o.put("match_time", "1".equals(status) ? "" : "3".equals(status) ? "FT" : Math.min(90, Math.max(1, minute > 45 ? minute - 15 : minute)) + "'");
		o.put("situation", "");
		o.put("match_city", m.getString("city"));
		o.put("match_cover", m.getString("cover"));
		o.put("color", "");
		o.put("is_video", -1);
		o.put("is_bold", 0);
		o.put("is_data_live", "2".equals(status) ? 1 : 0);
		o.put("content", new JSONArray());
		o.put("live_source", new JSONArray());
		o.put("guess_end_time", (int) Math.max(0, (k - System.currentTimeMillis()) / 1000));
		JSONArray guesses = new JSONArray();
		for (JSONObject g : s.where("guesses", "match_id", m.getString("id"))) guesses.add(guess(s, g, m, me));
		o.put("guess", guesses);
		return o;
	}

	/** A guess (GuessBean): status 0 open, 1 waiting for the result, 99 settled; the user's stakes and winnings per item. */
	static JSONObject guess(Store s, JSONObject g, JSONObject m, JSONObject me) {
		String status = status(m);
		JSONObject o = Backend.pick(g, "title", "desc", "display_rule");
		o.put("guess_id", g.getString("id"));
		o.put("guess_status", "1".equals(status) ? "0" : "2".equals(status) ? "1" : "99");
		JSONArray items = new JSONArray();
		for (Object x : g.getJSONArray("items")) {
			JSONObject it = (JSONObject) x;
			int stake = 0;
			if (me != null) {
				for (JSONObject b : s.where("bets", "item_id", it.getString("id"))) {
					if (b.getString("user_id").equals(me.getString("user_id")) && b.getString("guess_id").equals(g.getString("id"))) stake += b.getIntValue("score");
				}
			}
			boolean won = "3".equals(status) && wins(it.getString("wins_if"), m.getIntValue("home_goal"), m.getIntValue("away_goal"));
			JSONObject i = new JSONObject(true);
			i.put("guess_item_id", it.getString("id"));
			i.put("name", it.getString("name"));
			i.put("value", it.getString("value"));
			i.put("user_score", stake);
			i.put("user_get_score", String.valueOf(won ? Math.round(stake * it.getDoubleValue("value")) : 0));
			items.add(i);
		}
		o.put("item", items);
		return o;
	}

	/** home / draw / away, over:N / under:N (total goals). */
	static boolean wins(String rule, int home, int away) {
		if ("home".equals(rule)) return home > away;
		if ("draw".equals(rule)) return home == away;
		if ("away".equals(rule)) return home < away;
		if (rule != null && rule.startsWith("over:")) return home + away > Double.parseDouble(rule.substring(5));
		if (rule != null && rule.startsWith("under:")) return home + away < Double.parseDouble(rule.substring(6));
		return false;
	}

	/** Guesses whose match has not kicked off. */
	static List<JSONObject> openGuesses(Store s) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject g : s.table("guesses")) {
			JSONObject m = s.find("matches", "id", g.getString("match_id"));
			if (m != null && "1".equals(status(m))) out.add(g);
		}
		return out;
	}

	/** Coins a user has staked on guesses not settled yet (books the results of finished ones first). */
	static int lockedScore(Store s, String userId) {
		GuessApi.settle(s, s.user(userId));
		int sum = 0;
		for (JSONObject b : s.where("bets", "user_id", userId)) {
			JSONObject g = s.find("guesses", "id", b.getString("guess_id"));
			JSONObject m = g == null ? null : s.find("matches", "id", g.getString("match_id"));
			if (m != null && !"3".equals(status(m))) sum += b.getIntValue("score");
		}
		return sum;
	}
}
