// Stand-in for the GPUImage library's Rotation: no OpenGL renderer here; the angle is applied to a plain Bitmap.
package jp.co.cyberagent.android.gpuimage;

public enum Rotation {
	NORMAL(0), ROTATION_90(90), ROTATION_180(180), ROTATION_270(270);

	private final int degrees;

	Rotation(int degrees) {
		this.degrees = degrees;
	}

	/** Clockwise angle in degrees. */
	public int asInt() {
		return degrees;
	}
}
