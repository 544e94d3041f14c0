package com.briledor.art;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensMainActivityOnTheGalleryTab() {
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		Intent next = shadowOf(intro).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(intro.isFinishing());
		assertTrue(IntroActivity.width > 0 && IntroActivity.heigh > 0);
		assertTrue(new File(AppUtil.rootFilePath + "/photocollage").isDirectory());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.layout_panel) instanceof FragmentOne);
		assertEquals(Color.GRAY, ((ColorDrawable) ((FrameLayout) main.findViewById(R.id.frame1)).getBackground()).getColor());
	}
}
