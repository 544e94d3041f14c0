/*
 * Downloads a sticker group zip, installs it, and updates the list. The constructor makes the
 * storage folders, and onPreExecute shows the caller's dialog. doInBackground streams the URL into
 * sticker/<source> while reporting percent progress. On success, onPostExecute unzips it into
 * sticker/<type>, writes the group name to data.txt, deletes the zip, and removes the row from the
 * shared list before notifying adapterList. On failure it toasts and deletes border_theme/<name>.
 * Every file path is checked with isInsideDir first.
 */
package com.briledor.art;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.briledor.art.lib.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class DownloadLibSticker extends AsyncTask<Void, String, Void> {

	/**
	 * Set when the copy loop ends uncancelled, and also after an uncancelled exception; flag
	 * separates those two cases.
	 */
	boolean finishdownload;
	String source;

	ThemeLibrarySticker mContext;
	boolean cancelDownload;
	int index;

	/**
	 * Reset to true on start and set false by any exception, in the background step or in install.
	 */
	boolean flag = true;
	String urlString;
	AdapterList adapterList;
	ArrayList<InforListNew> listArray;
	ProgressDialog dialog;
	String name;
	View parent;

	public DownloadLibSticker(ThemeLibrarySticker mContext1,
							  AdapterList _adapterList, ArrayList<InforListNew> _listArray,
							  int _index, ProgressDialog _dialog, String url, String _source,
							  String _name) {
		urlString = url;
		mContext = mContext1;
		source = _source;
		index = _index;
		name = _name;

		dialog = _dialog;
		adapterList = _adapterList;
		listArray = _listArray;

		AppUtil.createAllFolderIfNotExit();
		this.cancelDownload = false;
		this.finishdownload = false;
	}

	public boolean isFinish() {
		return finishdownload;
	}

	public void cancelDow() {
		this.cancelDownload = true;
		// Besides stopping the read loop, cancel(true) means AsyncTask calls onCancelled instead
		// of onPostExecute.
		this.cancel(true);

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		dialog.show();
		flag = true;
	}

	@Override
	protected Void doInBackground(Void... args) {
		InputStream input = null;
		OutputStream output = null;
		try {
			// Only spaces are encoded: "my pack.zip" becomes "my%20pack.zip".
			urlString = urlString.replace(" ", "%20");
			URL url = new URL(urlString);

			URLConnection urlConnection = url.openConnection();
			urlConnection.connect();
			// A length of 0 makes the percent division below throw ArithmeticException, which the
			// catch handles as a failed download.
			int fileLength = urlConnection.getContentLength();

			input = new BufferedInputStream(url.openStream(), 8192);

			String path = AppUtil.getPath_Main_Sticker() + "/" + source;
			// Rejects a source like "../x.zip" that would resolve outside the sticker folder.
			if (!isInsideDir(AppUtil.getPath_Main_Sticker(), path)) {
				input.close();
				throw new IOException("Invalid file name: " + source);
			}

			output = new FileOutputStream(path);

			byte data[] = new byte[1024];
			long total = 0;
			int count;

			while ((count = input.read(data)) != -1) {
				if (cancelDownload)
					break;
				total += count;
				// publishing the progress....
				publishProgress("" + (int) ((total * 100) / fileLength));
				output.write(data, 0, count);
			}

			if (!cancelDownload) {
				finishdownload = true;
			}

			output.flush();

			output.close();

			input.close();

			if (cancelDownload) {
				// A cancelled download leaves a partial zip, which is removed here.
				Util.deleteDir(new File(path));

			}

		} catch (Exception e) {
			Log.e("Error: ", e.getMessage());
			flag = false;
			// A failed read, write or progress step still releases the file and the connection.
			try {
				if (output != null)
					output.close();
				if (input != null)
					input.close();
			} catch (IOException ignored) {
			}

			// finishdownload is set here too, but flag is already false, so onPostExecute skips
			// the install and takes the failure branch.
			if (!cancelDownload) {
				finishdownload = true;
			}
		}

		return null;
	}

	@Override
	protected void onProgressUpdate(String... progress) {
		dialog.setProgress(Integer.parseInt(progress[0]));
	}

	@Override
	protected void onPostExecute(Void unused) {
		try {

			// Both must hold: the loop finished uncancelled and nothing threw.
			if (flag && finishdownload) {
				String path = AppUtil.getPath_Main_Sticker() + "/" + source;

				// The group's type names its folder, so a type such as "../x" fails the check
				// below.
				String pathDir = AppUtil.getPath_Main_Sticker() + "/"
						+ listArray.get(index).type;
				if (!isInsideDir(AppUtil.getPath_Main_Sticker(), path)
						|| !isInsideDir(AppUtil.getPath_Main_Sticker(), pathDir)) {
					throw new IOException("Invalid sticker name: " + listArray.get(index).type);
				}
				Util.createDirIfNotExistsFullPaht(pathDir);
				Util.unzip(path, pathDir);

				// getPath_Sub_Sticker(type) is the same folder as pathDir, so data.txt lands
				// beside the unzipped stickers.
				Util.writeToFile(mContext, AppUtil.getPath_Sub_Sticker(listArray
						.get(index).type)
						+ "/data.txt", listArray.get(index).name);

				Util.deleteDir(new File(path));
			}

		} catch (Exception e) {
			Log.e("xx", e.getMessage());
			// A group that can't be unzipped or named is not installed: it stays in the list.
			flag = false;
		}

		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {

		} finally {
			dialog = null;
		}

		if (flag && finishdownload) {

			// onPostExecute already runs on the UI thread, so runOnUiThread runs this immediately.
			mContext.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Guards against the list having shrunk since this task was created with
					// index.
					if (index < listArray.size()) {
						listArray.remove(index);
					}

					adapterList.notifyDataSetChanged();
				}
			});

		}
		// Only the border folder for name is removed, and only after checking that it lies inside
		// border_theme.
		if (!flag) {
			Toast.makeText(mContext, "Can't download", Toast.LENGTH_SHORT)
					.show();
			String border = AppUtil.get_Path_Border_Theme(name);
			if (isInsideDir(AppUtil.get_Path_Border_Theme(), border)) {
				Util.deleteDir(new File(border));
			}

		}

	}

	/**
	 * Canonical paths resolve ".." and symlinks. Appending the separator means "/sticker2" doesn't
	 * count as inside "/sticker", and the base folder itself returns false.
	 */
	private static boolean isInsideDir(String baseDir, String path) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

}
