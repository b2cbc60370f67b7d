// Stands in for the app's backend: the community. Posts (table "threads"; they share the id space and the
// res_name "content" of the news for their comments and likes, so thread ids start above the articles'),
// a team's page and honours ("honors"), a user's feed of comments, likes, debates and polls, and the
// message centre ("messages": type, from = the users who did it, res_name/res_id/comment_id of the target;
// comments and likes add them, see alert). A map post (thread/map) keeps is_map and its map block.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import backend.Backend.ApiError;
import backend.Backend.Handler;
import backend.Backend.Req;

final class CommunityApi {
	/** Threads with at least this many likes and comments together are hot. */
	static final int HOT = 3;

	private CommunityApi() {
	}

	static void register(Map<String, Handler> routes) {
		routes.put("/api/v2_2/data/team/info", CommunityApi::teamInfo);
		routes.put("/api/v2_2/honor/get", r -> list(r.store.where("honors", "team_id", r.need("team_id"))));
		routes.put("/api/v2_2/thread/get", CommunityApi::threads);
		routes.put("/api/v2_2/user/thread", CommunityApi::userThreads);
		routes.put("/api/v2_2/thread/info", CommunityApi::info);
		routes.put("/api/v2_2/thread/add", CommunityApi::add);
		routes.put("/api/v2_2/thread/del", CommunityApi::del);
		routes.put("/api/v2_2/user/comment", CommunityApi::myComments);
		routes.put("/api/v2_2/user/like", CommunityApi::myLikes);
		routes.put("/api/v2_2/user/debate", r -> snapshot(r, myPicks(r, true)));
		routes.put("/api/v2_2/user/vote", r -> snapshot(r, myPicks(r, false)));
		routes.put("/api/v2_3/message/get", CommunityApi::messages);
		routes.put("/api/v2_2/message/ignore", CommunityApi::ignore);
		routes.put("/api/v2_2/message/del", CommunityApi::delMessage);
	}

	static JSONObject list(List<JSONObject> rows) {
		JSONObject d = new JSONObject();
		d.put("list", rows);
		return d;
	}

	/** A team's page: header (no type) or the data grid (type "data", an array of name/value). */
	static Object teamInfo(Req r) {
		JSONObject t = r.store.team(r.need("team_id"));
		if (t == null) throw new ApiError(3001, "该球队不存在");
		List<JSONObject> fans = r.store.where("users", "team_id", t.getString("id")), flags = r.store.where("flags", "team_id", t.getString("id"));
		Set<String> cells = new HashSet<>();
		for (JSONObject f : flags) cells.add(Math.round(f.getDoubleValue("x") * 100) + ":" + Math.round(f.getDoubleValue("y") * 100));
		if ("data".equals(r.str("type"))) {
			JSONArray a = new JSONArray();
			String[][] rows = { { "City", t.getString("city") }, { "Fans", "" + fans.size() }, { "Posts", "" + r.store.where("threads", "team_id", t.getString("id")).size() },
					{ "Flags", "" + flags.size() } };
			for (String[] row : rows) {
				JSONObject o = new JSONObject(true);
				o.put("name", row[0]);
				o.put("value", row[1]);
				a.add(o);
			}
			return a;
		}
		int top = 1;
		for (JSONObject o : r.store.table("teams")) if (r.store.where("users", "team_id", o.getString("id")).size() > fans.size()) top++;
		JSONObject d = Backend.pick(t, "logo", "x", "y");
		d.put("desc", t.getString("title"));
		d.put("user_total", fans.size());
		d.put("top", top);
		d.put("cover", t.getString("cover") == null ? "" : t.getString("cover"));
		d.put("flag_count", flags.size());
		d.put("acreage_count", cells.size());
		JSONObject team = new JSONObject();
		team.put("team_slogan", t.getString("slogan"));
		d.put("team", team);
		return d;
	}

	static long created(Store s, JSONObject row) {
		if (!row.containsKey("created")) row.put("created", s.started - row.getLongValue("minutes_ago") * 60000L);
		return row.getLongValue("created");
	}

	static List<JSONObject> newest(List<JSONObject> rows, Store s) {
		List<JSONObject> out = new ArrayList<>(rows);
		out.sort((a, b) -> Long.compare(created(s, b), created(s, a)));
		return out;
	}

	static int likes(Store s, String id) {
		int n = 0;
		for (JSONObject l : s.where("likes", "res_id", id)) if ("content".equals(l.getString("res_name"))) n++;
		return n;
	}

	/** A post as the lists read it (CommunityBean); thread/info adds the writer and body. */
	static JSONObject row(Store s, JSONObject t, JSONObject me) {
		JSONObject o = Backend.pick(t, "id", "user_id", "title", "x", "y", "position", "address", "map");
		JSONObject u = s.user(t.getString("user_id")), team = u == null ? null : s.team(u.getString("team_id"));
		o.put("name", u == null ? "" : u.getString("name"));
		o.put("avatar", u == null ? "" : u.getString("avatar"));
		o.put("exp_icon", u == null ? 1 : ShopApi.level(s, u.getIntValue("experience")).getIntValue("icon"));
		o.put("team_logo", team == null ? "" : team.getString("logo"));
		o.put("description", t.getString("body"));
		JSONArray files = new JSONArray();
		for (Object f : t.getJSONArray("files") == null ? new JSONArray() : t.getJSONArray("files")) {
			JSONObject p = new JSONObject();
			p.put("path", f);
			files.add(p);
		}
		o.put("file", files);
		o.put("input_time", Store.format(created(s, t), "MM-dd HH:mm"));
		o.put("like_total", "" + likes(s, t.getString("id")));
		o.put("is_like", CommentApi.liked(s, me, "content", t.getString("id")) ? "1" : "0");
		o.put("is_like_total", 1);
		o.put("comment_total", CommentApi.comments(s, "content", t.getString("id")).size());
		o.put("is_comment_total", 1);
		o.put("is_map", "1".equals(t.getString("is_map")) ? "1" : "0");
		o.put("push", "");
		o.put("share_title", t.getString("title").isEmpty() ? t.getString("body") : t.getString("title"));
		o.put("share_desc", t.getString("body"));
		o.put("share_desc_weibo", t.getString("body"));
		o.put("share_pic", files.isEmpty() ? (team == null ? "" : team.getString("logo")) : files.getJSONObject(0).getString("path"));
		o.put("share_url", s.base + "/thread/" + t.getString("id"));
		return o;
	}

	static Object page(Req r, List<JSONObject> threads) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject t : threads) out.add(row(r.store, t, r.user));
		return Backend.listData(out, r, 10);
	}

	/** A team's or tag's posts (module/value), newest first; append "hot": the most liked and commented of all. */
	static Object threads(Req r) {
		List<JSONObject> rows = new ArrayList<>();
		if ("hot".equals(r.str("append"))) {
			for (JSONObject t : newest(r.store.table("threads"), r.store)) if (score(r.store, t) >= HOT) rows.add(t);
			rows.sort((a, b) -> score(r.store, b) - score(r.store, a));
		} else {
			String key = "team".equals(r.str("module")) ? "team_id" : "tag";
			for (JSONObject t : newest(r.store.table("threads"), r.store)) if (r.str("value").equals(t.getString(key))) rows.add(t);
		}
		return page(r, rows);
	}

	static int score(Store s, JSONObject t) {
		return likes(s, t.getString("id")) + CommentApi.comments(s, "content", t.getString("id")).size();
	}

	/** A user's posts (user_id; none sent = mine). */
	static Object userThreads(Req r) {
		String id = r.str("user_id").isEmpty() ? r.me().getString("user_id") : r.str("user_id");
		return page(r, newest(r.store.where("threads", "user_id", id), r.store));
	}

	static JSONObject thread(Req r, String key) {
		JSONObject t = r.store.find("threads", "id", r.need(key));
		if (t == null) throw new ApiError(3101, "该帖子已删除");
		return t;
	}

	static Object info(Req r) {
		JSONObject t = thread(r, "content_id"), u = r.store.user(t.getString("user_id"));
		JSONObject o = row(r.store, t, r.user);
		o.put("body", t.getString("body"));
		o.put("user", u == null ? new JSONObject() : Backend.pick(u, "user_id", "name", "avatar"));
		return o;
	}

	/** A new post by me on a team (team_id) or a tag (module "tag", value); needs text or a picture. */
	static Object add(Req r) {
		JSONObject me = r.me();
		JSONArray ids = r.body.getJSONArray("file_id");
		if (r.str("title").isEmpty() && r.str("body").isEmpty() && (ids == null || ids.isEmpty())) throw new ApiError(3102, "帖子内容不能为空");
		JSONObject t = new JSONObject(true);
		t.put("user_id", me.getString("user_id"));
		if (!r.str("team_id").isEmpty()) {
			if (r.store.team(r.str("team_id")) == null) throw new ApiError(3001, "该球队不存在");
			t.put("team_id", r.str("team_id"));
		} else t.put("tag", r.need("value"));
		for (String k : new String[] { "title", "body", "x", "y", "position", "address" }) t.put(k, r.str(k));
		JSONArray files = new JSONArray();
		if (ids != null) for (Object id : ids) files.add(r.store.fileUrl(String.valueOf(id)));
		t.put("files", files);
		t.put("created", System.currentTimeMillis());
		if ("gf".equals(r.str("module"))) DataApi.addGfPics(r, files);
		r.store.insert("threads", "id", t);
		return Backend.pick(row(r.store, t, me), "share_title", "share_desc", "share_desc_weibo", "share_pic", "share_url");
	}

	/** Deletes my own post with its comments and likes. */
	static Object del(Req r) {
		JSONObject me = r.me(), t = thread(r, "thread_id");
		if (!me.getString("user_id").equals(t.getString("user_id"))) throw new ApiError(3103, "只能删除自己的帖子");
		r.store.table("threads").remove(t);
		r.store.table("comments").removeIf(c -> "content".equals(c.getString("res_name")) && t.getString("id").equals(c.getString("res_id")));
		r.store.table("likes").removeIf(l -> "content".equals(l.getString("res_name")) && t.getString("id").equals(l.getString("res_id")));
		return new JSONObject();
	}

	/** The list page with the top-level status_time of snapshot lists. */
	static Object snapshot(Req r, List<JSONObject> rows) {
		JSONObject env = Backend.envelope(0, "success", Backend.listData(rows, r, 10));
		env.put("status_time", String.valueOf(System.currentTimeMillis() / 1000));
		return new Backend.Raw(env);
	}

	static JSONObject who(Store s, String userId) {
		JSONObject u = s.user(userId), o = new JSONObject(true);
		o.put("user_id", userId);
		o.put("user_name", u == null ? "" : u.getString("name"));
		o.put("avatar", u == null ? "" : u.getString("avatar"));
		return o;
	}

	/** What a comment or like is on (AlertExtendBean): a post (res_name "thread") or an article, with its title and writer. */
	static JSONObject extend(Store s, String resName, String resId) {
		JSONObject o = new JSONObject(true), t = s.find("threads", "id", resId);
		boolean thread = "content".equals(resName) && t != null;
		JSONObject c = thread ? null : s.find("contents", "id", resId);
		o.put("res_name", thread ? "thread" : resName);
		o.put("res_id", resId);
		String title = thread ? (t.getString("title").isEmpty() ? t.getString("body") : t.getString("title")) : c != null ? c.getString("title") : "";
		o.put("name", title);
		o.put("desc", title);
		if (thread) o.put("user", who(s, t.getString("user_id")));
		return o;
	}

	static Object myComments(Req r) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject c : newest(r.store.where("comments", "user_id", r.me().getString("user_id")), r.store)) {
			JSONObject o = new JSONObject(true), to = r.store.find("comments", "id", c.getString("reply_id"));
			o.put("comment_id", c.getString("id"));
			o.put("type", to == null ? "content_comment" : "comment_reply");
			o.put("content", c.getString("content"));
			o.put("created_at", Store.format(created(r.store, c), "MM-dd HH:mm"));
			o.put("extend", extend(r.store, c.getString("res_name"), c.getString("res_id")));
			if (to != null) o.put("comment", quote(r.store, to));
			rows.add(o);
		}
		return snapshot(r, rows);
	}

	/** My likes of posts and articles (likes of comments are not listed). */
	static Object myLikes(Req r) {
		List<JSONObject> rows = new ArrayList<>();
		List<JSONObject> likes = new ArrayList<>(r.store.where("likes", "user_id", r.me().getString("user_id")));
		java.util.Collections.reverse(likes);
		for (JSONObject l : likes) {
			if (!"content".equals(l.getString("res_name"))) continue;
			JSONObject o = new JSONObject(true);
			o.put("type", "content_like");
			o.put("created_at", Store.format(created(r.store, l), "MM-dd HH:mm"));
			o.put("extend", extend(r.store, "content", l.getString("res_id")));
			rows.add(o);
		}
		return snapshot(r, rows);
	}

	/** My debate sides (table "supports", debate = its content) or my poll answers ("vote_answers", one row a poll). */
	static List<JSONObject> myPicks(Req r, boolean debates) {
		List<JSONObject> rows = new ArrayList<>();
		Set<String> seen = new HashSet<>();
		String me = r.me().getString("user_id");
		for (JSONObject p : r.store.where(debates ? "supports" : "vote_answers", "user_id", me)) {
			String voteId = p.getString(debates ? "vote_id" : "vote_group_id");
			if (!seen.add(voteId)) continue;
			for (JSONObject c : r.store.table("contents")) {
				String cv = debates ? (c.getJSONObject("debate") == null ? null : c.getJSONObject("debate").getString("vote_id")) : null;
				boolean poll = !debates && c.getString("body") != null && c.getString("body").contains("data-vote-id='" + voteId + "'");
				if (!voteId.equals(cv) && !poll) continue;
				JSONObject o = new JSONObject(true);
				o.put("res_id", c.getString("id"));
				o.put("title", c.getString("title"));
				o.put("created_at", p.containsKey("created") && p.getLongValue("created") > 0 ? Store.format(p.getLongValue("created"), "MM-dd HH:mm") : "");
				if (debates) {
					for (Object i : c.getJSONObject("debate").getJSONArray("items"))
						if (p.getString("item_id").equals(((JSONObject) i).getString("id"))) o.put("name", ((JSONObject) i).getString("name"));
				} else {
					JSONObject v = r.store.find("votes", "id", voteId);
					o.put("status", v != null && v.getBooleanValue("closed") ? 1 : 0);
					JSONArray result = new JSONArray();
					for (Object q : v == null ? new JSONArray() : v.getJSONArray("list")) {
						JSONArray names = new JSONArray();
						for (JSONObject a : r.store.where("vote_answers", "user_id", me))
							if (((JSONObject) q).getString("id").equals(a.getString("vote_id")))
								for (Object i : ((JSONObject) q).getJSONArray("item")) if (a.getString("item_id").equals(((JSONObject) i).getString("id"))) names.add(((JSONObject) i).getString("name"));
						if (!names.isEmpty()) result.add(names);
					}
					o.put("result", result);
				}
				rows.add(o);
				break;
			}
		}
		return rows;
	}

	/** My messages, newest first (AlertBean rows). */
	static Object messages(Req r) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject m : newest(r.store.where("messages", "user_id", r.me().getString("user_id")), r.store)) {
			JSONObject o = Backend.pick(m, "message_id", "type", "info", "content", "ignore", "parameter", "comment_id", "app_extras");
			o.put("created_at", Store.format(created(r.store, m), "MM-dd HH:mm"));
			JSONArray users = new JSONArray();
			if (m.getJSONArray("from") != null) for (Object u : m.getJSONArray("from")) users.add(who(r.store, String.valueOf(u)));
			o.put("user", users);
			if (m.containsKey("res_id")) o.put("extend", extend(r.store, m.getString("res_name"), m.getString("res_id")));
			JSONObject c = r.store.find("comments", "id", m.getString("comment_id"));
			JSONObject quoted = c == null ? null : "comment_like".equals(m.getString("type")) ? c
					: "comment_reply".equals(m.getString("type")) ? r.store.find("comments", "id", c.getString("reply_id")) : null;
			if (quoted != null) o.put("reply", quote(r.store, quoted));
			rows.add(o);
		}
		return snapshot(r, rows);
	}

	/** A comment as my comments and the alerts quote it: its writer and text. */
	static JSONObject quote(Store s, JSONObject c) {
		JSONObject q = new JSONObject(true);
		q.put("user", who(s, c.getString("user_id")));
		q.put("content", c.getString("content"));
		return q;
	}

	/** Alerts fan "to" (unless "to" did it) of a comment, reply or like by "from" on something of theirs: resName:resId is what
	 * it is on, comment the comment it is or likes (null for a post's like). A like joins the unread like alert on the same thing. */
	static void alert(Store s, String to, String from, String type, String info, String resName, String resId, JSONObject comment) {
		if (to == null || to.equals(from)) return;
		String commentId = comment == null ? null : comment.getString("id");
		JSONObject m = null;
		for (JSONObject o : s.where("messages", "user_id", to))
			if (type.endsWith("_like") && type.equals(o.getString("type")) && "0".equals(o.getString("ignore")) && resId.equals(o.getString("res_id"))
					&& Objects.equals(commentId, o.getString("comment_id"))) m = o;
		if (m == null) {
			m = new JSONObject(true);
			m.put("user_id", to);
			m.put("type", type);
			m.put("from", new JSONArray());
			m.put("info", info);
			m.put("content", comment == null ? "" : comment.getString("content"));
			m.put("res_name", resName);
			m.put("res_id", resId);
			if (commentId != null) m.put("comment_id", commentId);
			m.put("ignore", "0");
			m.put("parameter", "");
			s.insert("messages", "message_id", m);
		}
		if (!m.getJSONArray("from").contains(from)) m.getJSONArray("from").add(0, from);
		m.put("created", System.currentTimeMillis());
	}

	/** Marks one message (or all, message_id "0") read. */
	static Object ignore(Req r) {
		String id = r.need("message_id");
		for (JSONObject m : r.store.where("messages", "user_id", r.me().getString("user_id")))
			if ("0".equals(id) || id.equals(m.getString("message_id"))) m.put("ignore", "1");
		return new JSONObject();
	}

	static Object delMessage(Req r) {
		JSONObject m = r.store.find("messages", "message_id", r.need("message_id"));
		if (m == null || !r.me().getString("user_id").equals(m.getString("user_id"))) throw new ApiError(3104, "该消息已删除");
		r.store.table("messages").remove(m);
		return new JSONObject();
	}
}
