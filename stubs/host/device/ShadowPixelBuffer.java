/*
 * Stand-in for the phone's GPU, part 3 of 4: GPUImage's offscreen surface, which needs EGL. It
 * runs the renderer as the real one does and reads back the picture that was uploaded to it,
 * unfiltered: the filtering is the GPU's work.
 */
package device;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import jp.co.cyberagent.android.gpuimage.PixelBuffer;

@Implements(PixelBuffer.class)
public class ShadowPixelBuffer {

	private int width;
	private int height;
	private GLSurfaceView.Renderer renderer;

	@Implementation
	protected void __constructor__(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, width, height);
	}

	@Implementation
	protected Bitmap getBitmap() {
		renderer.onDrawFrame(null);
		Bitmap image = Shadow.<ShadowGPUImageRenderer>extract(renderer).image;
		return Bitmap.createScaledBitmap(image, width, height, true);
	}

	@Implementation
	protected void destroy() {
	}
}
