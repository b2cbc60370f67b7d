// Stand-in for the Aliyun OSS client interface (only the uploads the app makes).
package com.alibaba.sdk.android.oss;

import java.util.concurrent.Future;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public interface OSS {
	PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException;

	Future<PutObjectResult> asyncPutObject(PutObjectRequest request, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback);
}
