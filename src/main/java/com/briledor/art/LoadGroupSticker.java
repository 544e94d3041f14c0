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
	public ArrayList<HashMap<String, String>> adsList;

	// url to get the sticker group list
	private static String url_all_products;

	// JSON Node names
	public static final String TAG_SUCCESS = "success";
	public static final String TAG_TABLE_ADS = "table_group_sticker";
	public static final String TAG_PID = "id";
	public static final String TAG_ICON = "icon";

	public static final String TAG_STYLE = "style";

	public static final String TAG_NAME = "name";
	public static final String tag_LINK = "link";

	// sticker groups JSONArray
	JSONArray table_ads = null;
	View lv;

	// constructor

	public LoadGroupSticker(ThemeLibrarySticker parentActivity,
			AdapterList adapterList, ArrayList<InforListNew> list, View lv,
			boolean show) {
		this.parentActivity = parentActivity;

		this.lv = lv;
		this.adapterList = adapterList;
		this.list = list;
		this.show = show;
		// The URL field is static, so constructing any instance sets it for all of them.
		url_all_products = AppUtil.getURL_SEVER_GROUP_STICKER_PHP();

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	/**
	 * getting the sticker groups not yet downloaded from url
	 * */
	protected String doInBackground(String... args) {
		adsList = new ArrayList<HashMap<String, String>>();

		// Building Parameters
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// getting JSON string from URL
		JSONObject json = jParser.makeHttpRequest(url_all_products, "GET",
				params);
		// no response
		if (json == null) {
			// The result is ignored by onPostExecute, which reads adsList alone.
			return "";
		}
		// Check your log cat for JSON response
		Log.d("All Products: ", json.toString());

		try {
			// Checking for SUCCESS TAG
			int success = json.getInt(TAG_SUCCESS);

			// Only success == 1 reads the table; any other value shows a toast and leaves adsList
			// empty.
			if (success == 1) {
				table_ads = json.getJSONArray(TAG_TABLE_ADS);
				// A missing key in any entry throws and ends the loop; groups added before it are
				// kept.
				for (int i = 0; i < table_ads.length(); i++) {
					JSONObject c = table_ads.getJSONObject(i);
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

						adsList.add(map);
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
	protected void onPostExecute(String file_url) {
		try {
			// lv is the spinner that covers the list while groups load.
			lv.setVisibility(View.GONE);
			// Nothing new was found, so the list stays as it is.
			if (adsList.size() == 0)
				return;
			// With show false the parsed groups stay only in adsList.
			if (show) {
				if (adsList.size() == 0)
					return;

				for (int i = 0; i < adsList.size(); i++) {
					// Runs on the main thread, so the adapter's list can be changed here.
					list.add(new InforListNew(adsList.get(i).get(TAG_ICON),
							adsList.get(i).get(TAG_STYLE),adsList.get(i).get(TAG_NAME),
							adsList.get(i).get(tag_LINK)));
					adapterList.notifyDataSetChanged();
				}

			}
		} catch (Exception e) {

		}
	}

}
