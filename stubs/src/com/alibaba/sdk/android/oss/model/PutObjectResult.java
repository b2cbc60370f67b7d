// Stand-in for an Aliyun OSS upload result.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
	private final String eTag, serverCallbackReturnBody;

	public PutObjectResult(String eTag, String serverCallbackReturnBody) {
		this.eTag = eTag;
		this.serverCallbackReturnBody = serverCallbackReturnBody;
	}

	public String getETag() { return eTag; }

	/** The reply body of the upload callback server, or null when no callbackUrl was set. */
	public String getServerCallbackReturnBody() { return serverCallbackReturnBody; }
}
