/*
 * Starts the camera with a FileProvider URI for a new time-named file in the input_image folder,
 * then opens the editor on that path when the camera reports success. The path waits in linkCamera
 * between the click and the result, because the reply intent is never read for it.
 */
package com.briledor.art;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briledor.art.lib.Util;

import java.io.File;

/**
 * The Camera tab: the camera writes a new photo into the input_image folder, and the editor opens
 * on it.
 */
public class FragmentTwo extends Fragment {

	/**
	 * Null until a capture is started from this instance; onActivityResult drops any result while
	 * it is null.
	 */
	String linkCamera;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return FragmentOne.createPanel(getActivity(), "Take a photo", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				linkCamera = AppUtil.get_PathInput_Image() + "/" + Util.createNameTime() + AppConst.prefixImageJPG;
				// The authority string resource must match the provider the app declares, or
				// getUriForFile throws.
				Uri uri = FileProvider.getUriForFile(getActivity(),
						getString(R.string.file_provider_authority), new File(linkCamera));
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				// Lets the camera app write the photo through the content URI it is handed.
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				startActivityForResult(intent, FragmentOne.REQUEST_PHOTO);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FragmentOne.REQUEST_PHOTO && resultCode == Activity.RESULT_OK && linkCamera != null) {
			FragmentOne.openEditor(getActivity(), linkCamera);
		}
	}
}
