/*
 * Keeps at most one spinner ProgressDialog in a static field. getNewIntast dismisses and drops any
 * earlier dialog, then builds, shows and returns a new one. dimissedDialog dismisses and clears
 * it.
 */
package com.briledor.art;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogLoading {
	public static ProgressDialog progressStatus = null;

	public static ProgressDialog getNewIntast(Context mContext, String message, boolean cancel) {
		try {
			if (progressStatus != null && progressStatus.isShowing()) {
				progressStatus.dismiss();
			}
		} catch (Exception e) {

		} finally {
			// Cleared even if dismiss throws, so the check below always builds a fresh dialog
			// bound to the new context.
			progressStatus = null;
		}
		if (progressStatus == null) {
			progressStatus = new ProgressDialog(mContext, R.style.MyTheme);
		}
		progressStatus.setMessage(message);
		progressStatus.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		if (!progressStatus.isShowing()) {
			progressStatus.show();
		}
		progressStatus.setCancelable(cancel);
		return progressStatus;
	}

	public static void dimissedDialog() {
		try {
			if (progressStatus != null && progressStatus.isShowing()) {
				progressStatus.dismiss();
			}
		} catch (Exception e) {

		} finally {
			progressStatus = null;
		}
	}
}
