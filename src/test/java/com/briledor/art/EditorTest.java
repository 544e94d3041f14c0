/*
 * Robolectric tests that open the photo editor on a JPEG written by the shared host and drive its
 * panels through child views and reflected fields. Each test goes through openEditor, which waits
 * until the background setup has built the sticker layer and laid out the design area. The tests
 * cover the design area's size for wide and tall photos, closing on a missing photo, effect and
 * bokeh tiles with the slider, adding, moving, raising and deleting stickers, saving to the
 * collage folder, a save that fails, and the exit dialog. clickEffect waits for the loading
 * dialog's status to clear, so each filter assertion sees the filter that tile finished applying.
 */
package com.briledor.art;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.briledor.art.view.StickerView;
import com.google.android.gms.ads.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Native graphics gives real bitmap pixels, so the saved JPEG can be decoded and its colour
 * checked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest extends AppHost {

	/**
	 * Waits for both a built sticker layer and a nonzero design height, because the photo is
	 * loaded and the layout sized after setup returns.
	 */
	static EditNewPhotoActivity openEditor(String link) {
		EditNewPhotoActivity editor = Robolectric.buildActivity(EditNewPhotoActivity.class, editorIntent(link)).setup().get();
		waitFor(() -> editor.layoutSticker != null && editor.layoutDesign.getHeight() > 0);
		return editor;
	}

	@Test
	public void sizesTheDesignAreaByThePhoto() throws Exception {
		// A 2:1 photo fills the screen width and gets half that height.
		EditNewPhotoActivity wide = openEditor(writePhoto("wide.jpg", 400, 200, Color.RED));
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) wide.layoutDesign.getLayoutParams();
		assertEquals(wide.witdhScreen, params.width);
		assertEquals(wide.witdhScreen / 2, params.height);
		// the reset button, 29 effect tiles and 25 bokeh tiles
		assertEquals(55, wide.layoutFilterContain.getChildCount());
		assertEquals(View.VISIBLE, wide.layoutFilter.getVisibility());

		EditNewPhotoActivity tall = openEditor(writePhoto("tall.jpg", 200, 400, Color.RED));
		params = (FrameLayout.LayoutParams) tall.layoutDesign.getLayoutParams();
		// Tall photos start from the screen height less 19.5 % and step down until half of it fits
		// the width. For example, height 800 and width 320 start at 644; the loop stops at 641,
		// whose half is 320.
		int height = (int) (tall.heightScreen - tall.heightScreen * 0.195);
		while ((int) (height * 0.5f) > tall.witdhScreen) {
			height--;
		}
		assertEquals(height, params.height);
		assertEquals((int) (height * 0.5f), params.width);
	}

	@Test
	public void aMissingPhotoBuildsNothingAndClosesTheEditor() {
		// Covers both a missing link and a path to a file that does not exist.
		for (Intent intent : new Intent[] { editorIntent(null), editorIntent(AppUtil.get_PathInput_Image() + "/none.jpg") }) {
			EditNewPhotoActivity editor = Robolectric.buildActivity(EditNewPhotoActivity.class, intent).setup().get();
			assertEquals("Can't pick this photo", ShadowToast.getTextOfLatestToast());
			assertEquals(0, editor.layoutDesign.getChildCount());
			// The loading dialog is already closed when the editor gives up.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertTrue(editor.isFinishing());
			// a banner that loads now finds no panels to move
			((AdListener) ReflectionHelpers.getField(editor.adView, "adListener")).onAdLoaded();
		}
	}

	@Test
	public void effectTilesSetTheirFilterAndTheSliderAdjustsIt() throws Exception {
		EditNewPhotoActivity editor = openEditor(writePhoto("a.jpg", 300, 200, Color.RED));
		GPUImageView gpu = ReflectionHelpers.getField(editor, "mGPUImageView");

		// Tiles are counted from child 0, the reset button, so tile 4 is the fourth effect. It
		// starts with contrast 1.6, and slider 50 brings it to 1.0.
		clickEffect(editor, 4);
		GPUImageContrastFilter contrast = (GPUImageContrastFilter) gpu.getFilter();
		assertEquals(1.6f, (float) ReflectionHelpers.getField(contrast, "mContrast"), 0.001f);
		editor.seekBarSize.setProgress(50);
		assertEquals(1.0f, (float) ReflectionHelpers.getField(contrast, "mContrast"), 0.001f);

		clickEffect(editor, 24);
		// The vignette tile starts with its inner edge at 0.
		assertEquals(0f, (float) ReflectionHelpers.getField(gpu.getFilter(), "mVignetteStart"), 0.001f);
		assertTrue(gpu.getFilter() instanceof GPUImageVignetteFilter);

		// two looks built on one library class still replace each other
		clickEffect(editor, 7);
		// Both tiles give color-matrix filters of different classes, so the editor's check for the
		// class it already has does not keep the first one.
		GPUImageFilter look1977 = gpu.getFilter();
		clickEffect(editor, 8);
		assertTrue(gpu.getFilter() instanceof GPUImageColorMatrixFilter);
		assertNotEquals(look1977.getClass(), gpu.getFilter().getClass());

		((ViewGroup) editor.layoutFilterContain.getChildAt(0)).getChildAt(1).performClick();
		// The reset button goes back to the plain base filter, not a subclass of it.
		assertSame(GPUImageFilter.class, gpu.getFilter().getClass());

		((ViewGroup) editor.layoutFilterContain.getChildAt(30)).getChildAt(0).performClick();
		// Child 30 is the first bokeh tile after the reset button and the 29 effect tiles. It
		// starts at alpha 0.3, and slider 51 sets 0.2.
		assertNotNull(editor.layoutBoke.getDrawable());
		assertEquals(0.3f, editor.layoutBoke.getAlpha(), 0.001f);
		editor.seekBarSize.setProgress(51);
		assertEquals(0.2f, editor.layoutBoke.getAlpha(), 0.001f);
	}

	/**
	 * Clicks a tile by its index in the filter row and returns once the loading dialog's status
	 * has been cleared.
	 */
	static void clickEffect(EditNewPhotoActivity editor, int tile) {
		editor.layoutFilterContain.getChildAt(tile).performClick();
		waitFor(() -> DialogLoading.progressStatus == null);
	}

	@Test
	public void stickersAreAddedMovedAndDeleted() throws Exception {
		// Builds one sticker group on disk, with an icon, a data.txt holding its title and one 40
		// x 40 red rose, so the editor lists exactly that group.
		String folder = AppUtil.getPath_Sub_Sticker("flowers");
		writePhoto("icon.png", 40, 40, Color.BLUE);
		com.briledor.art.lib.Util.copyFile(AppUtil.get_PathInput_Image() + "/icon.png", folder, "icon_style.png");
		com.briledor.art.lib.Util.writeToFile(null, folder + "/data.txt", "Flowers");
		com.briledor.art.lib.Util.copyFile(writePhoto("rose.png", 40, 40, Color.RED), folder, "rose.png");
		EditNewPhotoActivity editor = openEditor(writePhoto("a.jpg", 300, 200, Color.GREEN));

		ViewGroup flowers = (ViewGroup) editor.layoutEffectContain.getChildAt(0);
		assertEquals("Flowers", ((TextView) flowers.getChildAt(1)).getText());
		((ViewGroup) flowers.getChildAt(0)).getChildAt(0).performClick();
		// Clicking the group's icon opens the panel of its stickers, and clicking the rose adds a
		// sticker.
		assertEquals(View.VISIBLE, editor.layoutSubSticker.getVisibility());
		View rose = ((ViewGroup) editor.layoutSubStickerContain.getChildAt(0)).getChildAt(1);
		rose.performClick();

		StickerView sticker = editor.listItemSticker.get(0);
		// A new sticker starts in edit mode and shows the direction pad.
		waitFor(() -> sticker.getWidth() > 0);
		assertTrue(ReflectionHelpers.getField(sticker, "inEdit"));
		assertEquals(View.VISIBLE, editor.layoutDirection.getVisibility());
		float x = ReflectionHelpers.getField(sticker, "centerX");
		float y = ReflectionHelpers.getField(sticker, "centerY");
		// Together, these four direction controls move the sticker 3 pixels right and 3 pixels
		// down, turn it by -1 degree and zoom it to 1.02.
		touch(editor.layoutDirection.getChildAt(0), MotionEvent.ACTION_DOWN, 1, 1);
		touch(editor.layoutDirection.getChildAt(3), MotionEvent.ACTION_DOWN, 1, 1);
		editor.layoutDirection.getChildAt(4).performClick();
		editor.layoutDirection.getChildAt(6).performClick();
		assertEquals(y + 3, (float) ReflectionHelpers.getField(sticker, "centerY"), 0.001f);
		assertEquals(x + 3, (float) ReflectionHelpers.getField(sticker, "centerX"), 0.001f);
		assertEquals(-1f, (float) ReflectionHelpers.getField(sticker, "degrees"), 0.001f);
		assertEquals(1.02f, (float) ReflectionHelpers.getField(sticker, "scale"), 0.001f);
		editor.seekAlphaSticker.setProgress(40);
		// Opacity progress 40 gives view alpha 0.4.
		assertEquals(0.4f, sticker.getAlpha(), 0.001f);

		// Save waits while the opacity bar shows.
		((ViewGroup) editor.layoutRoot.getChildAt(1)).getChildAt(0).performClick();
		// Nothing is started while the opacity bar is showing.
		assertNull(shadowOf(editor).peekNextStartedActivity());

		// A tap at (2, 2) on the design area, away from the sticker, ends editing and hides the
		// opacity bar.
		tap(editor.layoutDesign, 2, 2);
		assertFalse(ReflectionHelpers.getField(sticker, "inEdit"));
		assertEquals(View.INVISIBLE, editor.layoutSeebar.getVisibility());

		rose.performClick();
		StickerView second = editor.listItemSticker.get(1);
		waitFor(() -> second.getWidth() > 0);
		// w and h are the middle of the second sticker's view, where its bitmap starts, so the
		// press lands on it and the 60-pixel drag moves its centre to w + 60.
		float w = second.getWidth() / 2f, h = second.getHeight() / 2f;
		touch(editor.layoutStickerDesign, MotionEvent.ACTION_DOWN, w, h);
		touch(editor.layoutStickerDesign, MotionEvent.ACTION_MOVE, w + 60, h);
		touch(editor.layoutStickerDesign, MotionEvent.ACTION_UP, w + 60, h);
		assertEquals(w + 60, (float) ReflectionHelpers.getField(second, "centerX"), 0.001f);

		// The first sticker, tapped through the second, then its to-top control.
		tap(editor.layoutStickerDesign, w + 3, h + 3);
		// Once the second sticker has moved away, (w + 3, h + 3) lands on the first sticker's
		// centre. With a 40-pixel rose at scale 1.02, its top-right corner is near (w + 23.4, h -
		// 17.4), inside the to-top control.
		assertTrue(ReflectionHelpers.getField(sticker, "inEdit"));
		tap(editor.layoutStickerDesign, w + 23, h - 18);
		// Bringing a sticker to the top moves it to the end of both the list and the layout's
		// children.
		assertSame(sticker, editor.listItemSticker.get(1));
		assertSame(sticker, editor.layoutStickerDesign.getChildAt(1));

		// Selecting the second sticker at its centre (w + 60, h) puts its top-left delete control
		// near (w + 40, h - 20), so the next tap deletes it and the first sticker is left.
		tap(editor.layoutStickerDesign, w + 60, h);
		tap(editor.layoutStickerDesign, w + 40, h - 20);
		assertEquals(1, editor.listItemSticker.size());
		assertEquals(1, editor.layoutStickerDesign.getChildCount());
		assertSame(sticker, editor.layoutStickerDesign.getChildAt(0));
	}

	/**
	 * Saves the unedited photo and follows it into the viewer. A 200/40/40 red is checked with
	 * near, because JPEG encoding shifts channels slightly.
	 */
	@Test
	public void saveWritesThePhotoAndOpensTheViewer() throws Exception {
		int color = Color.rgb(200, 40, 40);
		EditNewPhotoActivity editor = openEditor(writePhoto("a.jpg", 300, 200, color));
		((ViewGroup) editor.layoutRoot.getChildAt(1)).getChildAt(0).performClick();
		waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);

		Intent viewer = shadowOf(editor).getNextStartedActivity();
		assertEquals(SaveActivity.class.getName(), viewer.getComponent().getClassName());
		File saved = new File(viewer.getStringExtra("linksave"));
		assertTrue(saved.getName().endsWith("edit_photo.jpg"));
		// Exactly one file in the collage folder means the save wrote no extra copies.
		assertEquals(1, new File(AppUtil.getPaht_Out_Collage()).list().length);
		Bitmap bitmap = BitmapFactory.decodeFile(saved.getPath());
		assertTrue(near(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2), color));
		// The GPU view is visible again once saving has finished.
		assertEquals(View.VISIBLE, ((View) ReflectionHelpers.getField(editor, "mGPUImageView")).getVisibility());
	}

	@Test
	public void aFailedSaveOpensNoViewer() throws Exception {
		EditNewPhotoActivity editor = openEditor(writePhoto("a.jpg", 300, 200, Color.RED));
		File collage = new File(AppUtil.getPaht_Out_Collage());
		// A plain file in place of the collage folder makes the save fail.
		collage.delete();
		collage.createNewFile();
		((ViewGroup) editor.layoutRoot.getChildAt(1)).getChildAt(0).performClick();
		// Waits for the loading dialog to close, then checks that no viewer was started and the
		// GPU view is shown again.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(editor).peekNextStartedActivity());
		assertEquals(View.VISIBLE, ((View) ReflectionHelpers.getField(editor, "mGPUImageView")).getVisibility());
	}

	@Test
	public void backAsksBeforeLeaving() throws Exception {
		EditNewPhotoActivity editor = openEditor(writePhoto("a.jpg", 300, 200, Color.RED));
		// The dialog's child 2 dismisses it and stays, while child 3 dismisses it and finishes.
		// The two passes reach the dialog from the back key and from the back button at the top.
		for (int button : new int[] { 2, 3 }) {
			if (button == 2) {
				editor.onBackPressed();
			} else {
				((ViewGroup) editor.layoutRoot.getChildAt(1)).getChildAt(1).performClick();
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			ViewGroup root = dialog.findViewById(R.id.layout_root_dialog);
			assertEquals("Exit without save?", ((TextView) root.getChildAt(1)).getText());
			tap(root.getChildAt(button), 1, 1);
			assertFalse(dialog.isShowing());
			assertEquals(button == 3, editor.isFinishing());
		}
	}
}
