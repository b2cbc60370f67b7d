// Stand-in for the GPUImage library's GL renderer: no OpenGL here. It keeps the filter and the rotation, and
// renders by rotating a plain Bitmap (filters are not applied).
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class GPUImageRenderer {
	private GPUImageFilter filter;
	private Rotation rotation = Rotation.NORMAL;

	public GPUImageRenderer(GPUImageFilter filter) {
		this.filter = filter;
	}

	public void setFilter(GPUImageFilter filter) {
		this.filter = filter;
	}

	public GPUImageFilter getFilter() {
		return filter;
	}

	public void setRotation(Rotation rotation) {
		this.rotation = rotation == null ? Rotation.NORMAL : rotation;
	}

	public Rotation getRotation() {
		return rotation;
	}

	/** Returns the source turned clockwise by the rotation; the source itself when the rotation is NORMAL. */
	public Bitmap render(Bitmap source) {
		if (source == null || source.isRecycled() || rotation == Rotation.NORMAL) {
			return source;
		}
		Matrix m = new Matrix();
		m.postRotate(rotation.asInt());
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
	}
}
