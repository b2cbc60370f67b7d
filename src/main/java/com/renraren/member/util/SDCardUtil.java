package com.renraren.member.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SDCardUtil {

	/**
	 * Writes the bytes to the file, creating its folders; append adds them to the end of an
	 * existing file. Failures are logged, not thrown.
	 */
	public static void saveFile(byte[] data, String path, boolean append) {
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file, append);
			out.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
