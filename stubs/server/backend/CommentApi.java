// Stands in for the app's backend: comments and likes of any module. A comment or like belongs to the thing
// named by the request's res_name ("content", "vote", "thread", "match_referee", "comment", …) and res_id, so
// articles, debates, posts and matches share these paths. Comments: table "comments"; likes: table "likes".
// A comment or like on another fan's post, or a reply to or like of a fan's comment, alerts that fan (messages).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Backend.ApiError;
import backend.Backend.Handler;
import backend.Backend.Req;

final class CommentApi {
	/** A comment with this many likes counts as hot. */
	static final int HOT_LIKES = 10;

	private CommentApi() {
	}

	static void register(Map<String, Handler> routes) {
		routes.put("/api/v2_2/comment/get", CommentApi::list);
		routes.put("/api/v2_2/comment/add", CommentApi::add);
		routes.put("/api/v2_2/comment/del", CommentApi::del);
		routes.put("/api/v2_2/like/add", r -> like(r, true));
		routes.put("/api/v2_2/like/del", r -> like(r, false));
		routes.put("/api/v2_2/like/check", r -> AccountApi.one("status", liked(r.store, r.user, r.need("res_name"), r.need("res_id")) ? "1" : "0"));
	}

	/** The comments on res_name:res_id, newest first; type "hot" (top 3) / "all_hot" keeps the hot ones, most liked first. */
	static Object list(Req r) {
		List<JSONObject> rows = comments(r.store, r.need("res_name"), r.need("res_id"));
		String type = r.str("type");
		if (type.endsWith("hot")) {
			rows.removeIf(c -> c.getIntValue("like_total") < HOT_LIKES);
			rows.sort((a, b) -> b.getIntValue("like_total") - a.getIntValue("like_total"));
			if ("hot".equals(type)) rows = new ArrayList<>(rows.subList(0, Math.min(3, rows.size())));
		}
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject c : rows) out.add(row(r.store, c, r.user));
		JSONObject env = Backend.envelope(0, "success", Backend.listData(out, r, 10));
		env.put("status_time", String.valueOf(System.currentTimeMillis() / 1000));
		return new Backend.Raw(env);
	}

	static List<JSONObject> comments(Store s, String resName, String resId) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject c : s.where("comments", "res_id", resId)) if (resName.equals(c.getString("res_name"))) rows.add(c);
		rows.sort((a, b) -> Long.compare(created(s, b), created(s, a)));
		return rows;
	}

	/** When a comment was written; seed comments give "minutes_ago" (default: an hour before the start). */
	static long created(Store s, JSONObject c) {
		if (!c.containsKey("created")) c.put("created", s.started - (c.containsKey("minutes_ago") ? c.getLongValue("minutes_ago") : 60) * 60000L);
		return c.getLongValue("created");
	}

	/** A comment row (NewsReplyBean): writer, text, likes, whether it is mine / liked by me, and the comment it answers. */
	static JSONObject row(Store s, JSONObject c, JSONObject me) {
		JSONObject u = s.user(c.getString("user_id"));
		JSONObject o = new JSONObject(true);
		o.put("comment_id", c.getString("id"));
		o.put("user_id", c.getString("user_id"));
		o.put("name", u == null ? "" : u.getString("name"));
		o.put("avatar", u == null ? "" : u.getString("avatar"));
		o.put("exp_icon", u == null ? "1" : ShopApi.level(s, u.getIntValue("experience")).getString("icon"));
		JSONObject team = u == null ? null : s.team(u.getString("team_id"));
		o.put("team_logo", team == null ? "" : team.getString("logo"));
		o.put("user_auth_name", "");
		o.put("content", c.getString("content"));
		o.put("created_at", Store.format(created(s, c), "MM-dd HH:mm"));
		o.put("ctime", created(s, c) / 1000);
		o.put("like_total", String.valueOf(c.getIntValue("like_total")));
		o.put("is_like", liked(s, me, "comment", c.getString("id")) ? "1" : "0");
		if (me != null && me.getString("user_id").equals(c.getString("user_id"))) o.put("is_my", "1"); // the chat room tells the own by the key being there
		if (c.containsKey("score")) o.put("score", c.getString("score")); // the match lists mark a rating by the key being there
		o.put("support_id", c.getString("support_id") == null ? "0" : c.getString("support_id"));
		JSONArray reply = new JSONArray();
		for (String to = c.getString("reply_id"); to != null && !"0".equals(to) && reply.size() < 20;) {
			JSONObject p = s.find("comments", "id", to), pu = p == null ? null : s.user(p.getString("user_id"));
			JSONObject q = new JSONObject(true);
			q.put("comment_id", to);
			q.put("user_id", p == null ? "" : p.getString("user_id"));
			q.put("name", pu == null ? "" : pu.getString("name"));
			q.put("exp_icon", pu == null ? 1 : ShopApi.level(s, pu.getIntValue("experience")).getIntValue("icon"));
			q.put("content", p == null ? "该评论已删除" : p.getString("content"));
			reply.add(q);
			to = p == null ? null : p.getString("reply_id");
		}
		o.put("reply", reply);
		return o;
	}

	/** A new comment by me on res_name:res_id (reply_id: the comment it answers, "0" for none). */
	static Object add(Req r) {
		JSONObject me = r.me();
		String text = r.str("content");
		if (text.isEmpty()) throw new ApiError(3001, "评论内容不能为空");
		String replyId = r.str("reply_id").isEmpty() ? "0" : r.str("reply_id");
		JSONObject c = new JSONObject(true);
		c.put("res_name", resName(r));
		c.put("res_id", r.need("res_id"));
		c.put("user_id", me.getString("user_id"));
		c.put("content", text);
		c.put("like_total", 0);
		c.put("reply_id", replyId);
		c.put("created", System.currentTimeMillis());
		for (String k : new String[] {"score", "support_id"}) if (!r.str(k).isEmpty()) c.put(k, r.str(k));
		if ("match_referee".equals(c.getString("res_name")) && c.containsKey("score")) GameApi.addScore(r.store, me, c.getString("res_id"), r.str("score"));
		r.store.insert("comments", "id", c);
		JSONObject to = r.store.find("comments", "id", replyId), t = r.store.find("threads", "id", c.getString("res_id"));
		if (to != null) CommunityApi.alert(r.store, to.getString("user_id"), me.getString("user_id"), "comment_reply", "replied to your comment", c.getString("res_name"), c.getString("res_id"), c);
		else if ("content".equals(c.getString("res_name")) && t != null)
			CommunityApi.alert(r.store, t.getString("user_id"), me.getString("user_id"), "content_comment", "commented on your post", "content", t.getString("id"), c);
		return AccountApi.one("comment_id", c.getString("id"));
	}

	/** Deletes my own comment and its likes. */
	static Object del(Req r) {
		JSONObject me = r.me();
		JSONObject c = r.store.find("comments", "id", r.need("comment_id"));
		if (c == null) throw new ApiError(3002, "该评论已删除");
		if (!me.getString("user_id").equals(c.getString("user_id"))) throw new ApiError(3003, "只能删除自己的评论");
		r.store.table("comments").remove(c);
		r.store.table("likes").removeIf(l -> "comment".equals(l.getString("res_name")) && c.getString("id").equals(l.getString("res_id")));
		return new JSONObject();
	}

	/** Likes (or unlikes) res_name:res_id as me; a comment's like_total follows. Liking twice changes nothing. */
	static Object like(Req r, boolean add) {
		JSONObject me = r.me();
		String name = resName(r), id = r.need("res_id");
		boolean had = liked(r.store, me, name, id);
		if (add && !had) {
			JSONObject l = new JSONObject(true);
			l.put("res_name", name);
			l.put("res_id", id);
			l.put("user_id", me.getString("user_id"));
			l.put("created", System.currentTimeMillis());
			r.store.insert("likes", "id", l);
		} else if (!add && had) {
			r.store.table("likes").removeIf(l -> name.equals(l.getString("res_name")) && id.equals(l.getString("res_id")) && me.getString("user_id").equals(l.getString("user_id")));
		}
		JSONObject c = "comment".equals(name) ? r.store.find("comments", "id", id) : null, t = "content".equals(name) ? r.store.find("threads", "id", id) : null;
		if (c != null && add != had) c.put("like_total", Math.max(0, c.getIntValue("like_total") + (add ? 1 : -1)));
		if (add && !had && c != null) CommunityApi.alert(r.store, c.getString("user_id"), me.getString("user_id"), "comment_like", "liked your comment", c.getString("res_name"), c.getString("res_id"), c);
		if (add && !had && t != null) CommunityApi.alert(r.store, t.getString("user_id"), me.getString("user_id"), "content_like", "liked your post", "content", id, null);
		return new JSONObject();
	}

	/** The request's res_name; posts are "content" here, which the alerts and the feed name "thread". */
	static String resName(Req r) {
		return "thread".equals(r.need("res_name")) ? "content" : r.need("res_name");
	}

	static boolean liked(Store s, JSONObject me, String resName, String resId) {
		if (me == null) return false;
		for (JSONObject l : s.where("likes", "res_id", resId))
			if (resName.equals(l.getString("res_name")) && me.getString("user_id").equals(l.getString("user_id"))) return true;
		return false;
	}
}
