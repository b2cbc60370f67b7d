// Stand-in for the Aliyun OSS STS credential source.
package com.alibaba.sdk.android.oss.common.auth;

public abstract class OSSFederationCredentialProvider implements OSSCredentialProvider {
	public abstract OSSFederationToken getFederationToken();
}
