// Stand-in for the GPUImage library's base filter: no OpenGL shader program here. A filter only names the effect the
// user picked; the stand-in renderer shows the picture unfiltered.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
	public GPUImageFilter() {
	}
}
