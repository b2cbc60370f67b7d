// Stand-in for the Aliyun OSS stream helper.
package com.alibaba.sdk.android.oss.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {
	/** Reads the whole stream (and closes it) as text in the given charset. */
	public static String readStreamAsString(InputStream in, String charset) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) out.write(buf, 0, n);
			return out.toString(charset);
		} finally {
			in.close();
		}
	}
}
