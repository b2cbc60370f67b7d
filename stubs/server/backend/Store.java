// Stands in for the app's backend: its in-memory database. Tables are lists of fastjson JSONObjects
// seeded from stubs/server/seed.json ("${base}" in the seed becomes the server's base URL); tokens,
// issued SMS codes and the start time live here too. The server locks on the Store for each request.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class Store {
	/** The seed's "config" object (version info, app config, file URL base, data-center tabs…). */
	public final JSONObject config;
	public final String base;
	/** token → user_id */
	public final Map<String, String> tokens = new HashMap<>();
	/** phone → last SMS code issued */
	public final Map<String, String> codes = new HashMap<>();
	/** When the store was loaded: relative times in the seed ("minutes_ago", "day") count from here. */
	public final long started = System.currentTimeMillis();
	private final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();

	Store(File seed, String base) {
		this.base = base;
		String text;
		try {
			text = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException("backend: cannot read seed " + seed.getAbsolutePath(), e);
		}
		config = new JSONObject();
		load(text);
		// Each area may keep its own part of the seed beside it: seed-<area>.json, with more tables or rows.
		File[] parts = seed.getAbsoluteFile().getParentFile().listFiles((d, n) -> n.startsWith("seed-") && n.endsWith(".json"));
		if (parts != null) {
			java.util.Arrays.sort(parts);
			for (File part : parts) {
				try {
					load(new String(Files.readAllBytes(part.toPath()), StandardCharsets.UTF_8));
				} catch (IOException e) {
					throw new IllegalStateException("backend: cannot read seed " + part.getAbsolutePath(), e);
				}
			}
		}
		for (JSONObject m : table("matches")) m.put("kickoff", kickoff(m));
		for (JSONObject c : table("contents")) c.put("created", started - c.getLongValue("minutes_ago") * 60000L);
		System.out.println("backend: seed " + seed + " loaded: " + tables.keySet());
	}

	private void load(String text) {
		JSONObject s = JSON.parseObject(text.replace("${base}", base));
		if (s.getJSONObject("config") != null) config.putAll(s.getJSONObject("config"));
		for (String name : s.keySet()) {
			if (!(s.get(name) instanceof JSONArray)) continue;
			List<JSONObject> rows = tables.computeIfAbsent(name, k -> new ArrayList<>());
			for (Object o : s.getJSONArray(name)) rows.add((JSONObject) o);
		}
	}

	/** The live rows of a table (created empty when unknown). */
	public synchronized List<JSONObject> table(String name) {
		List<JSONObject> t = tables.get(name);
		if (t == null) tables.put(name, t = new ArrayList<>());
		return t;
	}

	/** The first row whose key equals value (compared as text), or null. */
	public synchronized JSONObject find(String table, String key, Object value) {
		if (value == null) return null;
		for (JSONObject row : table(table)) if (value.toString().equals(row.getString(key))) return row;
		return null;
	}

	public synchronized List<JSONObject> where(String table, String key, Object value) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject row : table(table)) if (String.valueOf(value).equals(row.getString(key))) out.add(row);
		return out;
	}

	/** Adds a row with the next numeric id under idKey and returns it. */
	public synchronized JSONObject insert(String table, String idKey, JSONObject row) {
		long max = 0;
		for (JSONObject r : table(table)) max = Math.max(max, r.getLongValue(idKey));
		row.put(idKey, String.valueOf(max + 1));
		table(table).add(row);
		return row;
	}

	public synchronized JSONObject user(String userId) {
		return find("users", "user_id", userId);
	}

	public synchronized JSONObject userByToken(String token) {
		return token == null ? null : user(tokens.get(token));
	}

	public synchronized String newToken(String userId) {
		String t = UUID.randomUUID().toString().replace("-", "");
		tokens.put(t, userId);
		return t;
	}

	public synchronized JSONObject team(String id) {
		return find("teams", "id", id);
	}

	public synchronized JSONObject league(String id) {
		return find("leagues", "id", id);
	}

	/** The URL of an uploaded file id (from /api/file/callback); a value that already is a URL is kept. */
	public synchronized String fileUrl(String idOrUrl) {
		if (idOrUrl.startsWith("http")) return idOrUrl;
		JSONObject f = find("files", "id", idOrUrl);
		if (f == null) throw new Backend.ApiError(1009, "no uploaded file " + idOrUrl);
		return f.getString("url");
	}

	/** A match's kickoff: "minutes" from the start, or "day" (from today) at "time" HH:mm. */
	private long kickoff(JSONObject m) {
		if (m.containsKey("minutes")) return started + m.getLongValue("minutes") * 60000L;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(started);
		c.add(Calendar.DAY_OF_MONTH, m.getIntValue("day"));
		String[] hm = m.getString("time").split(":");
		c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
		c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	public static String format(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
	}
}
