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
 * Fetches the main sticker list and, when show is set, adds a button for each sticker whose
 * icon_style.png is not yet stored under the main sticker path.
 */
public class LoadMainSticker extends AsyncTask<String, String, String> {

	boolean show;
	EditNewPhotoActivity parentActivity;
	// Creating JSON Parser object
	JSONParser jParser = new JSONParser();

	// url to get the main sticker list
	private static String url_all_stickers;

	// JSON Node names
	public static final String TAG_SUCCESS = "success";
	public static final String TAG_TABLE_STICKER = "table_main_sticker";
	public static final String TAG_PID = "id";
	public static final String TAG_ICON = "icon";

	public static final String tag_TYPE = "type";

	public static final String TAG_NAME = "name";

	// main stickers JSONArray
	JSONArray table_sticker = null;
	LinearLayout rootLayout;
	/**
	 * Each task's own, so that a run's onPostExecute reads what that run found; it is made at the
	 * start of doInBackground.
	 */
	public ArrayList<HashMap<String, String>> stickerList;

	// constructor

	public LoadMainSticker(EditNewPhotoActivity parentActivity,
			LinearLayout rootLayout, boolean show) {
		this.parentActivity = parentActivity;
		this.rootLayout = rootLayout;
		this.show = show;
		// The URL field is static, so constructing any instance sets it for all of them.
		url_all_stickers = AppUtil.getURL_SEVER_MAIN_STICKER_PHP();

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	/**
	 * getting the main stickers not yet downloaded from url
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
				// A missing key in any entry throws and ends the loop; stickers added before it
				// are kept.
				for (int i = 0; i < table_sticker.length(); i++) {
					JSONObject c = table_sticker.getJSONObject(i);
					String id = c.getString(TAG_PID);
					String icon = c.getString(TAG_ICON);
					String type = c.getString(tag_TYPE);
					String name = c.getString(TAG_NAME);

					HashMap<String, String> map;
					// skip stickers whose icon is already stored locally
					if (!Util.checkExitFile(AppUtil.getPath_Main_Sticker()
							+ "/" + type + "/icon_style.png")) {

						map = new HashMap<String, String>();
						map.put(TAG_PID, id);
						map.put(TAG_ICON, "" + icon);
						map.put(tag_TYPE, "" + type);
						map.put(TAG_NAME, "" + name);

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
			// With show false the parsed stickers stay only in stickerList.
			if (show) {
				if (stickerList.size() == 0)
					return;
				rootLayout.setVisibility(View.VISIBLE);

				for (int i = 0; i < stickerList.size(); i++) {
					// Runs on the main thread, so buttons can be added to rootLayout here; each
					// carries icon, type and name.
					parentActivity.addButtonStickerMain(rootLayout, new ItemTypeSticker(
							stickerList.get(i).get(TAG_ICON), stickerList.get(i)
									.get(tag_TYPE), stickerList.get(i).get(TAG_NAME)));
				}

			}
		} catch (Exception e) {

		}
	}

}
