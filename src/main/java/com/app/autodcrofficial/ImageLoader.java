/*
 * DisplayImage records in imageViews which URL each view last asked for. It serves the image from
 * memoryCache when it can; otherwise it clears the view and gives the download to a worker. The
 * worker checks that record before downloading, and the main thread checks it again before showing
 * the image. Both maps are synchronized because the main thread and the three workers share them,
 * and the WeakHashMap keys do not keep views alive.
 */
package com.app.autodcrofficial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from URLs into ImageViews. Downloads run on a small thread pool; decoded images are
 * kept in memory until clearCache(). A list row that was reused for another URL before its image
 * arrived is left alone.
 */
public class ImageLoader {

	/**
	 * Cap used to pick the decode sample size; see the loop in download.
	 */
	private static final int MAX_SIZE = 1024;

	private Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private ExecutorService executorService = Executors.newFixedThreadPool(3);
	/**
	 * Handler on the main looper, so views are only changed on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded before any early return, so a null URL or a cache hit also cancels a pending
		// load for a reused row.
		imageViews.put(imageView, url);
		if (url == null) {
			imageView.setImageDrawable(null);
			return;
		}
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// Cleared while loading, so a reused row does not show its old picture.
		imageView.setImageDrawable(null);
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				// The view was bound to another URL after this task was queued, so the download is
				// skipped.
				if (!url.equals(imageViews.get(imageView))) {
					return;
				}
				final Bitmap loaded = download(url);
				if (loaded != null) {
					// Cached even if the view has moved on, so a later request for this URL is a
					// cache hit.
					memoryCache.put(url, loaded);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Checked again on the main thread, because the row may have been rebound
						// during the download.
						if (loaded != null && url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	public void clearCache() {
		memoryCache.clear();
	}

	private Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			byte[] data = bytes.toByteArray();

			// Scale large photos down so a list of them fits in memory.
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			// Reads only the width and height; no pixels are allocated.
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
			int scale = 1;
			// The scale doubles while half the scaled size is still at least MAX_SIZE. For
			// 4000x3000: at scale 1, 4000/2 = 2000 ≥ 1024, so scale becomes 2; then 4000/4 = 1000
			// and 3000/4 = 750, so the loop stops and the image decodes at about 2000x1500.
			while (bounds.outWidth / (scale * 2) >= MAX_SIZE || bounds.outHeight / (scale * 2) >= MAX_SIZE) {
				scale *= 2;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = scale;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
