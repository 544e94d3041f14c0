package com.briledor.art;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

/**
 * Fetches a URL and parses its answer as a JSON object.
 */
public class JSONParser {

	/**
	 * The params go into the query string whatever the method. Returns null when the connection
	 * fails or the body is not a JSON object.
	 */
	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		try {
			String query = "";
			for (NameValuePair param : params) {
				query += (query.isEmpty() ? "" : "&") + encode(param.getName()) + "=" + encode(param.getValue());
			}
			if (!query.isEmpty()) {
				url += (url.contains("?") ? "&" : "?") + query;
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			InputStream in = connection.getInputStream();
			try {
				return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			} finally {
				in.close();
			}
		} catch (IOException | JSONException | RuntimeException e) {
			return null;
		}
	}

	private static String encode(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode(value, StandardCharsets.UTF_8.name());
	}
}
