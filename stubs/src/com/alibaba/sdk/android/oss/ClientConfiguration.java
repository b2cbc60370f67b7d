// Stand-in for the Aliyun OSS client settings.
package com.alibaba.sdk.android.oss;

public class ClientConfiguration {
	int connectionTimeout = 15000, socketTimeout = 15000, maxConcurrentRequest = 5, maxErrorRetry = 2;

	public void setConnectionTimeout(int ms) { connectionTimeout = ms; }
	public void setSocketTimeout(int ms) { socketTimeout = ms; }
	public void setMaxConcurrentRequest(int n) { maxConcurrentRequest = n; }
	/**
	 * Unused here: unlike the SDK, nothing retries a failed upload.
	 */
	public void setMaxErrorRetry(int n) { maxErrorRetry = n; }
}
