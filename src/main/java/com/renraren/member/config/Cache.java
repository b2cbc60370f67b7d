/*
 * Builds fixed paths under external storage and writes text to a temp file there.
 */
package com.renraren.member.config;

import android.os.Environment;

import com.renraren.member.util.SDCardUtil;

import java.io.File;

public class Cache {

	private static final String split = File.separator;
	/**
	 * Computed once at class load; the trailing separator lets file names append directly.
	 */
	private static final String rootPath = Environment
			.getExternalStorageDirectory().getAbsolutePath() + split;
	public static final String cacheDir = rootPath+"第12人"+split;
	public static final String crashLogPath = cacheDir+"crash.Log";
	
	public static void saveTmpFile(String content){
		SDCardUtil.saveFile(content.getBytes(), cacheDir+"tmp.java", false);
	}
}
