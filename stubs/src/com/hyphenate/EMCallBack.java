// Stand-in for the Hyphenate (Easemob) chat SDK's EMCallBack: there is no chat server here; the in-memory client calls it.
package com.hyphenate;

public interface EMCallBack {
	void onSuccess();

	void onProgress(int progress, String status);

	void onError(int code, String error);
}
