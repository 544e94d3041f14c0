/*
 * Stand-in for the SpinKit library's spinner view, which no package registry serves: a plain
 * indeterminate ProgressBar that shows the Sprite given to setIndeterminateDrawable.
 */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

	public SpinKitView(Context context) {
		super(context);
		setIndeterminate(true);
	}
}
