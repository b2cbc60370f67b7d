// Stand-in for the GPUImage library's GPUImageView: no OpenGL surface here. A FrameLayout holding an ImageView that
// shows the picture with the renderer's rotation, unfiltered; capture() returns that picture.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class GPUImageView extends FrameLayout {
	private final GPUImage gpuImage = new GPUImage();
	private final ImageView surface;
	private Bitmap rendered;
	/** True when rendered is a rotated copy made here, not the caller's picture. */
	private boolean ownsRendered;

	public GPUImageView(Context context) {
		this(context, null);
	}

	public GPUImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		surface = new ImageView(context);
		surface.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(surface, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public GPUImage getGPUImage() {
		return gpuImage;
	}

	public void setFilter(GPUImageFilter filter) {
		gpuImage.setFilter(filter);
		requestRender();
	}

	public void setImage(Bitmap bitmap) {
		gpuImage.setImage(bitmap);
		requestRender();
	}

	/** Draws the picture again with the renderer's current rotation. */
	public void requestRender() {
		Bitmap next = gpuImage.getBitmapWithFilterApplied();
		surface.setImageBitmap(next);
		releaseRendered(next);
		rendered = next;
		ownsRendered = next != gpuImage.getImage();
	}

	/** A copy of the picture as shown (rotated), or null when no picture is set. */
	public Bitmap capture() throws InterruptedException {
		if (Thread.interrupted()) {
			throw new InterruptedException();
		}
		if (rendered == null || rendered.isRecycled()) {
			return null;
		}
		return rendered.copy(Bitmap.Config.ARGB_8888, false);
	}

	/** Drops the shown picture, freeing the rotated copy this view made. */
	public void recycleSurface() {
		surface.setImageDrawable(null);
		releaseRendered(null);
		rendered = null;
	}

	private void releaseRendered(Bitmap keep) {
		if (ownsRendered && rendered != null && rendered != keep && !rendered.isRecycled()) {
			rendered.recycle();
		}
	}
}
