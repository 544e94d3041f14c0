/*
 * Robolectric tests of the path from the launcher to each start-screen tab. launch builds
 * IntroActivity, checks that it forwards to MainActivity and finishes, then builds MainActivity
 * from that intent. Each tab button puts its fragment into layout_panel and greys only its own
 * frame. openTab clicks a tab and then the first child of its panel, and returns the intent this
 * started. The tests follow those intents into the photo picker, the camera, the sticker library
 * and the saved-file grid. Picked and camera photos have to arrive as files under the input_image
 * folder before the editor is opened with their path.
 */
package com.briledor.art;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppHost {

	/**
	 * Aligned by index with the tab number: BUTTONS[i] opens tab i and FRAMES[i] is the frame that
	 * turns grey.
	 */
	static final int[] BUTTONS = { R.id.button1, R.id.button2, R.id.button3, R.id.button4 };
	static final int[] FRAMES = { R.id.frame1, R.id.frame2, R.id.frame3, R.id.frame4 };

	/**
	 * Builds MainActivity from the intent the launcher started, so it receives whatever the
	 * launcher passes on.
	 */
	static MainActivity launch() {
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		Intent next = shadowOf(intro).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(intro.isFinishing());
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	/**
	 * A frame with no background counts as transparent, so only the chosen tab's frame may be
	 * grey.
	 */
	static void assertTab(MainActivity main, int tab, Class<? extends Fragment> type) {
		assertTrue(type.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.layout_panel)));
		for (int i = 0; i < 4; i++) {
			ColorDrawable background = (ColorDrawable) ((FrameLayout) main.findViewById(FRAMES[i])).getBackground();
			assertEquals(i == tab ? Color.GRAY : Color.TRANSPARENT, background == null ? Color.TRANSPARENT : background.getColor());
		}
	}

	/**
	 * Clicks a tab, then the one button of its panel, and gives back the screen this asked for.
	 */
	static Intent openTab(MainActivity main, int tab) {
		// Pending transactions are run first, so the new fragment is attached before its view is
		// looked up.
		main.findViewById(BUTTONS[tab]).performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.layout_panel);
		((ViewGroup) fragment.getView()).getChildAt(0).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void launcherOpensMainActivityOnTheGalleryTab() {
		MainActivity main = launch();
		assertTab(main, 0, FragmentOne.class);
		// The launcher records the screen size in static fields and creates the photocollage
		// folder under the app root.
		assertTrue(IntroActivity.width > 0 && IntroActivity.heigh > 0);
		assertTrue(new File(AppUtil.rootFilePath + "/photocollage").isDirectory());

		// recreated, as on a rotation, it shows the one fragment it had
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().recreate();
		controller.get().getSupportFragmentManager().executePendingTransactions();
		// After the rotation-like recreate, exactly one fragment is attached, so the one restored
		// from saved state is not added a second time.
		assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
	}

	@Test
	public void eachTabShowsItsFragmentAndGreysOnlyItsFrame() {
		MainActivity main = launch();
		Class<?>[] fragments = { FragmentOne.class, FragmentTwo.class, FragmentThree.class, FragmentFour.class };
		// Tabs are visited out of order and end on 0, the tab shown at start, so each click
		// switches away from another tab.
		for (int tab : new int[] { 3, 1, 2, 0 }) {
			main.findViewById(BUTTONS[tab]).performClick();
			main.getSupportFragmentManager().executePendingTransactions();
			assertTab(main, tab, fragments[tab].asSubclass(Fragment.class));
		}
	}

	@Test
	public void aPickedPhotoIsCopiedAndOpensTheEditor() throws Exception {
		MainActivity main = launch();
		Intent pick = openTab(main, 0);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());

		// A cancelled pick starts nothing.
		shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(main).getNextStartedActivity());

		File photo = new File(writePhoto("picked.jpg", 30, 20, Color.BLUE));
		pick = openTab(main, 0);
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent editor = shadowOf(main).getNextStartedActivity();
		assertEquals(EditNewPhotoActivity.class.getName(), editor.getComponent().getClassName());
		File copy = new File(editor.getStringExtra("link"));
		// The picked photo is copied byte for byte into input_image, and the editor gets the
		// copy's path.
		assertEquals(new File(AppUtil.get_PathInput_Image()), copy.getParentFile());
		assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(copy.toPath()));
	}

	@Test
	public void theCameraWritesAPhotoThatOpensTheEditor() throws Exception {
		MainActivity main = launch();
		Intent camera = openTab(main, 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The app hands the camera an output URI, and the test writes three bytes through it as
		// the photo.
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		OutputStream out = main.getContentResolver().openOutputStream(output);
		out.write(new byte[] { 1, 2, 3 });
		out.close();

		// The result comes without data, so the app has to use the URI it handed out. The editor's
		// file holds exactly the three bytes and lies under input_image.
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		String link = shadowOf(main).getNextStartedActivity().getStringExtra("link");
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(new File(link).toPath()));
		assertTrue(link.startsWith(AppUtil.get_PathInput_Image()));
	}

	@Test
	public void theStickerAndSavedPhotoTabsOpenTheirScreens() {
		MainActivity main = launch();
		// Tab 2 opens the sticker library and tab 3 the grid of saved files.
		assertEquals(ThemeLibrarySticker.class.getName(), openTab(main, 2).getComponent().getClassName());
		assertEquals(MyVideoActivity.class.getName(), openTab(main, 3).getComponent().getClassName());
	}
}
