// Stand-in for the xUtils 2 HttpUtils: requests run with HttpURLConnection on worker threads, and every
// RequestCallBack method is posted to the main Looper. GET replies are kept for a minute in sHttpCache.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpCache;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {
	public static final HttpCache sHttpCache = new HttpCache();
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "HttpUtils");
			t.setDaemon(true);
			return t;
		}
	});
	private static final int TIMEOUT = 15 * 1000;
	/** Minimum time between two onLoading calls during a download. */
	private static final long LOADING_RATE = 300;

	public HttpUtils() {
	}

	public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, null, callBack);
	}

	/** Sends the request; the reply body (decoded text) is delivered as the String result. */
	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params, final RequestCallBack<T> callBack) {
		// Nothing is returned, so a request cannot be cancelled. xUtils 2's send returns an
		// HttpHandler for that, and the onCancelled callback is never reached here.
		postStart(callBack);
		EXECUTOR.execute(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				try {
					String body = method == HttpRequest.HttpMethod.GET ? sHttpCache.get(url) : null;
					if (body == null) {
						HttpURLConnection conn = open(method, url, params);
						String charset = charsetOf(conn.getContentType(), params != null && params.getCharset() != null ? params.getCharset() : "UTF-8");
						InputStream in = conn.getInputStream();
						try {
							ByteArrayOutputStream out = new ByteArrayOutputStream();
							copy(in, out, -1, null);
							body = new String(out.toByteArray(), charset);
						} finally {
							in.close();
							conn.disconnect();
						}
						if (method == HttpRequest.HttpMethod.GET) sHttpCache.put(url, body);
					}
					postSuccess(callBack, new ResponseInfo<T>((T) body));
				} catch (HttpException e) {
					postFailure(callBack, e);
				} catch (Exception e) {
					postFailure(callBack, new HttpException(e));
				}
			}
		});
	}

	/** Downloads url into the file at target; onLoading reports progress and the result is the file. */
	public void download(final String url, final String target, final RequestCallBack<File> callBack) {
		// As with send, no HttpHandler comes back, unlike in xUtils 2, so a started download
		// cannot be stopped.
		postStart(callBack);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				File file = new File(target);
				try {
					HttpURLConnection conn = open(HttpRequest.HttpMethod.GET, url, null);
					long total = conn.getContentLength();
					File dir = file.getAbsoluteFile().getParentFile();
					if (dir != null && !dir.exists()) dir.mkdirs();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					long done;
					try {
						done = copy(in, out, total, callBack);
					} finally {
						in.close();
						out.close();
						conn.disconnect();
					}
					// The last progress call always reaches 100 %, even when the length was not announced.
					postLoading(callBack, total > 0 ? total : done, done);
					postSuccess(callBack, new ResponseInfo<File>(file));
				} catch (Exception e) {
					file.delete();
					postFailure(callBack, e instanceof HttpException ? (HttpException) e : new HttpException(e));
				}
			}
		});
	}

	private static HttpURLConnection open(HttpRequest.HttpMethod method, String url, RequestParams params) throws IOException, HttpException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod(method.name());
		HttpEntity entity = params == null ? null : params.getBodyEntity();
		if (params != null) {
			Header type = entity == null ? null : entity.getContentType();
			if (params.getContentType() != null) conn.setRequestProperty("Content-Type", params.getContentType());
			else if (type != null) conn.setRequestProperty("Content-Type", type.getValue());
			// Headers added by the caller come last and win over the content type above.
			for (String[] h : params.getHeaders()) conn.setRequestProperty(h[0], h[1]);
		}
		if (method == HttpRequest.HttpMethod.POST) {
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			try {
				// The body is written in one call and upload progress is never reported, whereas
				// xUtils 2 posts onLoading with isUploading true while a request body is sent.
				if (entity != null) entity.writeTo(out);
			} finally {
				out.close();
			}
		}
		int code = conn.getResponseCode();
		if (code >= 300) {
			String msg = conn.getResponseMessage();
			conn.disconnect();
			throw new HttpException(code + (msg == null ? "" : " " + msg));
		}
		return conn;
	}

	private static String charsetOf(String contentType, String fallback) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) return part.substring(8).replace("\"", "").trim();
			}
		}
		return fallback;
	}

	/** Copies in to out and returns the byte count; with a callback, progress is posted at most every LOADING_RATE ms. */
	private static long copy(InputStream in, OutputStream out, long total, RequestCallBack<?> callBack) throws IOException {
		byte[] buf = new byte[8192];
		long done = 0, last = 0;
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
			done += n;
			long now = System.currentTimeMillis();
			if (callBack != null && total > 0 && done < total && now - last >= LOADING_RATE) {
				last = now;
				postLoading(callBack, total, done);
			}
		}
		return done;
	}

	private static void postStart(final RequestCallBack<?> callBack) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
	}

	private static void postLoading(final RequestCallBack<?> callBack, final long total, final long current) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current, false);
			}
		});
	}

	private static <T> void postSuccess(final RequestCallBack<T> callBack, final ResponseInfo<T> info) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess(info);
			}
		});
	}

	private static void postFailure(final RequestCallBack<?> callBack, final HttpException e) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(e, e.getMessage());
			}
		});
	}
}
