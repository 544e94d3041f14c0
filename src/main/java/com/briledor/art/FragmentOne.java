/*
 * Lets the user pick an image through ACTION_GET_CONTENT, copies its bytes into a new time-named
 * file in the input_image folder and opens EditNewPhotoActivity on that copy. createPanel and
 * openEditor are static so the other tabs build the same centred button and enter the editor the
 * same way, passing a file path under the extra "link".
 */
package com.briledor.art;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.briledor.art.lib.Util;

import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The Gallery tab: picks a photo from the device, copies it into the input_image folder and opens
 * the editor on the copy. The other tabs share its panel and its way into the editor.
 */
public class FragmentOne extends Fragment {

	/**
	 * FragmentTwo reuses this request code for the camera; each fragment gets back only the
	 * results of the requests it started.
	 */
	static final int REQUEST_PHOTO = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createPanel(getActivity(), "Pick a photo", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_PHOTO);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Nothing is copied when the pick was cancelled, answers another request or carries no
		// content URI.
		if (requestCode != REQUEST_PHOTO || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		// The millisecond-stamped name keeps each pick from overwriting an earlier copy.
		String link = AppUtil.get_PathInput_Image() + "/" + Util.createNameTime() + AppConst.prefixImageJPG;
		try {
			InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
			Util.copyStream(in, new FileOutputStream(link));
			in.close();
		} catch (Exception e) {
			// A failed read or write returns here, so the editor is not opened on a path whose
			// copy threw.
			return;
		}
		// This runs only after copyStream has closed the output, so the editor finds the whole
		// file.
		openEditor(getActivity(), link);
	}

	/**
	 * A panel with one button in its centre.
	 */
	static View createPanel(Context context, String text, View.OnClickListener listener) {
		FrameLayout panel = new FrameLayout(context);
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(listener);
		panel.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		return panel;
	}

	static void openEditor(Context context, String link) {
		Intent intent = new Intent(context, EditNewPhotoActivity.class);
		intent.putExtra("link", link);
		context.startActivity(intent);
	}
}
