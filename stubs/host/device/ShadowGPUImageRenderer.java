/*
 * Stand-in for the phone's GPU, part 4 of 4: the texture memory. It keeps the picture that
 * GPUImage's renderer uploads, so that ShadowPixelBuffer can read it back; the upload itself runs
 * as it is.
 */
package device;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;

@Implements(GPUImageRenderer.class)
public class ShadowGPUImageRenderer {

	@RealObject
	private GPUImageRenderer realRenderer;
	Bitmap image;

	@Implementation
	protected void setImageBitmap(Bitmap bitmap, boolean recycle) {
		image = bitmap;
		reflector(RendererReflector.class, realRenderer).setImageBitmap(bitmap, recycle);
	}

	@ForType(GPUImageRenderer.class)
	interface RendererReflector {

		@Direct
		void setImageBitmap(Bitmap bitmap, boolean recycle);
	}
}
