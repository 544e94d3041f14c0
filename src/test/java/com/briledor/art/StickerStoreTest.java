/*
 * Tests the sticker store screen and the editor's sticker panels against the local sticker server,
 * whose tables and files come from the data folder that serveCopy returns. The store lists the
 * server's groups that have no local folder yet, and tapping one downloads its archive and unzips
 * it. The editor builds its panels from the same tables and fetches missing icons and stickers on
 * demand. Downloads that fail or are cancelled must leave the list and the sticker folders
 * unchanged.
 */
package com.briledor.art;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briledor.art.lib.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerStoreTest extends AppHost {

	/**
	 * Rows fill in after setup, so this waits until the ListView, child 1 of the root, holds
	 * exactly groups rows. Pass 0 when the list is expected to stay empty.
	 */
	static ThemeLibrarySticker openStore(Intent intent, int groups) {
		ThemeLibrarySticker store = Robolectric.buildActivity(ThemeLibrarySticker.class, intent).setup().get();
		ListView list = (ListView) store.layoutRoot.getChildAt(1);
		waitFor(() -> list.getChildCount() == groups);
		return store;
	}

	/**
	 * The button of the sticker panel labelled name, or null.
	 */
	static ViewGroup mainSticker(EditNewPhotoActivity editor, String name) {
		// In each panel button, child 0 holds the image and child 1 is the label compared here.
		for (int i = 0; i < editor.layoutEffectContain.getChildCount(); i++) {
			ViewGroup button = (ViewGroup) editor.layoutEffectContain.getChildAt(i);
			if (name.equals(((TextView) button.getChildAt(1)).getText())) {
				return button;
			}
		}
		return null;
	}

	@Test
	public void listsTheGroupsNotStoredYet() throws Exception {
		File data = serveCopy();
		// Giving the appended stars group an icon in its local folder marks it as stored, so
		// Hearts is the only row: one row and one listArray entry.
		append(data, "table_group_sticker.tsv", "2\tstars_icon.png\tstars\tStars\tstars.zip");
		Util.copyFile(data + "/STICKER_LIBRARY/stars_icon.png", AppUtil.getPath_Sub_Sticker("stars"), "icon_style.png");
		ThemeLibrarySticker store = openStore(null, 1);

		assertEquals(1, store.listArray.size());
		// Child 2 of a row is the name and child 0 the icon, which loads later, hence the wait.
		ViewGroup row = (ViewGroup) ((ViewGroup) ((ListView) store.layoutRoot.getChildAt(1)).getChildAt(0)).getChildAt(0);
		assertEquals("Hearts", ((TextView) row.getChildAt(2)).getText());
		waitFor(() -> ((ImageView) row.getChildAt(0)).getDrawable() != null);
		// Child 2 of the root is hidden once loading ends, whether rows came or, as in the second
		// test, none did.
		assertEquals(View.GONE, store.layoutRoot.getChildAt(2).getVisibility());
	}

	@Test
	public void aTappedGroupIsUnzippedAndShowsInTheEditor() throws Exception {
		EditNewPhotoActivity editor = EditorTest.openEditor(writePhoto("a.jpg", 300, 200, Color.RED));
		// The store is opened with the intent the editor started, so it runs as launched from the
		// editor.
		editor.layoutMainSticker.getChildAt(0).performClick();
		Intent intent = shadowOf(editor).getNextStartedActivity();
		ThemeLibrarySticker store = openStore(intent, 1);
		ListView list = (ListView) store.layoutRoot.getChildAt(1);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// A group leaves listArray only after its archive is downloaded and unzipped.
		waitFor(() -> store.listArray.isEmpty());

		String folder = AppUtil.getPath_Sub_Sticker("hearts");
		assertTrue(new File(folder, "icon_style.png").isFile());
		assertTrue(new File(folder, "heart3.png").isFile());
		assertEquals("Hearts", Util.readFromFile(store, folder + "/data.txt"));
		// The archive saved under the main sticker path is deleted after unzipping.
		assertFalse(new File(AppUtil.getPath_Main_Sticker(), "hearts.zip").exists());

		// Even a cancelled result makes the editor reload its panel, which now has Hearts.
		shadowOf(editor).receiveResult(intent, Activity.RESULT_CANCELED, null);
		waitFor(() -> mainSticker(editor, "Hearts") != null);

		ThemeLibrarySticker again = openStore(null, 0);
		waitFor(() -> again.layoutRoot.getChildAt(2).getVisibility() == View.GONE);
	}

	@Test
	public void failuresLeaveTheListAsItIs() throws Exception {
		// With this executor each AsyncTask runs at once on the thread that starts it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		File data = serveCopy();
		// a file where the group's folder goes: the archive downloads but can't be unzipped
		File folder = new File(AppUtil.getPath_Sub_Sticker("hearts"));
		folder.createNewFile();
		ThemeLibrarySticker unzipped = openStore(null, 1);
		ListView rows = (ListView) unzipped.layoutRoot.getChildAt(1);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		waitFor(() -> "Can't download".equals(ShadowToast.getTextOfLatestToast()));
		// The failed group stays listed.
		assertEquals(1, unzipped.listArray.size());
		folder.delete();
		ShadowToast.reset();

		String header = "id\ticon\tstyle\tname\tlink\n";
		// missing.zip is not in the data folder, so the server answers 404.
		Files.write(new File(data, "table_group_sticker.tsv").toPath(), (header + "1\thearts_icon.png\thearts\tHearts\tmissing.zip\n").getBytes());
		ThemeLibrarySticker store = openStore(null, 1);
		ListView list = (ListView) store.layoutRoot.getChildAt(1);
		list.performItemClick(list.getChildAt(0), 0, 0);
		waitFor(() -> "Can't download".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, store.listArray.size());

		// A table with only its header makes the server answer success 0, which the store reports
		// as Load Error.
		Files.write(new File(data, "table_group_sticker.tsv").toPath(), header.getBytes());
		openStore(null, 0);
		waitFor(() -> "Load Error".equals(ShadowToast.getTextOfLatestToast()));

		// Binding to a free port and closing it leaves a port with no listener, so the connection
		// fails and the list stays empty.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		AppConst.URL_SEVER = "http://127.0.0.1:" + closed.getLocalPort();
		store = openStore(null, 0);
		assertTrue(store.listArray.isEmpty());
	}

	@Test
	public void theEditorFetchesServerStickers() throws Exception {
		File data = serveCopy();
		append(data, "table_sub_sticker.tsv", "3\theart1.png\thearts");
		append(data, "table_sub_sticker.tsv", "4\tmissing.png\tstars");
		// Hearts is fully stored, with an icon and data.txt; stars has only a sticker file, so its
		// icon and data.txt must come from the server.
		Util.copyFile(writePhoto("hearts.png", 40, 40, Color.RED), AppUtil.getPath_Sub_Sticker("hearts"), "icon_style.png");
		Util.writeToFile(null, AppUtil.getPath_Sub_Sticker("hearts") + "/data.txt", "Hearts");
		Util.copyFile(writePhoto("local.png", 40, 40, Color.BLUE), AppUtil.getPath_Sub_Sticker("stars"), "local.png");
		EditNewPhotoActivity editor = EditorTest.openEditor(writePhoto("a.jpg", 300, 200, Color.RED));
		waitFor(() -> mainSticker(editor, "Stars") != null);
		ImageView stars = (ImageView) ((ViewGroup) mainSticker(editor, "Stars").getChildAt(0)).getChildAt(0);
		// The click waits until the icon is drawn and laid out.
		waitFor(() -> stars.getDrawable() != null && stars.getWidth() > 0);
		stars.performClick();

		String folder = AppUtil.getPath_Sub_Sticker("stars");
		assertTrue(new File(folder, "icon_style.png").isFile());
		assertEquals("Stars", Util.readFromFile(editor, folder + "/data.txt"));
		ViewGroup subStickers = editor.layoutSubStickerContain;
		// Children 1 to 3 are the server's star_red, star_blue and missing stickers, used below.
		waitFor(() -> subStickers.getChildCount() == 4);

		// Child 2 of a sticker button is the download badge, which hides once the file is saved.
		View badge = ((ViewGroup) subStickers.getChildAt(1)).getChildAt(2);
		((ViewGroup) subStickers.getChildAt(1)).getChildAt(1).performClick();
		waitFor(() -> badge.getVisibility() == View.INVISIBLE);
		assertArrayEquals(Files.readAllBytes(new File(data, "STICKER_LIBRARY/star_red.png").toPath()),
				Files.readAllBytes(new File(folder, "star_red.png").toPath()));

		((ViewGroup) subStickers.getChildAt(3)).getChildAt(1).performClick();
		// A 404 sticker leaves no partial file behind.
		waitFor(() -> "Can't download".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(new File(folder, "missing.png").exists());

		List<Runnable> queued = new ArrayList<>();
		// Tasks are queued, not run, so the download is still pending while its dialog is open;
		// dismissing it cancels the download.
		ShadowPausedAsyncTask.overrideExecutor(queued::add);
		((ViewGroup) subStickers.getChildAt(2)).getChildAt(1).performClick();
		assertNotNull(queued.get(0));
		ShadowDialog.getLatestDialog().dismiss();
		waitFor(() -> "Download Canceled".equals(ShadowToast.getTextOfLatestToast()));
		queued.forEach(Runnable::run);
		waitFor(() -> true);
		// Running the cancelled task afterwards must not write its file.
		assertFalse(new File(folder, "star_blue.png").exists());

		// Two loads back to back: only the newer one's stickers show.
		queued.clear();
		stars.performClick();
		((ViewGroup) mainSticker(editor, "Hearts").getChildAt(0)).getChildAt(0).performClick();
		// Both loads run only after both clicks, so the later Hearts load wins and shows its
		// single server sticker.
		queued.forEach(Runnable::run);
		waitFor(() -> true);
		assertEquals(1, subStickers.getChildCount());
	}
}
