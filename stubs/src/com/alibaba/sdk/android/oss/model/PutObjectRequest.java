// Stand-in for an Aliyun OSS upload request: a local file to store under bucket/objectKey, plus the
// server callback (callbackUrl, callbackBody, callbackBodyType) and its ${x:...} variables.
package com.alibaba.sdk.android.oss.model;

import java.util.Map;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

public class PutObjectRequest {
	private final String bucketName, objectKey, uploadFilePath;
	private OSSProgressCallback<PutObjectRequest> progressCallback;
	private Map<String, String> callbackParam, callbackVars;

	public PutObjectRequest(String bucketName, String objectKey, String uploadFilePath) {
		this.bucketName = bucketName;
		this.objectKey = objectKey;
		this.uploadFilePath = uploadFilePath;
	}

	public String getBucketName() { return bucketName; }
	public String getObjectKey() { return objectKey; }
	public String getUploadFilePath() { return uploadFilePath; }
	public OSSProgressCallback<PutObjectRequest> getProgressCallback() { return progressCallback; }
	public Map<String, String> getCallbackParam() { return callbackParam; }
	public Map<String, String> getCallbackVars() { return callbackVars; }

	public void setProgressCallback(OSSProgressCallback<PutObjectRequest> cb) { progressCallback = cb; }
	public void setCallbackParam(Map<String, String> p) { callbackParam = p; }
	public void setCallbackVars(Map<String, String> v) { callbackVars = v; }
}
