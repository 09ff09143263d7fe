package com.app.autodcrofficial;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP calls to the server. Both methods run on a background thread, return the reply body
 * as text, and return null on any failure; callers treat null as a connection failure.
 */
public class ServiceConnection {

	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 30000;

	/**
	 * GET the url and return the body. Spaces are sent as %20, since callers put user names and
	 * other free text straight into the path.
	 */
	public static String GetAPI(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			return readBody(conn.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * POST the json text and return the body, read only when the status is 200.
	 */
	public static String PostAPI(String url, String json) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestProperty("Accept", "application/json");
			conn.setRequestProperty("Content-type", "application/json");
			OutputStream out = conn.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() == 200) {
				return readBody(conn.getInputStream());
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String readBody(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}
