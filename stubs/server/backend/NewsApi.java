// Stands in for the app's backend: the news area beyond ContentApi — view counts, headline badges, article
// polls (table "votes", answers in "vote_answers"), PK debates (a content row's "debate", sides picked in
// "supports"), the "most beautiful" tag votes with their captcha ("tag_votes", "tag_vote_records",
// "captcha_tickets") and reports ("report_reasons", "reports"). content/get and content/info keep
// ContentApi's answer and add the debate and tag-vote blocks of the rows that have them.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import backend.Backend.ApiError;
import backend.Backend.Handler;
import backend.Backend.Req;

final class NewsApi {
	private NewsApi() {
	}

	static void register(Map<String, Handler> routes) {
		Handler list = routes.get("/api/v2_2/content/get"), info = routes.get("/api/v2_2/content/info");
		routes.put("/api/v2_2/content/get", r -> withDebates(r, (JSONObject) list.handle(r)));
		routes.put("/api/v2_2/content/info", r -> withBlocks(r, (JSONObject) info.handle(r)));
		Handler heads = routes.get("/api/v2_2/content/theheadlines");
		routes.put("/api/v2_2/content/theheadlines", r -> unbadged(r, (JSONObject) heads.handle(r)));
		routes.put("/api/v2_2/content/hot_count", NewsApi::hotCount);
		routes.put("/api/v2_2/content/cleartheheadlines", NewsApi::clearHeadline);
		routes.put("/api/v2_2/data/match/html/info", NewsApi::matchCard);
		routes.put("/api/v2_2/vote/get", r -> poll(r.store, poll(r), r.user));
		routes.put("/api/v2_2/vote/add", NewsApi::answer);
		routes.put("/api/v2_2/vote/result", NewsApi::answers);
		routes.put("/api/v2_2/vote/support", NewsApi::support);
		routes.put("/api/v2_2/report/get", r -> ContentApi.rows(r.store.table("report_reasons")));
		routes.put("/api/v2_2/report/add", NewsApi::report);
		routes.put("/api/v2_2/tagvote/get", NewsApi::tagVotes);
		routes.put("/api/v2_2/action/validate", NewsApi::validate);
		routes.put("/api/v2_2/captcha/url", NewsApi::captcha);
		routes.put("/api/v2_3/tagvote/add", NewsApi::tagVote);
	}

	static JSONObject content(Req r, String id) {
		JSONObject c = r.store.find("contents", "id", id);
		if (c == null) throw new ApiError(2001, "this article does not exist");
		return c;
	}

	/** List rows of debates carry their sides ("vote"), which makes the app open the debate screen. */
	static Object withDebates(Req r, JSONObject d) {
		for (Object o : d.getJSONArray("list")) {
			JSONObject row = (JSONObject) o, c = r.store.find("contents", "id", row.getString("id"));
			if (c != null && c.containsKey("debate")) row.put("vote", sides(r.store, c, r.user));
		}
		return d;
	}

	/** An article: a debate adds its sides and my pick; a tag-vote entry adds the tag ("activity") and its vote state. */
	static Object withBlocks(Req r, JSONObject d) {
		JSONObject c = content(r, r.need("content_id"));
		if (c.containsKey("video")) d.put("video", c.getJSONObject("video"));
		JSONObject debate = c.getJSONObject("debate");
		if (debate != null) {
			d.put("vote_id", debate.getString("vote_id"));
			d.put("background_file", debate.getString("background_file"));
			d.put("vote", sides(r.store, c, r.user));
			d.put("is_vote", mySide(r.store, debate.getString("vote_id"), r.user) == null ? 0 : 1);
		}
		JSONObject entry = r.store.find("tag_votes", "content_id", c.getString("id"));
		if (entry != null) {
			JSONObject a = new JSONObject(true);
			a.put("type", "beautiful");
			a.put("module", "tag");
			a.put("value", entry.getString("tag_id"));
			d.put("activity", a);
			JSONObject b = tagVote(r.store, entry, r.user);
			b.put("time_left", 0);
			b.put("vote_id", entry.getString("id"));
			d.put("beautiful", b);
		}
		return d;
	}

	static JSONArray sides(Store s, JSONObject c, JSONObject me) {
		JSONObject debate = c.getJSONObject("debate");
		String voteId = debate.getString("vote_id"), mine = mySide(s, voteId, me);
		List<JSONObject> picks = s.where("supports", "vote_id", voteId);
		JSONArray out = new JSONArray();
		JSONArray items = debate.getJSONArray("items");
		for (int i = 0; i < items.size(); i++) {
			JSONObject it = items.getJSONObject(i), o = Backend.pick(it, "id", "name", "btn_text");
			int n = 0;
			for (JSONObject p : picks) if (it.getString("id").equals(p.getString("item_id"))) n++;
			o.put("percentage", picks.isEmpty() ? 0.5 : n / (double) picks.size());
			o.put("support_id", String.valueOf(i + 1));
			o.put("is_vote", it.getString("id").equals(mine) ? 1 : 0);
			out.add(o);
		}
		return out;
	}

	static String mySide(Store s, String voteId, JSONObject me) {
		if (me == null) return null;
		for (JSONObject p : s.where("supports", "vote_id", voteId)) if (me.getString("user_id").equals(p.getString("user_id"))) return p.getString("item_id");
		return null;
	}

	/** Picks a debate side, once. */
	static Object support(Req r) {
		JSONObject me = r.me();
		String voteId = r.need("vote_id"), item = r.need("vote_item_id");
		JSONObject c = null;
		for (JSONObject x : r.store.table("contents")) if (x.containsKey("debate") && voteId.equals(x.getJSONObject("debate").getString("vote_id"))) c = x;
		if (c == null) throw new ApiError(4001, "该辩论不存在");
		boolean known = false;
		for (Object it : c.getJSONObject("debate").getJSONArray("items")) known |= item.equals(((JSONObject) it).getString("id"));
		if (!known) throw new ApiError(4002, "该选项不存在");
		if (mySide(r.store, voteId, me) != null) throw new ApiError(4003, "您已经支持过了");
		JSONObject p = new JSONObject(true);
		p.put("vote_id", voteId);
		p.put("item_id", item);
		p.put("user_id", me.getString("user_id"));
		r.store.insert("supports", "id", p);
		return new JSONObject();
	}

	/** The match card an article embeds (MatchBean): icon_status 0 shows the final score, 1 the data link. */
	static Object matchCard(Req r) {
		JSONObject m = r.store.find("matches", "id", r.need("match_id"));
		if (m == null) throw new ApiError(2005, "该比赛不存在");
		JSONObject o = Backend.pick(MatchApi.match(r.store, m, r.user), "match_id", "time", "week", "status", "league_name", "round",
				"home_team_name", "home_team_logo", "home_goal", "away_team_name", "away_team_logo", "away_goal");
		o.put("icon_status", "3".equals(o.getString("status")) ? 0 : 1);
		o.put("is_data_live", 0);
		return o;
	}

	/** The view counter of an article: one more read. */
	static Object hotCount(Req r) {
		JSONObject c = content(r, r.need("content_id"));
		c.put("hot_count", c.getIntValue("hot_count") + 1);
		return Backend.pick(c, "id", "hot_count");
	}

	/** Clears a headline button's badge for me until something new arrives (kept in the user row). */
	static Object clearHeadline(Req r) {
		JSONObject me = r.me();
		String alias = r.need("alias");
		if (r.store.find("headlines", "alias", alias) == null) throw new ApiError(2004, "no headline " + alias);
		JSONObject cleared = me.getJSONObject("headlines_cleared");
		if (cleared == null) me.put("headlines_cleared", cleared = new JSONObject());
		cleared.put(alias, System.currentTimeMillis());
		return new JSONObject();
	}

	/** Headline buttons whose badge I cleared count only the news since then. */
	static Object unbadged(Req r, JSONObject d) {
		JSONObject cleared = r.user == null ? null : r.user.getJSONObject("headlines_cleared");
		if (cleared == null) return d;
		for (Object o : d.getJSONArray("list")) {
			JSONObject b = (JSONObject) o, h = r.store.find("headlines", "name", b.getString("name"));
			String count = h == null || h.getString("count") == null ? "" : h.getString("count");
			if (!cleared.containsKey(h == null ? "" : h.getString("alias")) || !count.startsWith("new:")) continue;
			int n = 0;
			for (JSONObject c : r.store.table("contents"))
				if (c.getJSONArray("channels").contains(count.substring(4)) && c.getLongValue("created") > cleared.getLongValue(h.getString("alias"))) n++;
			b.put("number", String.valueOf(n));
			b.put("message", n > 0 ? n + " new" : "");
		}
		return d;
	}

	static JSONObject poll(Req r) {
		JSONObject v = r.store.find("votes", "id", r.need(r.body.containsKey("vote_group_id") ? "vote_group_id" : "id"));
		if (v == null) throw new ApiError(4004, "该投票不存在");
		return v;
	}

	/** A poll with counts, shares and my answers (VoteInfoBean); vote_status 2 open, 3 closed. */
	static JSONObject poll(Store s, JSONObject v, JSONObject me) {
		List<JSONObject> answers = s.where("vote_answers", "vote_group_id", v.getString("id"));
		JSONObject o = Backend.pick(v, "id", "type");
		o.put("vote_status", v.getBooleanValue("closed") ? 3 : 2);
		o.put("vote_num", String.valueOf(v.getJSONArray("list").size()));
		boolean voted = false;
		JSONArray list = new JSONArray();
		for (Object qo : v.getJSONArray("list")) {
			JSONObject q = (JSONObject) qo, oq = Backend.pick(q, "id", "model", "title");
			int total = 0;
			for (JSONObject a : answers) if (q.getString("id").equals(a.getString("vote_id"))) total++;
			JSONArray items = new JSONArray();
			for (Object io : q.getJSONArray("item")) {
				JSONObject it = Backend.pick((JSONObject) io, "id", "name");
				int n = 0;
				boolean mine = false;
				for (JSONObject a : answers) {
					if (!it.getString("id").equals(a.getString("item_id"))) continue;
					n++;
					mine |= me != null && me.getString("user_id").equals(a.getString("user_id"));
				}
				voted |= mine;
				it.put("number", String.valueOf(n));
				it.put("is_vote", mine ? 1 : 0);
				it.put("winning", 0);
				it.put("percentage", total == 0 ? 0 : n / (float) total);
				items.add(it);
			}
			oq.put("item", items);
			oq.put("winning", new JSONArray());
			list.add(oq);
		}
		o.put("is_vote", voted ? 1 : 0);
		o.put("list", list);
		return o;
	}

	/** Answers a poll: vote_arr {question id: [item ids]}; every question once, one item for a single-choice one. */
	static Object answer(Req r) {
		JSONObject me = r.me(), v = poll(r);
		if (v.getBooleanValue("closed")) throw new ApiError(4005, "投票已过期");
		for (JSONObject a : r.store.where("vote_answers", "vote_group_id", v.getString("id")))
			if (me.getString("user_id").equals(a.getString("user_id"))) throw new ApiError(4006, "您已投过票");
		JSONObject arr = r.body.getJSONObject("vote_arr");
		List<JSONObject> rows = new ArrayList<>();
		for (Object qo : v.getJSONArray("list")) {
			JSONObject q = (JSONObject) qo;
			JSONArray picked = arr == null ? null : arr.getJSONArray(q.getString("id"));
			if (picked == null || picked.isEmpty()) throw new ApiError(4007, "请完成所有投票选项");
			if (q.getIntValue("model") == 1 && picked.size() > 1) throw new ApiError(4008, "单选题只能选一项");
			for (Object id : picked) {
				boolean known = false;
				for (Object io : q.getJSONArray("item")) known |= id.toString().equals(((JSONObject) io).getString("id"));
				if (!known) throw new ApiError(4002, "该选项不存在");
				JSONObject a = new JSONObject(true);
				a.put("vote_group_id", v.getString("id"));
				a.put("vote_id", q.getString("id"));
				a.put("item_id", id.toString());
				a.put("user_id", me.getString("user_id"));
				a.put("created", System.currentTimeMillis());
				rows.add(a);
			}
		}
		for (JSONObject a : rows) r.store.insert("vote_answers", "id", a);
		return new JSONObject();
	}

	/** Who answered a poll and what, newest first (NewDetailsVoteBean). */
	static Object answers(Req r) {
		JSONObject v = poll(r);
		Map<String, JSONObject> byUser = new java.util.LinkedHashMap<>();
		List<JSONObject> all = r.store.where("vote_answers", "vote_group_id", v.getString("id"));
		all.sort((a, b) -> Long.compare(b.getLongValue("created"), a.getLongValue("created")));
		for (JSONObject a : all) {
			JSONObject row = byUser.get(a.getString("user_id"));
			if (row == null) {
				row = Backend.pick(r.store.user(a.getString("user_id")), "user_id", "name", "avatar");
				row.put("user_auth_name", "");
				row.put("user_group_id", "0");
				row.put("winning", 0);
				row.put("winning_name", "");
				row.put("created_at", Store.format(a.getLongValue("created"), "MM-dd HH:mm"));
				JSONArray result = new JSONArray();
				for (int i = 0; i < v.getJSONArray("list").size(); i++) result.add(new JSONArray());
				row.put("result", result);
				byUser.put(a.getString("user_id"), row);
			}
			JSONArray qs = v.getJSONArray("list");
			for (int i = 0; i < qs.size(); i++) {
				for (Object io : qs.getJSONObject(i).getJSONArray("item")) {
					JSONObject it = (JSONObject) io;
					if (it.getString("id").equals(a.getString("item_id"))) row.getJSONArray("result").getJSONArray(i).add(it.getString("name"));
				}
			}
		}
		return Backend.listData(new ArrayList<>(byUser.values()), r, 10);
	}

	/** Reports content or a user for one of the reasons of report/get. */
	static Object report(Req r) {
		JSONObject me = r.me();
		if (r.store.find("report_reasons", "id", r.need("report_id")) == null) throw new ApiError(5001, "请选择举报原因");
		JSONObject o = new JSONObject(true);
		o.put("res_name", r.need("res_name"));
		o.put("res_id", r.need("res_id"));
		o.put("report_id", r.str("report_id"));
		o.put("user_id", me.getString("user_id"));
		r.store.insert("reports", "id", o);
		return new JSONObject();
	}

	static String today() {
		return Store.format(System.currentTimeMillis(), "yyyy-MM-dd");
	}

	/** A tag-vote entry with its votes, rank among the tag's entries and whether I voted for it today. */
	static JSONObject tagVote(Store s, JSONObject e, JSONObject me) {
		JSONObject o = Backend.pick(e, "id", "name", "content_id", "pic", "file_count");
		int votes = s.where("tag_vote_records", "vote_id", e.getString("id")).size(), rank = 1;
		for (JSONObject other : s.where("tag_votes", "tag_id", e.getString("tag_id")))
			if (s.where("tag_vote_records", "vote_id", other.getString("id")).size() > votes) rank++;
		o.put("vote_count", votes);
		o.put("number", String.valueOf(votes));
		o.put("ranking", rank);
		boolean mine = false;
		if (me != null) for (JSONObject v : s.where("tag_vote_records", "vote_id", e.getString("id")))
			mine |= me.getString("user_id").equals(v.getString("user_id")) && today().equals(v.getString("day"));
		o.put("is_vote", mine ? "1" : "0");
		JSONObject c = s.find("contents", "id", e.getString("content_id"));
		String url = s.base + "/share/content/" + e.getString("content_id");
		o.put("share_title", e.getString("name"));
		o.put("share_desc", c == null ? "" : c.getString("description"));
		o.put("share_desc_weibo", e.getString("name") + " " + url);
		o.put("share_pic", e.getString("pic"));
		o.put("share_url", url);
		return o;
	}

	/** The entries of tag "id", most votes first (order "rand": a shuffle), without vote_id's own entry. */
	static Object tagVotes(Req r) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject e : r.store.where("tag_votes", "tag_id", r.need("id")))
			if (!e.getString("id").equals(r.str("vote_id"))) rows.add(tagVote(r.store, e, r.user));
		if ("rand".equals(r.str("order"))) java.util.Collections.shuffle(rows);
		else rows.sort((a, b) -> a.getIntValue("ranking") - b.getIntValue("ranking"));
		return Backend.listData(rows, r, 10);
	}

	/** The check before a captcha: a voter needs a home team. */
	static Object validate(Req r) {
		JSONObject me = r.me();
		if (me.getString("team_id") == null || me.getString("team_id").isEmpty() || "0".equals(me.getString("team_id")))
			throw new ApiError(400004, "请先选择主队");
		return new JSONObject();
	}

	/** Starts a captcha for me: the page's address carries the ticket the solved captcha hands back. */
	static Object captcha(Req r) {
		JSONObject me = r.me();
		JSONObject t = new JSONObject(true);
		t.put("ticket", UUID.randomUUID().toString().replace("-", ""));
		t.put("user_id", me.getString("user_id"));
		r.store.insert("captcha_tickets", "id", t);
		return AccountApi.one("url", r.store.base + "/captcha/" + t.getString("ticket"));
	}

	/** A tag vote, once a day per entry, with a ticket from my solved captcha (used once). */
	static Object tagVote(Req r) {
		JSONObject me = r.me();
		JSONObject e = r.store.find("tag_votes", "id", r.need("id"));
		if (e == null) throw new ApiError(4004, "该投票不存在");
		JSONObject t = r.store.find("captcha_tickets", "ticket", r.str("ticket"));
		if (t == null || !me.getString("user_id").equals(t.getString("user_id"))) throw new ApiError(4009, "验证失败，请重试");
		r.store.table("captcha_tickets").remove(t);
		if ("1".equals(tagVote(r.store, e, me).getString("is_vote"))) throw new ApiError(4010, "今日已投票，请明日再来");
		JSONObject v = new JSONObject(true);
		v.put("vote_id", e.getString("id"));
		v.put("user_id", me.getString("user_id"));
		v.put("day", today());
		r.store.insert("tag_vote_records", "id", v);
		JSONObject o = tagVote(r.store, e, me);
		o.put("share", Backend.pick(o, "share_title", "share_desc", "share_url", "share_pic"));
		return o;
	}
}
