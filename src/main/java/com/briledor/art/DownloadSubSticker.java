package com.briledor.art;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

/**
 * Fetches one sub sticker into AppUtil.getPath_Sub_Sticker(type)/icon. The download, its progress
 * and its cancelling are DownloadLibSticker's, with type/icon as the file under the sticker
 * folder; only the ending differs.
 */
public class DownloadSubSticker extends DownloadLibSticker {

	EditNewPhotoActivity activity;
	ImageView downloadIcon;
	String path;

	public DownloadSubSticker(EditNewPhotoActivity activity, ImageView downloadIcon,
							  ProgressDialog dialog, String url, String type, String icon) {
		super(null, null, null, 0, dialog, url, type + "/" + icon, icon);
		this.activity = activity;
		this.downloadIcon = downloadIcon;
		path = AppUtil.getPath_Sub_Sticker(type) + "/" + icon;
	}

	@Override
	protected void onPostExecute(Void unused) {
		// isFinish() is already true here, so closing the dialog does not count as a cancel.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		if (!flag) {
			Toast.makeText(activity, "Can't download", Toast.LENGTH_SHORT).show();
			com.briledor.art.lib.Util.deleteDir(new File(path));
		} else if (downloadIcon != null) {
			downloadIcon.setVisibility(View.INVISIBLE);
		}
	}
}
