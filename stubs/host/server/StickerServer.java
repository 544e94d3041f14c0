/*
 * Stand-in for the app's sticker server (the PHP scripts under /public_html/android_ads/), which
 * can't be had: a small HTTP server on 127.0.0.1 serving a data folder.
 * - get_all_<name>.php answers {"success":1,"table_<name>":[rows]} with the rows of the file
 *   table_<name>.tsv (a header line of column names, then a row a line, tab-separated), or
 *   {"success":0} when the table has no rows.
 * - Any other path under /public_html/android_ads/ sends that file of the folder, 404 when absent.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class StickerServer {

	private static final String ROOT = "/public_html/android_ads/";

	private final File data;
	private final HttpServer http;

	/**
	 * Port 0 takes a free one; url() tells which.
	 */
	public StickerServer(File data, int port) throws IOException {
		this.data = data;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext(ROOT, this::handle);
		http.start();
	}

	/**
	 * The value for AppConst.URL_SEVER.
	 */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring(ROOT.length());
		byte[] body;
		if (name.startsWith("get_all_") && name.endsWith(".php")) {
			body = table("table_" + name.substring(8, name.length() - 4)).getBytes(StandardCharsets.UTF_8);
		} else if (new File(data, name).isFile()) {
			body = Files.readAllBytes(new File(data, name).toPath());
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private String table(String table) throws IOException {
		File file = new File(data, table + ".tsv");
		List<String> lines = file.isFile() ? Files.readAllLines(file.toPath()) : List.of();
		try {
			JSONArray rows = new JSONArray();
			for (String line : lines.subList(Math.min(1, lines.size()), lines.size())) {
				String[] columns = lines.get(0).split("\t");
				String[] values = line.split("\t", -1);
				JSONObject row = new JSONObject();
				for (int i = 0; i < columns.length && i < values.length; i++) {
					row.put(columns[i], values[i]);
				}
				rows.put(row);
			}
			JSONObject answer = new JSONObject().put("success", rows.length() > 0 ? 1 : 0);
			return (rows.length() > 0 ? answer.put(table, rows) : answer).toString();
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}
}
