// Stands in for the app's backend: start-up config, menus, news, ads, tags and recorded user actions. Lists are
// filtered and paged from the store by the request's keys (module/value, per_page, page_no).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.Backend.ApiError;
import backend.Backend.Handler;
import backend.Backend.Req;

final class ContentApi {
	private ContentApi() {
	}

	static void register(Map<String, Handler> routes) {
		routes.put("/api/v2_2/startimg/get", ContentApi::startImage);
		routes.put("/api/v2_2/version/check", ContentApi::version);
		routes.put("/api/v3/config/android", ContentApi::device);
		routes.put("/api/v3/config/user", ContentApi::pushDevice);
		routes.put("/api/v2_2/menu/index", r -> rows(r.store.table("menus")));
		routes.put("/api/v2_2/tag/menu", r -> rows(r.store.table("tag_menus")));
		routes.put("/api/v2_2/tag/get", ContentApi::tags);
		routes.put("/api/v2_2/content/get", ContentApi::contents);
		routes.put("/api/v2_2/content/info", ContentApi::content);
		routes.put("/api/v2_2/content/theheadlines", ContentApi::headlines);
		routes.put("/api/v2_2/ads/get", ContentApi::ads);
		routes.put("/api/v2_2/ads/resources", ContentApi::adByAlias);
		routes.put("/api/v2_2/action/add", ContentApi::action);
	}

	static JSONArray rows(List<JSONObject> rows) {
		return new JSONArray(new ArrayList<Object>(rows));
	}

	/** The start image whose width/height ratio is nearest to the screen's size "w_h". */
	static Object startImage(Req r) {
		String[] wh = r.str("size").split("_");
		double want = 0;
		try {
			want = Double.parseDouble(wh[0]) / Double.parseDouble(wh[1]);
		} catch (RuntimeException e) {
			// no usable size: the first image
		}
		JSONObject best = null;
		for (JSONObject img : r.store.table("start_images")) {
			double ratio = img.getDoubleValue("w") / img.getDoubleValue("h");
			if (best == null || want > 0 && Math.abs(ratio - want) < Math.abs(best.getDoubleValue("w") / best.getDoubleValue("h") - want)) best = img;
		}
		if (best == null) throw new ApiError(2003, "no start image");
		return Backend.pick(best, "path", "second", "app_extras");
	}

	/** The current release; is_force when the caller's versionCode is below the lowest supported one. */
	static Object version(Req r) {
		JSONObject v = r.store.config.getJSONObject("version");
		JSONObject d = Backend.pick(v, "version", "link", "desc");
		d.put("is_force", r.num("version", 0) < v.getIntValue("min_code") ? "1" : "0");
		d.put("config", r.store.config.getJSONObject("app_config"));
		return d;
	}

	/** A user's action (ad tap, vote, share…) by its alias, kept in table actions; answers how often the user did it today. */
	static Object action(Req r) {
		String me = r.me().getString("user_id"), today = Store.format(System.currentTimeMillis(), "yyyy-MM-dd");
		JSONObject a = new JSONObject(true);
		a.put("user_id", me);
		a.put("alias", r.need("alias"));
		a.put("day", today);
		r.store.insert("actions", "id", a);
		int count = 0;
		for (JSONObject o : r.store.where("actions", "user_id", me)) if (a.getString("alias").equals(o.getString("alias")) && today.equals(o.getString("day"))) count++;
		JSONObject d = new JSONObject(true);
		d.put("alias", a.getString("alias"));
		d.put("count", count);
		return d;
	}

	/** Device report (once per install), kept per android_id. */
	static Object device(Req r) {
		JSONObject d = r.store.find("devices", "android_id", r.need("android_id"));
		if (d == null) d = r.store.insert("devices", "id", new JSONObject(true));
		d.putAll(r.body);
		if (r.user != null) d.put("user_id", r.user.getString("user_id"));
		return new JSONObject();
	}

	/** Binds the push device to the logged-in user. */
	static Object pushDevice(Req r) {
		JSONObject me = r.me();
		me.put("device_id", r.need("device_id"));
		me.put("device_type", r.str("type"));
		return new JSONObject();
	}

	static Object tags(Req r) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject t : r.store.table("tags")) out.add(Backend.pick(t, "name", "img", "module", "value", "app_extras"));
		return rows(out);
	}

	/** News of a menu: module "team" matches the articles of any of the team ids in value, others the channel module:value. */
	static Object contents(Req r) {
		String module = r.str("module");
		List<String> values = Arrays.asList(r.str("value").split(","));
		List<JSONObject> hits = new ArrayList<>();
		for (JSONObject c : r.store.table("contents")) {
			boolean match = false;
			for (String v : values) {
				match |= "team".equals(module) ? c.getJSONArray("team_ids").contains(v) : c.getJSONArray("channels").contains(module + ":" + v);
			}
			if (match) hits.add(c);
		}
		hits.sort((a, b) -> Long.compare(b.getLongValue("created"), a.getLongValue("created")));
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject c : hits) list.add(item(r.store, c));
		return Backend.listData(list, r, 10);
	}

	/** A news list row (NewsListBean). */
	static JSONObject item(Store s, JSONObject c) {
		JSONObject o = Backend.pick(c, "id", "title", "description", "hot_count", "show_type", "is_video", "video_cover", "tag");
		o.put("info", c.getString("copyfrom"));
		o.put("input_time", Store.format(c.getLongValue("created"), "MM-dd HH:mm"));
		JSONArray files = new JSONArray();
		for (Object p : c.getJSONArray("images")) files.add(AccountApi.one("path", p));
		o.put("file", files);
		JSONArray teams = new JSONArray();
		for (Object id : c.getJSONArray("team_ids")) {
			JSONObject t = s.team(id.toString());
			if (t != null) teams.add(AccountApi.one("title", t.getString("title")));
		}
		o.put("team", teams);
		o.put("module", "content");
		o.put("value", c.getString("id"));
		o.put("action_alias", 0);
		o.put("vcName", "");
		return o;
	}

	/** An article with its counts of comments and likes and its share block. */
	static Object content(Req r) {
		JSONObject c = r.store.find("contents", "id", r.need("content_id"));
		if (c == null) throw new ApiError(2001, "this article does not exist");
		JSONObject o = Backend.pick(c, "id", "title", "body", "copyfrom", "tag");
		o.put("input_time", Store.format(c.getLongValue("created"), "yyyy-MM-dd HH:mm"));
		int comments = 0, hot = 0, likes = 0;
		for (JSONObject cm : r.store.where("comments", "res_id", c.getString("id"))) {
			if ("content".equals(cm.getString("res_name"))) {
				comments++;
				if (cm.getIntValue("like_total") >= CommentApi.HOT_LIKES) hot++;
			}
		}
		for (JSONObject l : r.store.where("likes", "res_id", c.getString("id"))) if ("content".equals(l.getString("res_name"))) likes++;
		JSONObject cm = new JSONObject(true);
		cm.put("all_title", "All comments");
		cm.put("hot_title", "Hot comments");
		cm.put("hot_count", hot);
		o.put("comment", cm);
		o.put("comment_total", String.valueOf(comments));
		o.put("is_comment_total", 1);
		o.put("like_total", String.valueOf(likes));
		o.put("is_like_total", 1);
		String url = r.store.base + "/share/content/" + c.getString("id");
		o.put("wapurl", url);
		o.put("share_title", c.getString("title"));
		o.put("share_desc", c.getString("description"));
		o.put("share_desc_weibo", c.getString("title") + " " + url);
		String pic = c.getJSONArray("images").isEmpty() ? r.store.config.getString("share_pic") : c.getJSONArray("images").getString(0);
		o.put("share_pic", pic);
		o.put("share_pic_weibo", pic);
		o.put("share_url", url);
		return o;
	}

	/** Home headline buttons; number counts open guesses ("open_guesses") or a channel's news of the last day ("new:module:value"). */
	static Object headlines(Req r) {
		List<JSONObject> list = new ArrayList<>();
		long dayAgo = System.currentTimeMillis() - 24 * 3600 * 1000L;
		for (JSONObject h : r.store.table("headlines")) {
			JSONObject o = Backend.pick(h, "name", "icon", "vcName");
			String count = h.getString("count") == null ? "" : h.getString("count");
			int n = 0;
			if ("open_guesses".equals(count)) {
				n = MatchApi.openGuesses(r.store).size();
			} else if (count.startsWith("new:")) {
				for (JSONObject c : r.store.table("contents")) {
					if (c.getJSONArray("channels").contains(count.substring(4)) && c.getLongValue("created") > dayAgo) n++;
				}
			}
			o.put("number", String.valueOf(n));
			o.put("message", n > 0 ? n + " new" : "");
			list.add(o);
		}
		JSONObject d = new JSONObject();
		d.put("list", rows(list));
		return d;
	}

	static Object ads(Req r) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject a : r.store.table("ads")) {
			if (r.str("module").equals(a.getString("module")) && r.str("value").equals(a.getString("value"))) list.add(ad(a));
		}
		JSONObject d = new JSONObject();
		d.put("list", rows(list));
		return d;
	}

	static Object adByAlias(Req r) {
		JSONObject a = r.store.find("ads", "alias", r.need("alias"));
		if (a == null) throw new ApiError(2002, "no ad for " + r.str("alias"));
		return ad(a);
	}

	static JSONObject ad(JSONObject a) {
		return Backend.pick(a, "title", "path", "type", "module", "value", "action_alias", "app_extras");
	}
}
