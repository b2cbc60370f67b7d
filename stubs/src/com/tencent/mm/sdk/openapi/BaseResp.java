// Stand-in for the old WeChat SDK response base.
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {
	public static final int ERR_COMM = -1;
	public int errCode = ERR_COMM;
	public String errStr;
}
