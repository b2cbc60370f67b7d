// Stand-in for the GPUImage library's tone-curve filter: no OpenGL renderer here, so the curve (.acv raw resource)
// is only remembered, not read or applied.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageToneCurveFilter extends GPUImageFilter {
	private final int curveResource;

	public GPUImageToneCurveFilter(int curveResource) {
		this.curveResource = curveResource;
	}

	/** The raw resource id of the .acv curve file this filter stands for. */
	public int getCurveResource() {
		return curveResource;
	}
}
