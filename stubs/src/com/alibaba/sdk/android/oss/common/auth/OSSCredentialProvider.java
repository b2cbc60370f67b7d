// Stand-in for the Aliyun OSS credential source (the local store needs no signing).
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
}
