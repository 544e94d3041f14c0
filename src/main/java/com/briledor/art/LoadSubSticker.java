package com.briledor.art;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches all sub stickers and keeps only those of type typesub whose icon file is not yet stored
 * in that type's folder.
 */
public class LoadSubSticker extends AsyncTask<String, String, String> {

	EditNewPhotoActivity parentActivity;
	// Creating JSON Parser object
	JSONParser jParser = new JSONParser();

	// url to get the sub sticker list
	private static String url_all_stickers;

	// JSON Node names
	public static final String TAG_SUCCESS = "success";
	public static final String TAG_TABLE_STICKER = "table_sub_sticker";
	public static final String TAG_PID = "id";
	public static final String TAG_ICON = "icon";

	public static final String tag_TYPE = "type";
	String typesub;

	// sub stickers JSONArray
	JSONArray table_sticker = null;
	LinearLayout rootLayout;
	/**
	 * Each task's own, so that a run's onPostExecute reads what that run found; it is made at the
	 * start of doInBackground.
	 */
	public ArrayList<HashMap<String, String>> stickerList;

	// constructor

	public LoadSubSticker(EditNewPhotoActivity parentActivity,
			LinearLayout rootLayout, String typesub) {
		this.parentActivity = parentActivity;
		this.rootLayout = rootLayout;
		this.typesub = typesub;
		// The URL field is static, so constructing any instance sets it for all of them.
		url_all_stickers = AppUtil.getURL_SEVER_SUB_STICKER_PHP();

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	/**
	 * getting the sub stickers of typesub not yet downloaded from url
	 * */
	protected String doInBackground(String... args) {
		stickerList = new ArrayList<HashMap<String, String>>();

		// Building Parameters
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// getting JSON string from URL
		JSONObject json = jParser.makeHttpRequest(url_all_stickers, "GET",
				params);
		// no response
		if (json == null) {
			return "";
		}
		// Check your log cat for JSON response
		Log.d("All Products: ", json.toString());

		try {
			// Checking for SUCCESS TAG
			int success = json.getInt(TAG_SUCCESS);

			// Only success == 1 reads the table; any other value shows a toast and leaves
			// stickerList empty.
			if (success == 1) {
				table_sticker = json.getJSONArray(TAG_TABLE_STICKER);
				for (int i = 0; i < table_sticker.length(); i++) {
					JSONObject c = table_sticker.getJSONObject(i);
					String id = c.getString(TAG_PID);
					String icon = c.getString(TAG_ICON);
					String type = c.getString(tag_TYPE);
					// The checked file is the type's sub sticker folder plus the icon name, e.g.
					// icon "a.png" gives <type folder>/a.png.
					String path = AppUtil.getPath_Sub_Sticker(type) + "/"
							+ icon;

					HashMap<String, String> map;

					// The type is compared first, so other types are dropped without a file check;
					// a null typesub matches no entry.
					if (type.equals(typesub)&& !Util.checkExitFile(path)) {

						map = new HashMap<String, String>();
						map.put(TAG_PID, id);
						map.put(TAG_ICON, "" + icon);
						map.put(tag_TYPE, "" + type);

						stickerList.add(map);
					}

				}
			} else {

				// toasts must be shown on the main thread
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(parentActivity, "Load Error", Toast.LENGTH_SHORT)
								.show();
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * After completing background task add a button for each parsed sticker
	 * **/
	protected void onPostExecute(String result) {
		try {
			if (stickerList.size() == 0)
				return;

			if (stickerList.size() == 0)
				return;
			// There is no show flag here; rootLayout is made visible whenever anything was
			// found.
			rootLayout.setVisibility(View.VISIBLE);

			for (int i = 0; i < stickerList.size(); i++) {
				parentActivity.addButtonSubMain(rootLayout, new ItemSubSticker(
						stickerList.get(i).get(TAG_ICON), stickerList.get(i)
								.get(tag_TYPE)));
			}

		} catch (Exception e) {

		}
	}

}
