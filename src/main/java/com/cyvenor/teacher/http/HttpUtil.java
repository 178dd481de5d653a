/*
 * Makes blocking GET requests with java.net, so on Android it must run off the main thread. Any
 * failure, a status other than 200 included, reaches the caller as an exception.
 */
package com.cyvenor.teacher.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpUtil {
	private static final int TIMEOUT = 20000;

	/**
	 * GETs url with the parameters in its query (UTF-8) and returns the body as text.
	 */
	public String doGet(String url, HashMap<String, String> params) throws Exception {
		StringBuilder sb = new StringBuilder(url);
		// Keeps a query already present in url. Example: "a?x=1" gets "&k=v" appended, while a
		// plain "a" gets "?k=v".
		String sep = url.contains("?") ? "&" : "?";
		for (Map.Entry<String, String> e : params.entrySet()) {
			// A null value drops the whole parameter rather than sending it empty.
			if (e.getValue() == null) {
				continue;
			}
			sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append("=")
					.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			sep = "&";
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		try {
			// Only 200 is accepted, so other 2xx codes such as 204 also throw, with the code in
			// the message.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			// Runs on both success and exception, so the connection is always released.
			conn.disconnect();
		}
	}
}
