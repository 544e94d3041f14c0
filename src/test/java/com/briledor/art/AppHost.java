package com.briledor.art;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.StickerServer;

/**
 * What the tests share: the app started from its launcher, the sticker server stand-in on
 * 127.0.0.1 with its sample data, and waiting for the app's background work.
 */
abstract class AppHost {

	StickerServer server;

	@Before
	public void startApp() throws IOException {
		// AppUtil and FileProvider read the storage folder once per class loader, and each test
		// gets a new one.
		AppUtil.rootFilePath = Environment.getExternalStorageDirectory().getPath() + "/" + AppConst.PACKAGE_APP;
		((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
		server = new StickerServer(new File("stubs/data"), 0);
		AppConst.URL_SEVER = server.url();
		shadowOf(Robolectric.buildActivity(IntroActivity.class).setup().get()).clearNextStartedActivities();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Serves a copy of the sample data, for a test that changes it.
	 */
	File serveCopy() throws IOException {
		Path source = new File("stubs/data").toPath();
		Path copy = Files.createTempDirectory("data");
		for (Path path : (Iterable<Path>) Files.walk(source)::iterator) {
			Files.copy(path, copy.resolve(source.relativize(path).toString()), StandardCopyOption.REPLACE_EXISTING);
		}
		server.stop();
		server = new StickerServer(copy.toFile(), 0);
		AppConst.URL_SEVER = server.url();
		return copy.toFile();
	}

	static void append(File data, String table, String row) throws IOException {
		Files.write(new File(data, table).toPath(), (row + "\n").getBytes(), StandardOpenOption.APPEND);
	}

	/**
	 * Runs the main looper, and lets time pass, until the condition holds.
	 */
	static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out");
	}

	static Intent editorIntent(String link) {
		return new Intent(RuntimeEnvironment.getApplication(), EditNewPhotoActivity.class).putExtra("link", link);
	}

	/**
	 * A JPEG of one colour in the input_image folder.
	 */
	static String writePhoto(String name, int width, int height, int color) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawColor(color);
		String path = AppUtil.get_PathInput_Image() + "/" + name;
		FileOutputStream out = new FileOutputStream(path);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		return path;
	}

	static void touch(View view, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean near(int color, int expected) {
		return Math.abs(Color.red(color) - Color.red(expected)) < 8
				&& Math.abs(Color.green(color) - Color.green(expected)) < 8
				&& Math.abs(Color.blue(color) - Color.blue(expected)) < 8;
	}
}
