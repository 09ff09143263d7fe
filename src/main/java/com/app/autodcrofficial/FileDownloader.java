package com.app.autodcrofficial;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

	/**
	 * GET fileUrl and write the body into target, replacing what was there. Failures are only
	 * logged; the caller then opens target as it is.
	 */
	public static void downloadFile(String fileUrl, File target) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(fileUrl.replace(" ", "%20")).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			try (InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(target, false)) {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
