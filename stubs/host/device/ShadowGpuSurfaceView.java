/*
 * Stand-in for the phone's GPU, part 2 of 4: a GLSurfaceView's render thread. The renderer is
 * created on it and draws a frame on it at each requestRender, in order, as on a phone; the GL
 * calls themselves are answered by Robolectric and draw nothing.
 */
package device;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Implements(GLSurfaceView.class)
public class ShadowGpuSurfaceView extends ShadowGLSurfaceView {

	private final ExecutorService glThread = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "GLThread");
		thread.setDaemon(true);
		return thread;
	});
	private GLSurfaceView.Renderer renderer;

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
		glThread.execute(() -> renderer.onSurfaceCreated(null, null));
	}

	/**
	 * It draws only when asked, which is the mode GPUImage sets.
	 */
	@Implementation
	protected void setRenderMode(int renderMode) {
	}

	@Implementation
	protected void requestRender() {
		if (renderer != null) {
			glThread.execute(() -> renderer.onDrawFrame(null));
		}
	}
}
