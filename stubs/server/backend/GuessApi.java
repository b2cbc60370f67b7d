// Stands in for the app's backend: coin guesses and tipsters. A stake is a row of "bets" (MatchApi reads them):
// it is locked in the user's coins until the match ends, then settle() books the winnings less the stake.
// Tipsters ("experts") pick home/draw/away on matches ("expert_picks"); a pick stakes FUND_STAKE of the
// tipsters' fund at the odds of the match's "Who wins?" guess. "recommends" are the match previews.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import backend.Backend.ApiError;
import backend.Backend.Handler;
import backend.Backend.Req;

final class GuessApi {
	/** Stakes a guess offers; a user may stake at most MAX_STAKE on one guess (12005 beyond). */
	static final int[] STAKES = {10, 50, 100, 200, 500};
	static final int MAX_STAKE = 1000, FUND_STAKE = 100;
	static final String[] PICKS = {"home", "draw", "away"};

	private GuessApi() {
	}

	static void register(Map<String, Handler> routes) {
		routes.put("/api/v2_2/guess/my", GuessApi::mine);
		routes.put("/api/v2_2/guess/info", GuessApi::info);
		routes.put("/api/v2_2/guess/gold", GuessApi::stakes);
		routes.put("/api/v2_2/guess/add", GuessApi::add);
		routes.put("/api/v2_2/guess/transcript/week", r -> transcript(r, false));
		routes.put("/api/v2_2/guess/transcript/year", r -> transcript(r, true));
		routes.put("/api/v2_2/rank/gold", GuessApi::richList);
		routes.put("/api/v2_2/recommend/get", GuessApi::recommends);
		routes.put("/api/v2_2/recommend/info", GuessApi::recommendInfo);
		routes.put("/api/v2_2/guessexpert/get", GuessApi::experts);
		routes.put("/api/v2_2/guessexpert/info", GuessApi::expertInfo);
		routes.put("/api/v2_2/guessexpert/guess", GuessApi::expertPicks);
		routes.put("/api/v2_2/guessexpert/config", GuessApi::shareConfig);
		routes.put("/api/v2_2/guessexpert/fund", GuessApi::fund);
		routes.put("/api/v2_2/guessexpert/round/fund", GuessApi::roundFunds);
		routes.put("/api/v2_2/guessexpert/round/guess", GuessApi::roundMatches);
	}

	// ---- the user's guesses ----

	/** Books the result of the user's bets on finished matches once: winnings less stake. */
	static void settle(Store s, JSONObject u) {
		if (u == null) return;
		for (JSONObject b : s.where("bets", "user_id", u.getString("user_id"))) {
			if (!b.getBooleanValue("open")) continue;
			JSONObject m = matchOf(s, b);
			if (!"3".equals(MatchApi.status(m))) continue;
			b.put("open", false);
			ShopApi.coins(s, u, won(s, b) - b.getIntValue("score"), "Guess settled: " + title(s, m));
		}
	}

	static JSONObject matchOf(Store s, JSONObject bet) {
		return s.find("matches", "id", s.find("guesses", "id", bet.getString("guess_id")).getString("match_id"));
	}

	/** What a bet returns: its stake times the odds when its item won (0 while the match is not finished). */
	static int won(Store s, JSONObject b) {
		JSONObject m = matchOf(s, b);
		if (!"3".equals(MatchApi.status(m))) return 0;
		for (Object x : s.find("guesses", "id", b.getString("guess_id")).getJSONArray("items")) {
			JSONObject it = (JSONObject) x;
			if (it.getString("id").equals(b.getString("item_id")) && MatchApi.wins(it.getString("wins_if"), m.getIntValue("home_goal"), m.getIntValue("away_goal")))
				return (int) Math.round(b.getIntValue("score") * it.getDoubleValue("value"));
		}
		return 0;
	}

	static String title(Store s, JSONObject m) {
		return s.team(m.getString("home")).getString("title") + " v " + s.team(m.getString("away")).getString("title");
	}

	/** The matches the user has staked on, latest kickoff first. */
	static Object mine(Req r) {
		JSONObject me = r.me();
		List<JSONObject> list = new ArrayList<>();
		List<JSONObject> all = MatchApi.sorted(r.store);
		for (int i = all.size() - 1; i >= 0; i--) {
			JSONObject m = all.get(i);
			for (JSONObject b : r.store.where("bets", "user_id", me.getString("user_id"))) {
				if (matchOf(r.store, b) == m) {
					list.add(MatchApi.match(r.store, m, me));
					break;
				}
			}
		}
		return Backend.listData(list, r, 30);
	}

	/** A match's guesses with the user's stakes. */
	static Object info(Req r) {
		JSONObject m = r.store.find("matches", "id", r.need("match_id"));
		if (m == null) throw new ApiError(3003, "no such match");
		JSONObject d = new JSONObject(true);
		d.put("guess", MatchApi.match(r.store, m, r.user).getJSONArray("guess"));
		return d;
	}

	static int staked(Store s, String userId, String guessId) {
		int sum = 0;
		for (JSONObject b : s.where("bets", "user_id", userId)) if (guessId.equals(b.getString("guess_id"))) sum += b.getIntValue("score");
		return sum;
	}

	/** An open guess of the request (guess_id), else an error. */
	static JSONObject openGuess(Req r) {
		JSONObject g = r.store.find("guesses", "id", r.need("guess_id"));
		if (g == null) throw new ApiError(12001, "no such guess");
		if (!"1".equals(MatchApi.status(r.store.find("matches", "id", g.getString("match_id"))))) throw new ApiError(12002, "This guess is closed: the match has kicked off");
		return g;
	}

	/** The stakes the user may choose on a guess: usable while within the coins and the guess's limit. */
	static Object stakes(Req r) {
		JSONObject me = r.me(), g = openGuess(r);
		settle(r.store, me);
		int use = ShopApi.useScore(r.store, me), room = MAX_STAKE - staked(r.store, me.getString("user_id"), g.getString("id"));
		if (room <= 0) throw new ApiError(12005, "You have staked the most (" + MAX_STAKE + " coins) on this guess");
		JSONArray list = new JSONArray();
		for (int v : STAKES) {
			if (v > use) break;
			JSONObject o = new JSONObject(true);
			o.put("value", String.valueOf(v));
			o.put("usable", v <= room ? 1 : 0);
			list.add(o);
		}
		JSONObject d = new JSONObject(true);
		d.put("score", String.valueOf(me.getIntValue("score")));
		d.put("use_score", String.valueOf(use));
		d.put("lock_score", String.valueOf(me.getIntValue("score") - use));
		d.put("list", list);
		return d;
	}

	/** Stakes coins on an item of an open guess; the reply's user block (score type "2") shows the success popup. */
	static Object add(Req r) {
		JSONObject me = r.me(), g = openGuess(r);
		settle(r.store, me);
		String item = r.need("item_id");
		boolean known = false;
		for (Object x : g.getJSONArray("items")) known |= item.equals(((JSONObject) x).getString("id"));
		if (!known) throw new ApiError(12003, "no such choice");
		int score = r.num("score", 0);
		if (score <= 0) throw new ApiError(12004, "Choose a stake");
		if (staked(r.store, me.getString("user_id"), g.getString("id")) + score > MAX_STAKE)
			throw new ApiError(12005, "You may stake at most " + MAX_STAKE + " coins on one guess");
		if (score > ShopApi.useScore(r.store, me)) throw new ApiError(12006, "Not enough coins");
		JSONObject b = new JSONObject(true);
		b.put("user_id", me.getString("user_id"));
		b.put("guess_id", g.getString("id"));
		b.put("item_id", item);
		b.put("score", score);
		b.put("open", true);
		r.store.insert("bets", "id", b);
		JSONObject sc = new JSONObject(true);
		sc.put("type", "2");
		sc.put("score", String.valueOf(score));
		sc.put("now_score", String.valueOf(ShopApi.useScore(r.store, me)));
		JSONObject user = new JSONObject(true);
		user.put("score", sc);
		JSONObject reply = Backend.envelope(0, "success", new JSONObject());
		reply.put("user", user);
		return new Backend.Raw(reply);
	}

	/**
	 * The user's week (request_num = its Monday as yyyyMMdd) or year (request_num = the year), this one when absent;
	 * last/next name the neighbours that hold bets or are not in the future (0 = none).
	 */
	static Object transcript(Req r, boolean year) {
		JSONObject me = r.me();
		settle(r.store, me);
		TreeSet<Integer> periods = new TreeSet<>();
		int now = period(System.currentTimeMillis(), year);
		List<JSONObject> bets = r.store.where("bets", "user_id", me.getString("user_id"));
		for (JSONObject b : bets) periods.add(period(matchOf(r.store, b).getLongValue("kickoff"), year));
		int want = r.num("request_num", 0);
		if (want == 0 || want > now) want = now;
		int count = 0, wins = 0, settled = 0, stake = 0, settledStake = 0, got = 0;
		for (JSONObject b : bets) {
			JSONObject m = matchOf(r.store, b);
			if (period(m.getLongValue("kickoff"), year) != want) continue;
			count++;
			stake += b.getIntValue("score");
			if (!"3".equals(MatchApi.status(m))) continue;
			settled++;
			settledStake += b.getIntValue("score");
			int w = won(r.store, b);
			got += w;
			if (w > 0) wins++;
		}
		JSONObject log = new JSONObject(true);
		log.put(year ? "year" : "date", year ? String.valueOf(want) : Store.format(start(want).getTimeInMillis(), "MM.dd") + "-"
				+ Store.format(start(want).getTimeInMillis() + 6 * 86400000L, "MM.dd"));
		log.put("guess_count", count);
		log.put("win_count", wins);
		log.put("score", stake);
		log.put("score_unit", "金币");
		log.put("get_score", got);
		log.put("get_score_unit", "金币");
		log.put("hit_rate", settled == 0 ? 0 : wins * 100 / settled);
		log.put("return_rate", settledStake == 0 ? 0 : got * 100 / settledStake);
		Integer last = periods.lower(want), next = year ? (want < now ? want + 1 : null) : (want < now ? period(start(want).getTimeInMillis() + 7 * 86400000L, false) : null);
		JSONObject d = new JSONObject(true);
		d.put("total", bets.size());
		d.put("request_num", String.valueOf(want));
		d.put("last", last == null ? 0 : last);
		d.put("next", next == null ? 0 : next);
		d.put(year ? "year_log" : "week_log", log);
		return d;
	}

	/** The year, or the Monday of the week as yyyyMMdd. */
	static int period(long millis, boolean year) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		if (year) return c.get(Calendar.YEAR);
		c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		return Integer.parseInt(Store.format(c.getTimeInMillis(), "yyyyMMdd"));
	}

	static Calendar start(int yyyymmdd) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(yyyymmdd / 10000, yyyymmdd / 100 % 100 - 1, yyyymmdd % 100);
		return c;
	}

	/** Users by the coins they may spend; score_diff: the move since the list was last served (1 up, 2 down, 0 none). */
	static Object richList(Req r) {
		List<JSONObject> users = new ArrayList<>(r.store.table("users"));
		for (JSONObject u : users) settle(r.store, u);
		users.sort((a, b) -> Integer.compare(ShopApi.useScore(r.store, b), ShopApi.useScore(r.store, a)));
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject u : users) {
			int rank = list.size() + 1, before = u.getIntValue("rich_rank");
			JSONObject o = new JSONObject(true);
			o.put("uid", u.getString("user_id"));
			o.put("name", u.getString("name"));
			o.put("avatar", u.getString("avatar"));
			o.put("use_score", String.valueOf(ShopApi.useScore(r.store, u)));
			o.put("rank", String.valueOf(rank));
			o.put("score_diff", before == 0 || before == rank ? "0" : rank < before ? "1" : "2");
			u.put("rich_rank", rank);
			list.add(o);
		}
		return Backend.listData(list, r, 50);
	}

	// ---- previews and tipsters ----

	/** 3 home win, 1 draw, 0 away win (the app's result codes). */
	static int code(String pick) {
		return "home".equals(pick) ? 3 : "draw".equals(pick) ? 1 : 0;
	}

	static String outcome(JSONObject m) {
		int h = m.getIntValue("home_goal"), a = m.getIntValue("away_goal");
		return h > a ? "home" : h == a ? "draw" : "away";
	}

	/** The odds of home/draw/away from the match's "Who wins?" guess (display_rule 1), or null. */
	static double[] odds(Store s, JSONObject m) {
		for (JSONObject g : s.where("guesses", "match_id", m.getString("id"))) {
			if (g.getIntValue("display_rule") != 1) continue;
			double[] o = new double[3];
			for (Object x : g.getJSONArray("items")) {
				JSONObject it = (JSONObject) x;
				for (int i = 0; i < 3; i++) if (PICKS[i].equals(it.getString("wins_if"))) o[i] = it.getDoubleValue("value");
			}
			return o;
		}
		return null;
	}

	/** What a pick did for the fund once its match is finished: FUND_STAKE times (odds - 1) when right, else -FUND_STAKE. */
	static int fundOf(Store s, JSONObject pick) {
		JSONObject m = s.find("matches", "id", pick.getString("match_id"));
		double[] o = odds(s, m);
		if (!"3".equals(MatchApi.status(m)) || o == null) return 0;
		int i = java.util.Arrays.asList(PICKS).indexOf(pick.getString("pick"));
		return outcome(m).equals(pick.getString("pick")) ? (int) Math.round(FUND_STAKE * (o[i] - 1)) : -FUND_STAKE;
	}

	static boolean settled(Store s, JSONObject pick) {
		return "3".equals(MatchApi.status(s.find("matches", "id", pick.getString("match_id"))));
	}

	static boolean right(Store s, JSONObject pick) {
		return settled(s, pick) && outcome(s.find("matches", "id", pick.getString("match_id"))).equals(pick.getString("pick"));
	}

	/**
	 * A tipster with the record of the picks: count, hits (guess_win_count; guess_win of the last ten settled), hit rates
	 * as fractions (guess_hit_rate of the last ten settled, guess_hit_rate_count of all settled), fund.
	 */
	static JSONObject expert(Store s, JSONObject e) {
		JSONObject o = Backend.pick(e, "id", "name", "avatar", "desc");
		List<JSONObject> picks = s.where("expert_picks", "expert_id", e.getString("id")), done = new ArrayList<>();
		int hits = 0, fund = 0;
		for (JSONObject p : picks) {
			if (!settled(s, p)) continue;
			done.add(p);
			if (right(s, p)) hits++;
			fund += fundOf(s, p);
		}
		int recentHits = 0, recent = Math.min(10, done.size());
		for (JSONObject p : done.subList(done.size() - recent, done.size())) if (right(s, p)) recentHits++;
		o.put("guess_count", String.valueOf(picks.size()));
		o.put("guess_hit_rate", recent == 0 ? 0 : (double) recentHits / recent);
		o.put("guess_hit_rate_count", done.isEmpty() ? 0 : (double) hits / done.size());
		o.put("guess_win", String.valueOf(recentHits));
		o.put("guess_win_count", String.valueOf(hits));
		o.put("total_fund", String.valueOf(fund));
		o.put("status", 1);
		return o;
	}

	/** Tipsters by hit rate or hits (type "ranking"), or those who picked a match with their pick as result (type "match"). */
	static Object experts(Req r) {
		String match = r.str("match_id"), sort = r.str("sort").isEmpty() ? "guess_hit_rate" : r.str("sort");
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject e : r.store.table("experts")) {
			JSONObject o = expert(r.store, e);
			if ("match".equals(r.str("type"))) {
				JSONObject p = null;
				for (JSONObject x : r.store.where("expert_picks", "expert_id", e.getString("id"))) if (match.equals(x.getString("match_id"))) p = x;
				if (p == null) continue;
				o.put("result", code(p.getString("pick")));
			}
			list.add(o);
		}
		int dir = "asc".equals(r.str("order")) ? 1 : -1;
		list.sort((a, b) -> dir * Double.compare(a.getDoubleValue(sort), b.getDoubleValue(sort)));
		return Backend.listData(list, r, 0);
	}

	static JSONObject expertById(Req r) {
		JSONObject e = r.store.find("experts", "id", r.need("id"));
		if (e == null) throw new ApiError(13001, "no such tipster");
		return e;
	}

	static Object expertInfo(Req r) {
		return expert(r.store, expertById(r));
	}

	/** A tipster's picks still to be decided (result "0") or decided (result "1"), as previews with the pick as result. */
	static Object expertPicks(Req r) {
		JSONObject e = expertById(r);
		boolean done = "1".equals(r.str("result"));
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject p : r.store.where("expert_picks", "expert_id", e.getString("id"))) {
			if (settled(r.store, p) != done) continue;
			JSONObject o = preview(r.store, r.store.find("matches", "id", p.getString("match_id")), null);
			o.put("result", code(p.getString("pick")));
			o.put("status", !done ? "1" : right(r.store, p) ? "2" : "3");
			list.add(o);
		}
		list.sort((a, b) -> (done ? -1 : 1) * a.getString("time").compareTo(b.getString("time")));
		return Backend.listData(list, r, 0);
	}

	/** A match preview (RecommendInfoBean): teams, odds as shares, the tipsters' picks, the preview's text. */
	static JSONObject preview(Store s, JSONObject m, JSONObject rec) {
		JSONObject o = new JSONObject(true);
		JSONObject g = MatchApi.match(s, m, null);
		for (String k : new String[] {"match_id", "league_id", "league_name", "round", "home_team_id", "home_team_name", "home_team_logo", "home_goal",
				"away_team_id", "away_team_name", "away_team_logo", "away_goal", "match_cover"}) o.put(k, g.get(k));
		String status = MatchApi.status(m);
		o.put("id", rec == null ? "" : rec.getString("id"));
		o.put("match_status", status);
		o.put("status", status);
		o.put("time", g.getString("datetime"));
		o.put("text_status", "1".equals(status) ? g.getString("date") + " " + g.getString("time") : "2".equals(status) ? "Live " + g.getString("match_time") : "Full time");
		o.put("text_type", "1");
		double[] odds = odds(s, m);
		double sum = 0;
		if (odds != null) for (double d : odds) sum += 1 / d;
		o.put("win", odds == null ? 0 : (float) (1 / odds[0] / sum));
		o.put("flat", odds == null ? 0 : (float) (1 / odds[1] / sum));
		o.put("loss", odds == null ? 0 : (float) (1 / odds[2] / sum));
		int[] n = new int[3];
		for (JSONObject p : s.where("expert_picks", "match_id", m.getString("id"))) n[java.util.Arrays.asList(PICKS).indexOf(p.getString("pick"))]++;
		int all = n[0] + n[1] + n[2];
		o.put("win_count", String.valueOf(n[0]));
		o.put("flat_count", String.valueOf(n[1]));
		o.put("lose_count", String.valueOf(n[2]));
		o.put("expert_win", all == 0 ? 0 : n[0] / (float) all);
		o.put("expert_flat", all == 0 ? 0 : n[1] / (float) all);
		o.put("expert_loss", all == 0 ? 0 : n[2] / (float) all);
		o.put("result", "3".equals(status) ? code(outcome(m)) : 1);
		JSONArray guesses = g.getJSONArray("guess");
		o.put("guess_id", rec == null ? "" : rec.getString("id")); // the match's guess page (content_guess id) its rows open
		if (rec != null) {
			for (String k : new String[] {"court", "referee", "relay", "weather", "notice"}) o.put(k, rec.get(k));
			JSONArray list = new JSONArray();
			list.addAll(rec.getJSONArray("list"));
			JSONArray ex = new JSONArray();
			for (JSONObject p : s.where("expert_picks", "match_id", m.getString("id")))
				ex.add(expert(s, s.find("experts", "id", p.getString("expert_id"))).fluentPut("result", code(p.getString("pick"))));
			if (!ex.isEmpty()) list.add(new JSONObject(true).fluentPut("module", "expert").fluentPut("name", "Tipsters' picks").fluentPut("expert_data", new JSONObject().fluentPut("expert", ex)));
			if (!guesses.isEmpty()) list.add(new JSONObject(true).fluentPut("module", "guess").fluentPut("name", "Guesses").fluentPut("guess_data", new JSONObject().fluentPut("guess", guesses)));
			o.put("list", list);
			o.put("share_title", title(s, m) + ": the preview");
			o.put("share_desc", rec.getString("summary"));
			o.put("share_desc_weibo", rec.getString("summary"));
			o.put("share_pic", g.getString("home_team_logo"));
			o.put("share_url", s.base + "/files/recommend/" + rec.getString("id") + ".html");
		}
		return o;
	}

	/** Previews grouped by date, MatchApi.DATES_PER_PAGE dates a page from the first date of MatchApi.currentDay on (page_type next/prev as in the match list). */
	static Object recommends(Req r) {
		List<JSONObject> recs = new ArrayList<>(r.store.table("recommends"));
		recs.sort((a, b) -> Long.compare(r.store.find("matches", "id", a.getString("match_id")).getLongValue("kickoff"),
				r.store.find("matches", "id", b.getString("match_id")).getLongValue("kickoff")));
		List<String> dates = new ArrayList<>();
		List<Long> firsts = new ArrayList<>();
		for (JSONObject c : recs) {
			long k = r.store.find("matches", "id", c.getString("match_id")).getLongValue("kickoff");
			if (!dates.contains(Store.format(k, "yyyy-MM-dd"))) {
				dates.add(Store.format(k, "yyyy-MM-dd"));
				firsts.add(k);
			}
		}
		String first = MatchApi.currentDay(r.store);
		int anchor = 0;
		while (anchor < dates.size() && dates.get(anchor).compareTo(first) < 0) anchor++;
		int no = Math.max(0, r.num("page_no", 0)), per = MatchApi.DATES_PER_PAGE;
		int from = "prev".equals(r.str("page_type")) ? anchor - no * per : anchor + no * per;
		JSONArray list = new JSONArray();
		for (int i = Math.max(0, from); i < Math.min(dates.size(), from + per); i++) {
			JSONObject day = new JSONObject(true);
			JSONArray ms = new JSONArray();
			for (JSONObject c : recs) {
				JSONObject m = r.store.find("matches", "id", c.getString("match_id"));
				if (Store.format(m.getLongValue("kickoff"), "yyyy-MM-dd").equals(dates.get(i))) ms.add(preview(r.store, m, c));
			}
			day.put("date", dates.get(i));
			day.put("date_id", dates.get(i));
			day.put("week", Store.format(firsts.get(i), "EEEE"));
			day.put("match", ms);
			list.add(day);
		}
		JSONObject d = new JSONObject(true);
		d.put("list", list);
		return d;
	}

	/** A preview by its id, or (type "desc") the one of a match. */
	static Object recommendInfo(Req r) {
		JSONObject rec = r.str("id").isEmpty() ? r.store.find("recommends", "match_id", r.need("match_id")) : r.store.find("recommends", "id", r.str("id"));
		if (rec == null) throw new ApiError(13002, "No preview for this match yet");
		return preview(r.store, r.store.find("matches", "id", rec.getString("match_id")), rec);
	}

	/** Share texts of the tipster pages (config "expert_share" by type; a match's adds its teams). */
	static Object shareConfig(Req r) {
		JSONObject c = r.store.config.getJSONObject("expert_share").getJSONObject(r.str("type"));
		if (c == null) throw new ApiError(13003, "unknown share type");
		JSONObject d = Backend.pick(c, "share_title", "share_desc", "share_desc_weibo");
		JSONObject m = r.store.find("matches", "id", r.str("match_id"));
		if (m != null) d.put("share_title", title(r.store, m) + " - " + d.getString("share_title"));
		d.put("share_url", r.store.base + "/files/experts/" + r.str("type") + ".html");
		return d;
	}

	/** The fund over all settled picks: hits, count and total. */
	static Object fund(Req r) {
		int hit = 0, count = 0, total = 0;
		for (JSONObject p : r.store.table("expert_picks")) {
			if (!settled(r.store, p)) continue;
			count++;
			if (right(r.store, p)) hit++;
			total += fundOf(r.store, p);
		}
		JSONObject d = new JSONObject(true);
		d.put("hit", String.valueOf(hit));
		d.put("count", String.valueOf(count));
		d.put("total_fund", String.valueOf(total));
		return d;
	}

	/** The rounds (league rounds with picks), latest first: hits, what the round made and the fund after it. */
	static Object roundFunds(Req r) {
		TreeSet<Integer> rounds = new TreeSet<>();
		for (JSONObject p : r.store.table("expert_picks")) rounds.add(r.store.find("matches", "id", p.getString("match_id")).getIntValue("round"));
		List<JSONObject> list = new ArrayList<>();
		int total = 0;
		for (int round : rounds) {
			int hits = 0, made = 0;
			for (JSONObject p : r.store.table("expert_picks")) {
				if (r.store.find("matches", "id", p.getString("match_id")).getIntValue("round") != round) continue;
				if (right(r.store, p)) hits++;
				made += fundOf(r.store, p);
			}
			total += made;
			JSONObject o = new JSONObject(true);
			o.put("round", String.valueOf(round));
			o.put("win_count", String.valueOf(hits));
			o.put("total_fund", String.valueOf(total));
			o.put("round_fund", String.valueOf(made));
			list.add(0, o);
		}
		return Backend.listData(list, r, 20);
	}

	/** The matches of a round with picks, each with its hits, its fund and the tipsters who were right. */
	static Object roundMatches(Req r) {
		int round = r.num("round", 0);
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject m : MatchApi.sorted(r.store)) {
			List<JSONObject> picks = r.store.where("expert_picks", "match_id", m.getString("id"));
			if (m.getIntValue("round") != round || picks.isEmpty()) continue;
			JSONObject g = MatchApi.match(r.store, m, null);
			JSONObject o = new JSONObject(true);
			o.put("round", String.valueOf(round));
			o.put("match_id", m.getString("id"));
			o.put("date", g.getString("date"));
			o.put("time", g.getString("time") + ":00"); // the fund page reads date + time as yyyy-MM-dd HH:mm:ss
			for (String side : new String[] {"home", "away"}) {
				o.put(side + "_name", g.getString(side + "_team_name"));
				o.put(side + "_logo", g.getString(side + "_team_logo"));
				o.put(side + "_goal", g.getString(side + "_goal"));
			}
			o.put("is_delay", "0");
			int hits = 0, made = 0;
			JSONArray right = new JSONArray();
			for (JSONObject p : picks) {
				made += fundOf(r.store, p);
				if (!right(r.store, p)) continue;
				hits++;
				JSONObject e = r.store.find("experts", "id", p.getString("expert_id"));
				JSONObject x = new JSONObject(true);
				x.put("expert_id", e.getString("id"));
				x.put("expert_name", e.getString("name"));
				x.put("expert_avatar", e.getString("avatar"));
				right.add(x);
			}
			o.put("win_count", String.valueOf(hits));
			o.put("round_fund", String.valueOf(made));
			o.put("total_fund", String.valueOf(made));
			o.put("expert_list", right);
			list.add(o);
		}
		return Backend.listData(list, r, 0);
	}
}
