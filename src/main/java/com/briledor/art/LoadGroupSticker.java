package com.briledor.art;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the sticker group list from the server and, when show is set, adds to the given list
 * only groups whose icon_style.png is not yet stored locally.
 */
public class LoadGroupSticker extends AsyncTask<String, String, String> {

	AdapterList adapterList;
	ArrayList<InforListNew> list;
	boolean show;
	ThemeLibrarySticker parentActivity;
	// Creating JSON Parser object
	JSONParser jParser = new JSONParser();

	/**
	 * Each task's own, so that a run's onPostExecute reads what that run found; it is made at the
	 * start of doInBackground.
	 */
	public ArrayList<HashMap<String, String>> stickerList;

	// url to get the sticker group list
	private static String url_all_stickers;

	// JSON Node names
	public static final String TAG_SUCCESS = "success";
	public static final String TAG_TABLE_STICKER = "table_group_sticker";
	public static final String TAG_PID = "id";
	public static final String TAG_ICON = "icon";

	public static final String TAG_STYLE = "style";

	public static final String TAG_NAME = "name";
	public static final String tag_LINK = "link";

	// sticker groups JSONArray
	JSONArray table_sticker = null;
	View spinner;

	// constructor

	public LoadGroupSticker(ThemeLibrarySticker parentActivity,
			AdapterList adapterList, ArrayList<InforListNew> list, View spinner,
			boolean show) {
		this.parentActivity = parentActivity;

		this.spinner = spinner;
		this.adapterList = adapterList;
		this.list = list;
		this.show = show;
		// The URL field is static, so constructing any instance sets it for all of them.
		url_all_stickers = AppUtil.getURL_SEVER_GROUP_STICKER_PHP();

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	/**
	 * getting the sticker groups not yet downloaded from url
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
			// The result is ignored by onPostExecute, which reads stickerList alone.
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
				// A missing key in any entry throws and ends the loop; groups added before it are
				// kept.
				for (int i = 0; i < table_sticker.length(); i++) {
					JSONObject c = table_sticker.getJSONObject(i);
					String id = c.getString(TAG_PID);
					String icon = c.getString(TAG_ICON);
					String style = c.getString(TAG_STYLE);
					String name = c.getString(TAG_NAME);
					String link = c.getString(tag_LINK);

					HashMap<String, String> map;
					// skip groups whose icon is already stored locally
					if (!Util.checkExitFile(AppUtil.getPath_Main_Sticker()
							+ "/" + style + "/icon_style.png")) {

						map = new HashMap<String, String>();
						map.put(TAG_PID, id);
						map.put(TAG_ICON, "" + icon);
						map.put(TAG_STYLE, "" + style);
						map.put(TAG_NAME, "" + name);
						map.put(tag_LINK, "" + link);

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
	 * After completing background task add the parsed groups to the list
	 * **/
	protected void onPostExecute(String result) {
		try {
			// The spinner covers the list while groups load.
			spinner.setVisibility(View.GONE);
			// Nothing new was found, so the list stays as it is.
			if (stickerList.size() == 0)
				return;
			// With show false the parsed groups stay only in stickerList.
			if (show) {
				if (stickerList.size() == 0)
					return;

				for (int i = 0; i < stickerList.size(); i++) {
					// Runs on the main thread, so the adapter's list can be changed here.
					list.add(new InforListNew(stickerList.get(i).get(TAG_ICON),
							stickerList.get(i).get(TAG_STYLE),stickerList.get(i).get(TAG_NAME),
							stickerList.get(i).get(tag_LINK)));
					adapterList.notifyDataSetChanged();
				}

			}
		} catch (Exception e) {

		}
	}

}
