// Stand-in for the GPUImage library's GPUImage (the copy the app used, with a public mRenderer): no OpenGL here; it
// holds the picture and the renderer that rotates it.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImage {
	public GPUImageRenderer mRenderer;
	private Bitmap currentBitmap;

	public GPUImage() {
		mRenderer = new GPUImageRenderer(new GPUImageFilter());
	}

	public void setFilter(GPUImageFilter filter) {
		mRenderer.setFilter(filter);
	}

	public void setImage(Bitmap bitmap) {
		currentBitmap = bitmap;
	}

	public Bitmap getImage() {
		return currentBitmap;
	}

	/** The picture as the renderer shows it (rotated). */
	public Bitmap getBitmapWithFilterApplied() {
		return mRenderer.render(currentBitmap);
	}
}
