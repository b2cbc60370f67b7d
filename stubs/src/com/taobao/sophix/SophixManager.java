// Stand-in for the Sophix hot-fix manager: no patch server here, so a query finds no patch and the
// listener is told so (code 6, "no patch") on the calling thread.
package com.taobao.sophix;

import android.app.Application;
import android.os.Process;

import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixManager {
	public static final int CODE_REQ_NOUPDATE = 6;
	private static final SophixManager instance = new SophixManager();
	private Application app;
	private String appVersion;
	private PatchLoadStatusListener listener;
	private boolean debug;

	public static SophixManager getInstance() {
		return instance;
	}

	public SophixManager setContext(Application app) {
		this.app = app;
		return this;
	}

	public SophixManager setAppVersion(String version) {
		appVersion = version;
		return this;
	}

	public SophixManager setAesKey(String key) {
		return this;
	}

	public SophixManager setEnableDebug(boolean debug) {
		this.debug = debug;
		return this;
	}

	public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener l) {
		listener = l;
		return this;
	}

	public void initialize() {
		if (app == null) throw new IllegalStateException("setContext first");
	}

	public void queryAndLoadNewPatch() {
		if (listener != null) listener.onLoad(0, CODE_REQ_NOUPDATE, "no patch for version " + appVersion, 0);
	}

	/** Nothing was ever loaded, so there is nothing to remove. */
	public void cleanPatches() {
		if (debug) android.util.Log.d("Sophix", "no patches to clean");
	}

	public void killProcessSafely() {
		Process.killProcess(Process.myPid());
	}
}
