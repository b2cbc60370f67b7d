package com.renraren.member.ji.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFactory {

	/** Size the compressed copy is brought under, in KB (unless quality reaches its floor). */
	private static final int MAX_KB = 200;

	/**
	 * Writes a JPEG copy of image to outDir/fileName: turned upright by the EXIF orientation of the
	 * original file srcPath, and re-encoded at lower quality until it is at most MAX_KB.
	 */
	public void compressAndGenImage(String srcPath, Bitmap image, String outDir, String fileName) throws IOException {
		if (image == null) {
			throw new IOException("cannot decode " + srcPath);
		}
		int degree = readDegree(srcPath);
		if (degree != 0) {
			Matrix m = new Matrix();
			m.postRotate(degree);
			image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), m, true);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
		while (bytes.size() / 1024 > MAX_KB && quality > 10) {
			quality -= 10;
			bytes.reset();
			image.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
		}
		File dir = new File(outDir);
		if (!dir.mkdirs() && !dir.isDirectory()) {// another upload thread may make it at the same time
			throw new IOException("cannot create " + outDir);
		}
		FileOutputStream out = new FileOutputStream(new File(dir, fileName));
		try {
			bytes.writeTo(out);
		} finally {
			out.close();
		}
	}

	private static int readDegree(String path) {
		try {
			int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			return o == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
					: o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
		} catch (IOException e) {
			return 0;
		}
	}
}
