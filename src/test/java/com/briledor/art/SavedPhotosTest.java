/*
 * Robolectric tests of the grid of saved files and the viewer it opens. openGrid waits until the
 * grid has one cell per file in the collage folder, and openCell clicks the cell for a file name
 * and builds the viewer from the intent that click starts. share presses the share button and
 * reads back, through the content resolver, the stream the send intent carries. The tests cover a
 * photo saved by the editor, a tall photo and a video file, an empty folder with a later update,
 * and a photo loaded from the test server that has to be saved before it is shared.
 */
package com.briledor.art;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedPhotosTest extends AppHost {

	/**
	 * Waits for exactly that many cells, so the count also checks that no file is listed twice.
	 */
	static MyVideoActivity openGrid(int files) {
		MyVideoActivity grid = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
		waitFor(() -> grid.gridView.getChildCount() == files);
		return grid;
	}

	/**
	 * Taps the cell of that file and opens the viewer it asks for.
	 */
	static SaveActivity openCell(MyVideoActivity grid, String name) {
		// The cell position is the file's index in the list the grid was built from, so the
		// clicked cell is the one for that name.
		int position = grid.listDirectionCurrent.indexOf(new File(AppUtil.getPaht_Out_Collage(), name));
		grid.gridView.performItemClick(grid.gridView.getChildAt(position), position, 0);
		Intent intent = shadowOf(grid).getNextStartedActivity();
		assertEquals(SaveActivity.class.getName(), intent.getComponent().getClassName());
		SaveActivity viewer = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
		waitFor(() -> DialogLoading.progressStatus == null);
		return viewer;
	}

	/**
	 * Shares, and reads back what the share hands on.
	 */
	static byte[] share(SaveActivity viewer) throws IOException {
		// The share goes through a chooser that wraps an ACTION_SEND, and the bytes come from its
		// EXTRA_STREAM URI.
		viewer.shareButton.performClick();
		waitFor(() -> shadowOf(viewer).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		return viewer.getContentResolver().openInputStream(uri).readAllBytes();
	}

	@Test
	public void aPhotoSavedInTheEditorShowsInTheGridAndTheViewer() throws Exception {
		EditNewPhotoActivity editor = EditorTest.openEditor(writePhoto("a.jpg", 300, 200, Color.RED));
		((ViewGroup) editor.layoutRoot.getChildAt(1)).getChildAt(0).performClick();
		waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
		File saved = new File(shadowOf(editor).getNextStartedActivity().getStringExtra("linksave"));

		SaveActivity viewer = openCell(openGrid(1), saved.getName());
		waitFor(() -> viewer.myVideo.getDrawable() != null);
		Bitmap bitmap = BitmapFactory.decodeFile(saved.getPath());
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewer.myVideo.getLayoutParams();
		assertEquals(SaveActivity.witdhScreen, params.width);
		// A wide photo fills the screen width, and the height is the width divided by the photo's
		// aspect ratio. For example, a 300 x 200 photo on a 480-pixel screen gets height 320.
		assertEquals((int) (SaveActivity.witdhScreen / ((float) bitmap.getWidth() / bitmap.getHeight())), params.height);
		// The shared bytes are the saved file's bytes, unchanged.
		assertArrayEquals(Files.readAllBytes(saved.toPath()), share(viewer));

		((ViewGroup) viewer.layoutFeature).getChildAt(1).performClick();
		// The home button restarts the launcher screen in a cleared task.
		Intent home = shadowOf(viewer).getNextStartedActivity();
		assertEquals(IntroActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
		((ViewGroup) viewer.layoutMenu.getChildAt(0)).getChildAt(0).performClick();
		// The first button of the top menu closes the viewer.
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void aTallPhotoFitsTheSquareAndAVideoIsMarkedAndOpens() throws Exception {
		com.briledor.art.lib.Util.copyFile(writePhoto("tall.jpg", 200, 400, Color.BLUE), AppUtil.getPaht_Out_Collage(), "tall.jpg");
		// Four bytes named .mp4 are enough for the grid to treat the file as a video.
		Files.write(new File(AppUtil.getPaht_Out_Collage(), "clip.mp4").toPath(), new byte[] { 0, 0, 0, 24 });
		MyVideoActivity grid = openGrid(2);
		int clip = grid.listDirectionCurrent.indexOf(new File(AppUtil.getPaht_Out_Collage(), "clip.mp4"));
		ViewGroup layer = (ViewGroup) ((ViewGroup) ((ViewGroup) grid.gridView.getChildAt(clip)).getChildAt(0)).getChildAt(0);
		// The second image in the cell's inner layer is the mark shown on video cells.
		assertNotNull(((ImageView) layer.getChildAt(1)).getDrawable());

		SaveActivity viewer = openCell(grid, "tall.jpg");
		waitFor(() -> viewer.myVideo.getDrawable() != null);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewer.myVideo.getLayoutParams();
		// A photo twice as tall as wide fits a square the width of the screen: full height, half
		// width.
		assertEquals(SaveActivity.witdhScreen / 2, params.width);
		assertEquals(SaveActivity.witdhScreen, params.height);

		// A video cell also opens the viewer, with the clip's path as its link.
		assertTrue(openCell(grid, "clip.mp4").getIntent().getStringExtra("linksave").endsWith("clip.mp4"));
	}

	@Test
	public void anEmptyFolderShowsTheToastAndUpdateReadsTheCollageFolder() throws Exception {
		MyVideoActivity grid = openGrid(0);
		// With no saved files, the grid shows this toast.
		assertEquals("No Video Create", ShadowToast.getTextOfLatestToast());

		com.briledor.art.lib.Util.copyFile(writePhoto("out.jpg", 20, 20, Color.BLUE), AppUtil.getPaht_Out_Collage(), "out.jpg");
		// update reads the collage folder again and finds the file copied in after the grid
		// opened.
		grid.update();
		waitFor(() -> grid.gridView.getChildCount() == 1);

		ViewGroup top = (ViewGroup) grid.layoutRoot.getChildAt(0);
		// The top bar's first child responds to a press and release, and closing through it
		// finishes the grid.
		touch(top.getChildAt(0), MotionEvent.ACTION_DOWN, 1, 1);
		touch(top.getChildAt(0), MotionEvent.ACTION_UP, 1, 1);
		assertTrue(grid.isFinishing());
	}

	@Test
	public void aPhotoFromTheServerIsSavedBeforeItIsShared() throws Exception {
		String link = server.url() + "/public_html/android_ads/STICKER_LIBRARY/stars_icon.png";
		Intent intent = new Intent().putExtra("linksave", link);
		SaveActivity viewer = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
		// The viewer loads a photo given by a server URL, not by a file path.
		waitFor(() -> viewer.myVideo.getDrawable() != null);

		byte[] shared = share(viewer);
		// Sharing first saves the loaded photo as the only .jpg in the collage folder and then
		// shares exactly those bytes.
		File[] files = new File(AppUtil.getPaht_Out_Collage()).listFiles();
		assertEquals(1, files.length);
		assertTrue(files[0].getName().endsWith(".jpg"));
		assertArrayEquals(Files.readAllBytes(files[0].toPath()), shared);

		// one that fails to load closes its loading and its saving dialog, and shares nothing
		intent = new Intent().putExtra("linksave", server.url() + "/public_html/android_ads/STICKER_LIBRARY/none.png");
		SaveActivity failed = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
		// The first wait covers the failed load, and the second covers the save that sharing
		// attempts.
		waitFor(() -> DialogLoading.progressStatus == null);
		failed.shareButton.performClick();
		waitFor(() -> DialogLoading.progressStatus == null);
		assertNull(shadowOf(failed).peekNextStartedActivity());
	}
}
