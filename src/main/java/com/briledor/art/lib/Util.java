package com.briledor.art.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers and view builders. A builder places its view in a FrameLayout by the gravity in its
 * name, with l and t as the margins on those sides (left or right, top or bottom).
 */
public class Util {

	public static boolean checkExitFile(String path) {
		return new File(path).exists();
	}

	public static boolean createDirIfNotExistsFullPaht(String path) {
		File file = new File(path);
		return file.isDirectory() || file.mkdirs();
	}

	/**
	 * A name made of the current time, down to the millisecond, for new files.
	 */
	public static String createNameTime() {
		return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
	}

	/**
	 * Deletes a file, or a folder with all that it holds.
	 */
	public static boolean deleteDir(File dir) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteDir(child);
			}
		}
		return dir.delete();
	}

	public static void unzip(String zipFile, String location) throws IOException {
		ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
		try {
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				File file = new File(location, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					file.getParentFile().mkdirs();
					copyStream(zin, new FileOutputStream(file));
				}
			}
		} finally {
			zin.close();
		}
	}

	public static void copyFile(String inputPath, String outputFolder, String outputName) {
		createDirIfNotExistsFullPaht(outputFolder);
		try {
			InputStream in = new FileInputStream(inputPath);
			copyStream(in, new FileOutputStream(outputFolder + "/" + outputName));
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies what is left of in to out and closes out; in stays open.
	 */
	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			out.close();
		}
	}

	public static void writeToFile(Context context, String path, String data) {
		try {
			Files.write(new File(path).toPath(), data.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The file's text, or null when it can't be read.
	 */
	public static String readFromFile(Context context, String path) {
		try {
			return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Writes PNG when the name ends in .png, whatever its case, and JPEG otherwise.
	 */
	public static void savePhotoBitmap(Bitmap bitmap, String folder, String name) {
		createDirIfNotExistsFullPaht(folder);
		Bitmap.CompressFormat format = name.toLowerCase(Locale.US).endsWith(".png")
				? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		try {
			FileOutputStream out = new FileOutputStream(folder + "/" + name);
			bitmap.compress(format, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void savePhotoBitmapFullPaht(Bitmap bitmap, String folder, String name) {
		savePhotoBitmap(bitmap, folder, name);
	}

	public static void recyleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * Gives view a FrameLayout place: the gravity, w x h, and l and t as the margins on the sides
	 * that the gravity names (left unless right, top unless bottom).
	 */
	protected static <T extends View> T place(T view, int gravity, int l, int t, int w, int h) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h, gravity);
		if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
			params.rightMargin = l;
		} else {
			params.leftMargin = l;
		}
		if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
			params.bottomMargin = t;
		} else {
			params.topMargin = t;
		}
		view.setLayoutParams(params);
		return view;
	}

	/**
	 * A frame for a LinearLayout row, l and t its left and top margins.
	 */
	public static FrameLayout createLayerLin(Context context, int l, int t, int w, int h) {
		FrameLayout frameLayout = new FrameLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
		params.leftMargin = l;
		params.topMargin = t;
		frameLayout.setLayoutParams(params);
		return frameLayout;
	}

	public static FrameLayout createLayerLinTop(Context context, int l, int t, int w, int h) {
		return place(new FrameLayout(context), Gravity.TOP | Gravity.CENTER_HORIZONTAL, l, t, w, h);
	}

	public static TextView createTextViewCENTERLEFT(Context context, int l, int t, int w, int h) {
		return place(new TextView(context), Gravity.CENTER_VERTICAL | Gravity.LEFT, l, t, w, h);
	}

	public static TextView createTextViewCenter(Context context, int l, int t, int w, int h) {
		return place(new TextView(context), Gravity.CENTER, l, t, w, h);
	}

	public static TextView createTextViewBottom(Context context, int l, int t, int w, int h) {
		return place(new TextView(context), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, l, t, w, h);
	}
}
