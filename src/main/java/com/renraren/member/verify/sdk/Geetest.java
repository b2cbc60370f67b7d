package com.renraren.member.verify.sdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Captcha start-up: checkServer() reads the captcha URL (GET), which answers
 * {success, gt, challenge}, directly or inside "data". Network calls block: run them off the
 * main thread. A read timeout is reported to the GeetestListener.
 */
public class Geetest {

	public interface GeetestListener {
		void readContentTimeout();

		void submitPostDataTimeout();
	}

	protected final String captchaURL;
	/** where the passed captcha is posted; the callers post it themselves */
	protected final String validateURL;
	private int timeout = 10000;
	private GeetestListener listener;
	private volatile HttpURLConnection connection;
	private boolean success;
	private String gt, challenge;

	public Geetest(String captchaURL, String validateURL) {
		this.captchaURL = captchaURL;
		this.validateURL = validateURL;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setGeetestListener(GeetestListener listener) {
		this.listener = listener;
	}

	/** @return whether the captcha server answered readably */
	public Boolean checkServer() {
		JSONObject o = request(captchaURL, null);
		if (o == null) {
			return false;
		}
		success = isTrue(o.opt("success"));
		gt = o.optString("gt", null);
		challenge = o.optString("challenge", null);
		return gt != null && challenge != null;
	}

	public boolean getSuccess() {
		return success;
	}

	protected void setSuccess(boolean success) {
		this.success = success;
	}

	public String getGt() {
		return gt;
	}

	public String getChallenge() {
		return challenge;
	}

	/** Aborts a running checkServer. */
	public void cancelReadConnection() {
		HttpURLConnection c = connection;
		if (c != null) {
			c.disconnect();
		}
	}

	static boolean isTrue(Object v) {
		return v instanceof Boolean ? (Boolean) v : v != null && ("1".equals(v.toString()) || "true".equals(v.toString()));
	}

	/**
	 * GET (body null) or POST a JSON body; returns the answer's "data" object if there is one,
	 * else the answer itself; null on failure.
	 */
	protected JSONObject request(String url, JSONObject body) {
		HttpURLConnection c = null;
		try {
			c = (HttpURLConnection) new URL(url).openConnection();
			connection = c;
			c.setConnectTimeout(timeout);
			c.setReadTimeout(timeout);
			if (body != null) {
				c.setRequestMethod("POST");
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				OutputStream os = c.getOutputStream();
				os.write(body.toString().getBytes("UTF-8"));
				os.close();
			}
			InputStream in = c.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) != -1; ) {
				buf.write(b, 0, n);
			}
			in.close();
			JSONObject o = new JSONObject(buf.toString("UTF-8"));
			JSONObject data = o.optJSONObject("data");
			return data != null ? data : o;
		} catch (SocketTimeoutException e) {
			if (listener != null) {
				listener.readContentTimeout();
			}
			return null;
		} catch (IOException | JSONException e) {
			e.printStackTrace();
			return null;
		} finally {
			connection = null;
			if (c != null) {
				c.disconnect();
			}
		}
	}
}
