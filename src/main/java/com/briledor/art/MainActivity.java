/*
 * Hosts four tabs. onCreate records the screen size in static fields, greys frame1 and puts
 * FragmentOne into layout_panel. doThing then swaps in the fragment for the tapped button and
 * greys only that button's frame. Each of button1 to button4 pairs with one frame and one fragment
 * class.
 */
package com.briledor.art;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

public class MainActivity extends FragmentActivity {

	AdView adView;

	/**
	 * Screen width and height in pixels, set in onCreate; public and static, so any class can read
	 * them without this instance.
	 */
	public static int CAMERA_WIDTH;
	public static int CAMERA_HEIGHT;
	/**
	 * Steps once per doThing call: from 0 it rises to 6 over six taps, and the seventh tap resets
	 * it to 0.
	 */
	int showAd = 0;
	FrameLayout frame1;
	FrameLayout frame2, frame3, frame4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		frame1 = (FrameLayout) findViewById(R.id.frame1);
		frame2 = (FrameLayout) findViewById(R.id.frame2);
		frame3 = (FrameLayout) findViewById(R.id.frame3);
		frame4 = (FrameLayout) findViewById(R.id.frame4);
		frame1.setBackgroundColor(Color.GRAY);

		Display display = getWindowManager().getDefaultDisplay();
		// Read again on every onCreate, so a recreated activity refreshes both values.
		CAMERA_WIDTH = display.getWidth();
		CAMERA_HEIGHT = display.getHeight();

		// A recreated activity gets its fragment back from the saved state; only a first start
		// adds one.
		if (savedInstanceState != null) {
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment frag = new FragmentOne();
		ft.add(R.id.layout_panel, frag);
		ft.commit();

	}

	@Override
	protected void onDestroy() {
		// Destroy the AdView.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Only the ids button1 to button4 assign fr, so this handler expects to be attached to one of
	 * those four buttons.
	 */
	public void doThing(View v) {
		int id = v.getId();

		Fragment fr = null;

		if (showAd == 6) {
			showAd = 0;
		} else {
			showAd++;
		}
		// Each branch greys its own frame and clears the other three, so exactly one frame stays
		// highlighted.
		if (id == R.id.button1) {
			fr = new FragmentOne();
			frame1.setBackgroundColor(Color.GRAY);
			frame2.setBackgroundColor(Color.TRANSPARENT);
			frame3.setBackgroundColor(Color.TRANSPARENT);
			frame4.setBackgroundColor(Color.TRANSPARENT);

		}
		if (id == R.id.button2) {
			fr = new FragmentTwo();
			frame2.setBackgroundColor(Color.GRAY);
			frame1.setBackgroundColor(Color.TRANSPARENT);
			frame3.setBackgroundColor(Color.TRANSPARENT);
			frame4.setBackgroundColor(Color.TRANSPARENT);
		}
		if (id == R.id.button3) {
			fr = new FragmentThree();
			frame3.setBackgroundColor(Color.GRAY);
			frame2.setBackgroundColor(Color.TRANSPARENT);
			frame1.setBackgroundColor(Color.TRANSPARENT);
			frame4.setBackgroundColor(Color.TRANSPARENT);
		}
		if (id == R.id.button4) {
			fr = new FragmentFour();
			frame4.setBackgroundColor(Color.GRAY);
			frame2.setBackgroundColor(Color.TRANSPARENT);
			frame3.setBackgroundColor(Color.TRANSPARENT);
			frame1.setBackgroundColor(Color.TRANSPARENT);
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		// replace removes whatever fragment layout_panel holds, so only one tab fragment is shown
		// at a time.
		ft.replace(R.id.layout_panel, fr);
		ft.commit();

	}
}
