// Stands in for the app's backend: the data centre and people pages. Players and coaches are rows of "players"
// (rank_id 1 coach, 3 captain, 4 keeper, 5 forward, 6 defender) with their season totals; "appearances" are their
// matches (season stats and match lists come from them), "careers" their past clubs; partners are rows of "gfs"
// with photos in "gf_pics"; likes add to a partner's count; corrections are kept in "gf_corrections".
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import backend.Backend.ApiError;
import backend.Backend.Handler;
import backend.Backend.Req;

final class DataApi {
	private static final String[] STATS = {"goal", "assist", "shoot", "on_target", "key_passes", "foul", "get_foul", "offside", "steals",
			"clearance", "save", "yellow_card", "red_card"};

	private DataApi() {
	}

	static void register(Map<String, Handler> routes) {
		routes.put("/api/v2_2/data/player/get", DataApi::players);
		routes.put("/api/v2_2/data/match/knockout", DataApi::knockout);
		routes.put("/api/v2_2/data/player/detailed", DataApi::playerInfo);
		routes.put("/api/v2_2/data/player/match/list", r -> years(r, r.need("player_id")));
		routes.put("/api/v2_2/data/player/match/stat", DataApi::playerStat);
		routes.put("/api/v2_2/data/player/single", DataApi::playerMatches);
		routes.put("/api/v2_2/data/player/record", r -> list(r.store.where("careers", "player_id", player(r, r.need("player_id")).getString("id"))));
		routes.put("/api/v2_2/data/player/gf/info", DataApi::playerGf);
		routes.put("/api/v2_2/data/coach/info", DataApi::coachInfo);
		routes.put("/api/v2_2/data/coach/match/year", r -> years(r, r.need("coach_id")));
		routes.put("/api/v2_2/data/coach/match/list", DataApi::coachMatches);
		routes.put("/api/v2_2/data/coach/record", r -> list(r.store.where("careers", "player_id", player(r, r.need("coach_id")).getString("id"))));
		routes.put("/api/v2_2/menu/gf", DataApi::gfMenu);
		routes.put("/api/v2_2/data/gf/list", DataApi::gfList);
		routes.put("/api/v2_2/data/gf/info", DataApi::gfInfo);
		routes.put("/api/v2_2/data/gf/pic/list", DataApi::gfPics);
		routes.put("/api/v2_2/data/gf/hot/pic", DataApi::hotPics);
		routes.put("/api/v2_2/data/gf/gf_like", DataApi::gfLike);
		routes.put("/api/v2_2/data/gf/correct", DataApi::gfCorrect);
		routes.put("/api/v2_2/tag/info", DataApi::tagInfo);
	}

	private static JSONObject list(List<?> rows) {
		JSONObject d = new JSONObject(true);
		d.put("list", new JSONArray(new ArrayList<Object>(rows)));
		return d;
	}

	private static JSONObject player(Req r, String id) {
		JSONObject p = r.store.find("players", "id", id);
		if (p == null) throw new ApiError(3101, "no such player");
		return p;
	}

	/**
	 * Type "team": a club's squad of the given ranks (rank_id "1,2"), by rank. Else a league's leaderboard (league_id, or
	 * team_id): goal, assist, market (value) or u23_play (minutes of players under 23), best first. page_no starts at 1.
	 */
	static Object players(Req r) {
		String type = r.need("type"), league = r.str("league_id"), team = r.str("team_id");
		List<String> ranks = Arrays.asList(r.str("rank_id").split(","));
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject p : r.store.table("players")) {
			JSONObject t = r.store.team(p.getString("team_id"));
			if (!team.isEmpty() && !team.equals(p.getString("team_id")) || !league.isEmpty() && !league.equals(t.getString("league_id"))) continue;
			if ("team".equals(type) ? !r.str("rank_id").isEmpty() && !ranks.contains(p.getString("rank_id")) : "1".equals(p.getString("rank_id"))) continue;
			if ("u23_play".equals(type) && p.getIntValue("age") >= 23) continue;
			rows.add(p);
		}
		final String key = "team".equals(type) ? "rank_id" : "assist".equals(type) ? "assist" : "market".equals(type) ? "market_value"
				: "u23_play".equals(type) ? "minutes" : "goal";
		rows.sort((a, b) -> "rank_id".equals(key) ? a.getIntValue(key) - b.getIntValue(key) : Double.compare(b.getDoubleValue(key), a.getDoubleValue(key)));
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject p : rows) {
			JSONObject t = r.store.team(p.getString("team_id"));
			JSONObject o = Backend.pick(p, "id", "player_name", "player_avatar", "player_num", "age", "position", "goal", "goal_penalty", "goal_own",
					"assist", "market_value");
			o.put("goal_count", p.getString("goal"));
			o.put("player_count", String.valueOf(r.store.where("appearances", "player_id", p.getString("id")).size()));
			o.put("player_minute", p.getString("minutes"));
			o.put("team_name", t.getString("title"));
			o.put("team_logo", t.getString("logo"));
			o.put("type", p.getString("rank_id"));
			o.put("have_third_data", "1");
			out.add(o);
		}
		int per = r.num("per_page", 30), no = Math.max(1, r.num("page_no", 1));
		return list(per <= 0 ? out : out.subList(Math.min(out.size(), (no - 1) * per), Math.min(out.size(), no * per)));
	}

	/** A cup's knockout tree: the league's matches with a "stage" (8, 4, 2, 1 = final), by stage. */
	static Object knockout(Req r) {
		JSONObject l = r.store.league(r.need("league_id"));
		if (l == null) throw new ApiError(3001, "no such league");
		JSONObject d = new JSONObject(true);
		d.put("logo", l.getString("logo"));
		for (JSONObject m : MatchApi.sorted(r.store)) {
			String stage = m.getString("stage");
			if (stage == null || !l.getString("id").equals(m.getString("league_id"))) continue;
			JSONObject s = d.getJSONObject(stage);
			if (s == null) {
				d.put(stage, s = new JSONObject(true));
				s.put("group", "1".equals(stage) ? "Final" : "1/" + stage);
				s.put("match", new JSONArray());
			}
			JSONObject o = Backend.pick(MatchApi.match(r.store, m, r.user), "match_id", "home_team_name", "home_goal", "away_team_name", "away_goal");
			o.put("num", s.getJSONArray("match").size() + 1);
			o.put("status", Integer.parseInt(MatchApi.status(m)));
			s.getJSONArray("match").add(o);
		}
		return d;
	}

	private static JSONObject share(Req r, String title, String desc) {
		JSONObject s = new JSONObject(true);
		s.put("share_title", title);
		s.put("share_desc", desc);
		s.put("share_desc_weibo", desc);
		s.put("share_pic", r.store.config.getString("share_pic"));
		s.put("share_url", r.store.base + "/files/share/index.html");
		return s;
	}

	static Object playerInfo(Req r) {
		JSONObject p = player(r, r.need("player_id")), t = r.store.team(p.getString("team_id"));
		JSONObject d = Backend.pick(p, "player_avatar", "player_num", "position", "age", "birthday", "height", "weight", "heavy_foot", "wages",
				"weibo_name", "weibo_url");
		d.put("name", p.getString("player_name"));
		d.put("weight_unit", "kg");
		d.put("wages_unit", "k/week");
		d.put("team_id", t.getString("id"));
		d.put("team_name", t.getString("title"));
		d.put("team_logo", t.getString("logo"));
		d.put("team_color", t.getString("color"));
		d.put("share", share(r, p.getString("player_name"), p.getString("position") + ", " + t.getString("title")));
		return d;
	}

	/** The seasons (years) a player or coach has appearances (a coach: matches of the club) in, newest first. */
	static Object years(Req r, String id) {
		TreeSet<String> ys = new TreeSet<>();
		for (JSONObject[] a : appearances(r, player(r, id))) ys.add(Store.format(a[1].getLongValue("kickoff"), "yyyy"));
		return list(new ArrayList<>(ys.descendingSet()));
	}

	/** Pairs {appearance (or null for a coach), match} of finished matches, newest first. */
	private static List<JSONObject[]> appearances(Req r, JSONObject p) {
		List<JSONObject[]> out = new ArrayList<>();
		List<JSONObject> ms = MatchApi.sorted(r.store);
		for (int i = ms.size() - 1; i >= 0; i--) {
			JSONObject m = ms.get(i), a = null;
			if (!"3".equals(MatchApi.status(m))) continue;
			if ("1".equals(p.getString("rank_id"))) {
				if (!p.getString("team_id").equals(m.getString("home")) && !p.getString("team_id").equals(m.getString("away"))) continue;
			} else {
				for (JSONObject x : r.store.where("appearances", "player_id", p.getString("id"))) if (x.getString("match_id").equals(m.getString("id"))) a = x;
				if (a == null) continue;
			}
			out.add(new JSONObject[] {a, m});
		}
		return out;
	}

	private static List<JSONObject[]> ofYear(Req r, JSONObject p) {
		String year = r.need("year");
		List<JSONObject[]> out = new ArrayList<>();
		for (JSONObject[] a : appearances(r, p)) if (year.equals(Store.format(a[1].getLongValue("kickoff"), "yyyy"))) out.add(a);
		return out;
	}

	/** A match row of a player's or coach's list: the club's side, the score from its side, home or away. */
	private static JSONObject matchRow(Req r, JSONObject m, String team) {
		boolean home = team.equals(m.getString("home"));
		JSONObject o = new JSONObject(true);
		o.put("match_date", Store.format(m.getLongValue("kickoff"), "yyyy-MM-dd"));
		o.put("event", r.store.league(m.getString("league_id")).getString("name"));
		o.put("team", r.store.team(team).getString("title"));
		o.put("opponent_team", r.store.team(m.getString(home ? "away" : "home")).getString("title"));
		o.put("score", m.getIntValue(home ? "home_goal" : "away_goal") + "-" + m.getIntValue(home ? "away_goal" : "home_goal"));
		o.put("home_away", home ? "home" : "away");
		return o;
	}

	static Object playerStat(Req r) {
		JSONObject p = player(r, r.need("player_id"));
		int first = 0, sub = 0, minutes = 0;
		int[] sums = new int[STATS.length];
		for (JSONObject[] a : ofYear(r, p)) {
			if (a[0].getBooleanValue("sub")) sub++;
			else first++;
			minutes += a[0].getIntValue("minutes");
			for (int i = 0; i < STATS.length; i++) sums[i] += a[0].getIntValue(STATS[i]);
		}
		JSONObject d = new JSONObject(true);
		d.put("first", String.valueOf(first));
		d.put("sub", String.valueOf(sub));
		d.put("appearance_time", String.valueOf(minutes));
		for (int i = 0; i < STATS.length; i++) d.put("goal".equals(STATS[i]) ? "score" : STATS[i], String.valueOf(sums[i]));
		return d;
	}

	static Object playerMatches(Req r) {
		JSONObject p = player(r, r.need("player_id"));
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject[] a : ofYear(r, p)) {
			JSONObject o = matchRow(r, a[1], p.getString("team_id"));
			o.put("appearance_time", a[0].getString("minutes"));
			for (String k : STATS) o.put(k, a[0].getIntValue(k));
			rows.add(o);
		}
		return list(Backend.page(rows, r, 10));
	}

	static Object playerGf(Req r) {
		JSONObject g = r.store.find("gfs", "player_id", player(r, r.need("player_id")).getString("id"));
		if (g == null) return new JSONObject();
		JSONObject d = new JSONObject(true);
		d.put("player_gf_id", g.getString("id"));
		d.put("gf_icon", g.getString("icon"));
		d.put("gf_name", g.getString("name"));
		d.put("relationship_gf", g.getString("relationship"));
		return d;
	}

	static Object coachInfo(Req r) {
		JSONObject p = player(r, r.need("coach_id")), t = r.store.team(p.getString("team_id"));
		if (!"1".equals(p.getString("rank_id"))) throw new ApiError(3102, "no such coach");
		JSONObject d = Backend.pick(p, "en_name", "nationality", "birthday", "age");
		d.put("coach_name", p.getString("player_name"));
		d.put("coach_avatar", p.getString("player_avatar"));
		d.put("team_name", t.getString("title"));
		d.put("team_logo", t.getString("logo"));
		d.put("share", share(r, p.getString("player_name"), "Head coach, " + t.getString("title")));
		return d;
	}

	static Object coachMatches(Req r) {
		JSONObject p = player(r, r.need("coach_id"));
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject[] a : ofYear(r, p)) rows.add(matchRow(r, a[1], p.getString("team_id")));
		return list(rows);
	}

	/** The partners hub's tabs. */
	static Object gfMenu(Req r) {
		JSONObject d = new JSONObject(true);
		d.put("menu", r.store.config.getJSONArray("gf_tabs"));
		d.put("share", share(r, "Players' partners", "Who is with whom in the league"));
		return d;
	}

	private static JSONObject gfRow(Req r, JSONObject g) {
		JSONObject p = player(r, g.getString("player_id"));
		JSONObject o = new JSONObject(true);
		o.put("player_gf_id", g.getString("id"));
		o.put("gf_name", g.getString("name"));
		o.put("pic_url", g.getString("icon"));
		o.put("level", g.getString("level"));
		o.put("relationship", g.getString("relationship"));
		o.put("like", g.getString("like"));
		o.put("is_new", g.getIntValue("days_ago") < 7 ? "1" : "0");
		o.put("player_name", p.getString("player_name"));
		o.put("team_logo", r.store.team(p.getString("team_id")).getString("logo"));
		return o;
	}

	/** Partners, newest first (time_sort "1"; "2" oldest first) or by level (level_sort "1" high first, "2" low first). */
	static Object gfList(Req r) {
		List<JSONObject> gs = new ArrayList<>(r.store.table("gfs"));
		final String time = r.str("time_sort"), level = r.str("level_sort");
		gs.sort((a, b) -> !level.isEmpty() ? ("2".equals(level) ? 1 : -1) * (a.getIntValue("level") - b.getIntValue("level"))
				: ("2".equals(time) ? -1 : 1) * (a.getIntValue("days_ago") - b.getIntValue("days_ago")));
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject g : Backend.page(gs, r, 10)) rows.add(gfRow(r, g));
		return list(rows);
	}

	private static JSONObject gf(Req r) {
		JSONObject g = r.store.find("gfs", "id", r.need("player_gf_id"));
		if (g == null) throw new ApiError(3201, "no such partner");
		return g;
	}

	static Object gfInfo(Req r) {
		JSONObject g = gf(r), p = player(r, g.getString("player_id"));
		JSONObject d = Backend.pick(g, "id", "name", "icon", "sex", "level", "like", "desc");
		d.put("relationship_gf", g.getString("relationship"));
		d.put("relationship_bf", "Partner of " + p.getString("player_name"));
		d.put("player_id", p.getString("id"));
		d.put("player_name", p.getString("player_name"));
		d.put("player_avatar", p.getString("player_avatar"));
		d.put("team_logo", r.store.team(p.getString("team_id")).getString("logo"));
		JSONObject love = new JSONObject(true);
		love.put("gf", person(g.getString("name"), g.getString("birthday"), g.getString("region"), g.getString("weibo_name"), g.getString("blood")));
		love.put("bf", person(p.getString("player_name"), p.getString("birthday"), r.store.team(p.getString("team_id")).getString("city"),
				p.getString("weibo_name"), p.getString("blood")));
		d.put("love_match", love);
		d.put("share", share(r, g.getString("name"), g.getString("desc")));
		return d;
	}

	private static final String SIGN_STARTS = "0120,0219,0321,0420,0521,0622,0723,0823,0923,1024,1123,1222";

	/** One side of a couple (MatchInfo): star sign (1 Aquarius … 12 Capricorn) and Chinese zodiac (1 rat … 12 pig) from the birthday. */
	private static JSONObject person(String name, String birthday, String region, String weibo, String blood) {
		JSONObject o = new JSONObject(true);
		o.put("name", name);
		o.put("birthday", birthday);
		o.put("region", region);
		o.put("weibo_name", weibo);
		o.put("blood", blood == null ? "" : blood);
		if (birthday != null && birthday.length() == 10) {
			String md = birthday.substring(5, 7) + birthday.substring(8);
			int sign = 12;
			for (String start : SIGN_STARTS.split(",")) if (md.compareTo(start) >= 0) sign = SIGN_STARTS.indexOf(start) / 5 + 1;
			o.put("constellation_id", String.valueOf(sign));
			o.put("animal_id", String.valueOf(((Integer.parseInt(birthday.substring(0, 4)) - 4) % 12 + 12) % 12 + 1));
		}
		return o;
	}

	static Object gfPics(Req r) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject x : r.store.where("gf_pics", "gf_id", gf(r).getString("id"))) rows.add(Backend.pick(x, "path", "width", "height", "msg"));
		return Backend.listData(rows, r, 10);
	}

	/** A post from a partner's page (module "gf", value her id): its photos join her photo wall, the post's text under each. */
	static void addGfPics(Req r, List<Object> urls) {
		JSONObject g = r.store.find("gfs", "id", r.str("value"));
		if (g == null) throw new ApiError(3201, "no such partner");
		for (Object u : urls) {
			JSONObject x = new JSONObject(true);
			x.put("gf_id", g.getString("id"));
			x.put("path", u);
			x.put("msg", r.str("body"));
			r.store.insert("gf_pics", "id", x);
		}
	}

	/** Photos of all partners, most liked partner first. */
	static Object hotPics(Req r) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject x : r.store.table("gf_pics")) {
			JSONObject g = r.store.find("gfs", "id", x.getString("gf_id")), row = gfRow(r, g);
			JSONObject o = new JSONObject(true);
			o.put("id", x.getString("id"));
			o.put("player_gf_id", g.getString("id"));
			o.put("url", x.getString("path"));
			o.put("like", g.getString("like"));
			JSONObject info = Backend.pick(row, "gf_name", "relationship", "team_logo", "like");
			info.put("gf_icon", g.getString("icon"));
			info.put("bf_name", row.getString("player_name"));
			o.put("gf_info", info);
			rows.add(o);
		}
		rows.sort((a, b) -> b.getIntValue("like") - a.getIntValue("like"));
		return list(Backend.page(rows, r, 10));
	}

	/** Batched likes: list [{player_gf_id, like_num}] adds like_num (1..100 a time) to each partner's likes. */
	static Object gfLike(Req r) {
		JSONArray list = r.body.getJSONArray("list");
		if (list == null || list.isEmpty()) throw new ApiError(1000, "missing list");
		for (Object x : list) {
			JSONObject l = (JSONObject) x, g = r.store.find("gfs", "id", l.getString("player_gf_id"));
			int n = l.getIntValue("like_num");
			if (g == null) throw new ApiError(3201, "no such partner");
			if (n < 1 || n > 100) throw new ApiError(3202, "like_num must be 1 to 100");
			g.put("like", String.valueOf(g.getIntValue("like") + n));
		}
		return new JSONObject();
	}

	/** A correction to a partner's (role 2) or player's (role 1) info, kept for review; at least one field must be given. */
	static Object gfCorrect(Req r) {
		String roleId = r.need("role_id");
		if (r.store.find("2".equals(r.str("role")) ? "gfs" : "players", "id", roleId) == null) throw new ApiError(3201, "no such partner");
		JSONObject c = Backend.pick(r.body, "weibo_info", "birthday", "desc", "role_id", "relationship", "blood", "role",
				"relation_role_name", "region");
		boolean any = false;
		for (String k : c.keySet()) any |= !"role_id".equals(k) && !"role".equals(k) && !r.str(k).isEmpty();
		if (!any) throw new ApiError(3203, "nothing to correct");
		c.put("user_id", r.user == null ? "" : r.user.getString("user_id"));
		r.store.insert("gf_corrections", "id", c);
		return new JSONObject();
	}

	/** A tag page's vote window (start_day, end_day: days from the store's start, fractions allowed): time_left in seconds until the vote starts, 0 while it runs, -1 after it; and what to share. */
	static Object tagInfo(Req r) {
		JSONObject t = r.store.find("tag_pages", "id", r.need("id"));
		if (t == null) throw new ApiError(3301, "no such tag");
		long day = 24 * 3600 * 1000L, start = r.store.started + (long) (t.getDoubleValue("start_day") * day), end = r.store.started + (long) (t.getDoubleValue("end_day") * day);
		JSONObject d = share(r, t.getString("name"), t.getString("desc"));
		long now = System.currentTimeMillis();
		d.put("time_left", now < start ? (int) ((start - now + 999) / 1000) : now < end ? 0 : -1);
		d.put("vote_start_date", Store.format(start, "yyyy-MM-dd"));
		d.put("vote_end_date", Store.format(end, "yyyy-MM-dd"));
		return d;
	}
}
