package com.briledor.art;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;

/**
 * The launcher: reads the screen size that the other screens scale off, makes the app's folders
 * and hands on to MainActivity.
 */
public class IntroActivity extends Activity {

	public static int width, heigh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		heigh = display.getHeight();
		AppUtil.createAllFolderIfNotExit();
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
