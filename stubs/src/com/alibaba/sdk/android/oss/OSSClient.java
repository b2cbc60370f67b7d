// Stand-in for the Aliyun OSS client: no cloud storage here. An upload copies the file to
// <root>/<bucket>/<objectKey> (root: System property "oss.root", else <files dir>/oss), reports
// progress, then POSTs the callback body to callbackUrl as the service would, and returns its reply.
// The callback hosts the app names are fixed hosts that cannot be reached here, so the callback goes to
// the same path on the app's own API server: the scheme and host of callbackUrl are replaced by those of
// the manifest's meta-data API_URL (the setting the app reads its server from) when it names one.
package com.alibaba.sdk.android.oss;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public class OSSClient implements OSS {
	private final File root;
	private final String host;
	/** The app's API server (meta-data API_URL), or null: callbacks then go to the URL as given. */
	private final Uri callbackBase;
	private final ClientConfiguration conf;
	private final ExecutorService executor;

	public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
		String r = System.getProperty("oss.root");
		root = r != null ? new File(r) : new File(context.getFilesDir(), "oss");
		host = Uri.parse(endpoint).getHost();
		Uri base = null;
		try {
			android.os.Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					android.content.pm.PackageManager.GET_META_DATA).metaData;
			if (meta != null && meta.get("API_URL") != null) base = Uri.parse(String.valueOf(meta.get("API_URL")).trim());
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			// no settings: callbacks go where the app says
		}
		callbackBase = base;
		this.conf = conf != null ? conf : new ClientConfiguration();
		executor = Executors.newFixedThreadPool(Math.max(1, this.conf.maxConcurrentRequest), new ThreadFactory() {
			public Thread newThread(Runnable task) {
				Thread t = new Thread(task, "oss-upload");
				t.setDaemon(true);
				return t;
			}
		});
	}

	@Override
	public PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
		File src = new File(request.getUploadFilePath());
		File dst = new File(new File(root, request.getBucketName()), request.getObjectKey());
		long total = src.length(), done = 0;
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
			dst.getParentFile().mkdirs();
			InputStream in = new FileInputStream(src);
			OutputStream out = new FileOutputStream(dst);
			try {
				OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) != -1;) {
					out.write(buf, 0, n);
					md5.update(buf, 0, n);
					done += n;
					if (progress != null) progress.onProgress(request, done, total);
				}
			} finally {
				in.close();
				out.close();
			}
		} catch (Exception e) {
			throw new ClientException("upload of " + src + " failed: " + e.getMessage(), e);
		}
		StringBuilder etag = new StringBuilder();
		for (byte b : md5.digest()) etag.append(String.format(Locale.US, "%02X", b));
		return new PutObjectResult(etag.toString(), callback(request, etag.toString(), done));
	}

	@Override
	public Future<PutObjectResult> asyncPutObject(final PutObjectRequest request, final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
		return executor.submit(new Callable<PutObjectResult>() {
			public PutObjectResult call() throws Exception {
				try {
					PutObjectResult result = putObject(request);
					if (callback != null) callback.onSuccess(request, result);
					return result;
				} catch (ClientException e) {
					if (callback != null) callback.onFailure(request, e, null);
					throw e;
				} catch (ServiceException e) {
					if (callback != null) callback.onFailure(request, null, e);
					throw e;
				}
			}
		});
	}

	/** POSTs the substituted callbackBody to callbackUrl and returns the reply body (null without a callbackUrl). */
	private String callback(PutObjectRequest request, String etag, long size) throws ClientException, ServiceException {
		Map<String, String> param = request.getCallbackParam();
		if (param == null || param.get("callbackUrl") == null) return null;
		String body = param.get("callbackBody") == null ? "" : param.get("callbackBody");
		String ext = MimeTypeMap.getFileExtensionFromUrl(request.getObjectKey());
		String mime = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.US));
		body = body.replace("${bucket}", request.getBucketName()).replace("${object}", request.getObjectKey())
				.replace("${etag}", etag).replace("${size}", String.valueOf(size))
				.replace("${mimeType}", mime == null ? "application/octet-stream" : mime);
		if (request.getCallbackVars() != null) {
			for (Map.Entry<String, String> v : request.getCallbackVars().entrySet()) body = body.replace("${" + v.getKey() + "}", String.valueOf(v.getValue()));
		}
		String type = param.get("callbackBodyType") == null ? "application/x-www-form-urlencoded" : param.get("callbackBodyType");
		String requestId = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US);
		int code;
		String reply;
		try {
			Uri url = Uri.parse(param.get("callbackUrl"));
			if (callbackBase != null && callbackBase.getAuthority() != null)
				url = url.buildUpon().scheme(callbackBase.getScheme()).encodedAuthority(callbackBase.getEncodedAuthority()).build();
			HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
			c.setConnectTimeout(conf.connectionTimeout);
			c.setReadTimeout(conf.socketTimeout);
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", type);
			OutputStream out = c.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			code = c.getResponseCode();
			InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
			reply = in == null ? "" : IOUtils.readStreamAsString(in, "UTF-8");
			c.disconnect();
		} catch (IOException e) {
			throw new ClientException("upload callback to " + param.get("callbackUrl") + " failed: " + e.getMessage(), e);
		}
		if (code / 100 != 2) throw new ServiceException(203, "callback server answered " + code, "CallbackFailed", requestId, host == null ? "" : host, reply);
		return reply;
	}
}
