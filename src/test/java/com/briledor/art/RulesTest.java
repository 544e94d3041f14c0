/*
 * Tests rules that several parts of the app rely on: every effect type gets its own filter class,
 * and a saved photo's format follows its file name. They also check that the helpers for corner
 * and centred image views set gravity and margins as their names say, and that an answer that is
 * not JSON makes the request helper return null.
 */
package com.briledor.art;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Native graphics makes the bitmap helpers write real PNG and JPEG bytes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest extends AppHost {

	/**
	 * The editor keeps a filter of the class it already has, so no two effects may share one.
	 */
	@Test
	public void everyEffectHasAFilterClassOfItsOwn() {
		Context context = RuntimeEnvironment.getApplication();
		Set<Class<?>> classes = new HashSet<>();
		EnumSet<GPUImageFilterTools.FilterType> types = EnumSet.allOf(GPUImageFilterTools.FilterType.class);
		// The cartoon strengths are one effect, set by the adjuster.
		types.removeAll(EnumSet.range(GPUImageFilterTools.FilterType.CARTOON2, GPUImageFilterTools.FilterType.CARTOON4));
		for (GPUImageFilterTools.FilterType type : types) {
			GPUImageFilter filter = GPUImageFilterTools.createFilterForType(context, type);
			// Each filter is also adjusted once, so a type whose adjuster throws fails the test
			// too.
			new GPUImageFilterTools.FilterAdjuster(filter).adjust(80);
			classes.add(filter.getClass());
		}
		// The set is as large as the list of types only if no two types build the same class.
		assertEquals(types.size(), classes.size());
	}

	@Test
	public void photosAreSavedInTheFormatOfTheirName() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		String folder = AppUtil.getPath_ImageTemp();
		com.briledor.art.lib.Util.savePhotoBitmap(bitmap, folder, "a" + AppConst.prefixImagePNG);
		com.briledor.art.lib.Util.savePhotoBitmapFullPaht(bitmap, folder, "b" + AppConst.prefixImageJPG);
		// The first byte of a PNG file is 0x89 and that of a JPEG is 0xFF, so the format follows
		// the name, here "a.PNG" and "b.jpg".
		assertEquals((byte) 0x89, Files.readAllBytes(new File(folder, "a.PNG").toPath())[0]);
		assertEquals((byte) 0xFF, Files.readAllBytes(new File(folder, "b.jpg").toPath())[0]);

		// deleteDir removes the whole app folder, files included, and reading a file inside it
		// afterwards gives null.
		com.briledor.art.lib.Util.deleteDir(new File(AppUtil.rootFilePath));
		assertFalse(new File(AppUtil.rootFilePath).exists());
		assertNull(com.briledor.art.lib.Util.readFromFile(null, folder + "/data.txt"));
	}

	@Test
	public void viewsArePlacedBySidesTheirNamesGive() {
		Context context = RuntimeEnvironment.getApplication();
		// The first two numbers are the right and bottom margins for the bottom-right helper, and
		// the left and top margins for the centred one, where a negative margin is kept.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) Util.createImageViewRightBOTOOM(context, 5, 7, 10, 10).getLayoutParams();
		assertEquals(Gravity.RIGHT | Gravity.BOTTOM, params.gravity);
		assertEquals(5, params.rightMargin);
		assertEquals(7, params.bottomMargin);
		params = (FrameLayout.LayoutParams) Util.createImageView(context, -5, 7, 10, 10).getLayoutParams();
		assertEquals(Gravity.CENTER, params.gravity);
		assertEquals(-5, params.leftMargin);
		assertEquals(7, params.topMargin);
	}

	@Test
	public void anAnswerThatIsNotJsonIsNoAnswer() {
		// The request fetches a tab-separated table from the local server, and the parser gives
		// null instead of a result.
		assertNull(new JSONParser().makeHttpRequest(server.url() + "/public_html/android_ads/table_main_sticker.tsv", "GET", new ArrayList<>()));
	}
}
