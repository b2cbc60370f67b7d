// Stands in for the app's backend: chat. The messages themselves go through the chat SDK (here its in-memory
// stand-in); the server keeps the dialogs opened, the sent messages it is told of, the pushes for recipients and
// the shields: a user who shields another takes no messages (messages/check answers status "0") and no pushes
// from that user. Users are named by user id or by IM user id (the chat screens only know the latter).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import backend.Backend.ApiError;
import backend.Backend.Handler;
import backend.Backend.Req;

final class ChatApi {
	private ChatApi() {
	}

	static void register(Map<String, Handler> routes) {
		routes.put("/api/v2_2/im/dialog/add", r -> add(r, "im_dialogs", peer(r, "to"), true));
		routes.put("/api/v2_2/im/messages/check", ChatApi::check);
		routes.put("/api/v2_2/im/message/add", ChatApi::messageAdd);
		routes.put("/api/v2_2/im/push", ChatApi::push);
		routes.put("/api/v2_2/im/shield", r -> add(r, "im_shields", peer(r, "user_id"), true));
		routes.put("/api/v2_2/im/shield/del", ChatApi::shieldDel);
		Handler info = routes.get("/api/v2_2/user/info");
		routes.put("/api/v2_2/user/info", r -> {
			JSONObject u = r.store.find("users", "im_user_id", r.str("user_id"));
			if (u != null) r.body.put("user_id", u.getString("user_id"));
			return info.handle(r);
		});
	}

	/** {status}: "1" when I may message the peer, "0" while the peer shields me. */
	static Object check(Req r) {
		JSONObject d = new JSONObject();
		d.put("status", shielded(r, peer(r, "to"), r.me()) ? "0" : "1");
		return d;
	}

	static Object messageAdd(Req r) {
		String to = peer(r, "to");
		if (shielded(r, to, r.me())) throw new ApiError(1201, "this user does not take your messages now");
		return add(r, "im_messages", to, false);
	}

	/** A push to the recipient, left out while the recipient shields the sender. */
	static Object push(Req r) {
		String to = peer(r, "user_id");
		return shielded(r, to, r.me()) ? new JSONObject() : add(r, "im_pushes", to, false);
	}

	static Object shieldDel(Req r) {
		String me = r.me().getString("user_id"), other = peer(r, "user_id");
		r.store.table("im_shields").removeIf(s -> me.equals(s.getString("user_id")) && other.equals(s.getString("other")));
		return new JSONObject();
	}

	/** Adds a row {user_id: me, other, created}; once: not when there is one already. */
	private static Object add(Req r, String table, String other, boolean once) {
		String me = r.me().getString("user_id");
		if (!once || !has(r, table, me, other)) {
			JSONObject row = new JSONObject(true);
			row.put("user_id", me);
			row.put("other", other);
			row.put("created", System.currentTimeMillis());
			r.store.insert(table, "id", row);
		}
		return new JSONObject();
	}

	private static boolean shielded(Req r, String owner, JSONObject user) {
		return has(r, "im_shields", owner, user.getString("user_id"));
	}

	private static boolean has(Req r, String table, String me, String other) {
		for (JSONObject row : r.store.where(table, "user_id", me)) if (other.equals(row.getString("other"))) return true;
		return false;
	}

	/** The user id of the user named in the key, by user id or IM user id. */
	private static String peer(Req r, String key) {
		String id = r.need(key);
		JSONObject u = r.store.user(id);
		if (u == null) u = r.store.find("users", "im_user_id", id);
		if (u == null) throw new ApiError(1003, "no such user");
		return u.getString("user_id");
	}
}
