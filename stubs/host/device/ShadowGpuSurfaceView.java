/*
 * Stand-in for the phone's GPU, part 2 of 4: a GLSurfaceView's render thread. The renderer is
 * created on it and draws a frame on it at each requestRender, in order, as on a phone; the GL
 * calls themselves are answered by Robolectric and draw nothing. A request from a worker thread
 * waits for its frame, so that the frame's GL work and the worker's next steps never interleave
 * and every run takes the same order; the main thread's request does not wait, as it may hold a
 * lock that the frame needs (GPUImage's capture does).
 */
package device;

import android.opengl.GLSurfaceView;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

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
		if (renderer == null) {
			return;
		}
		Future<?> frame = glThread.submit(() -> renderer.onDrawFrame(null));
		if (Looper.myLooper() != Looper.getMainLooper()) {
			try {
				frame.get();
			} catch (InterruptedException | ExecutionException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
