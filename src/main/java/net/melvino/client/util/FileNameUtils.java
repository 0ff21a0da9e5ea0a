/*
 * Finds a writable cache folder, copies streams, and downloads a url to a file in that folder
 * named after the url's last path segment. downloadImage builds on getCacheDirPath, getFileName
 * and copyStream. loadGif runs downloadImage on a new thread and posts the decode and display back
 * to the main thread, where views may be changed.
 */
package net.melvino.client.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import pl.droidsonroids.gif.GifImageView;

/**
 * Cache folder, stream and download helpers.
 */
public final class FileNameUtils {

	private FileNameUtils() {
	}

	/**
	 * The folder for the user's photos and the downloaded pictures: the external cache folder,
	 * where the camera app can write, or else the internal one.
	 */
	public static String getCacheDirPath(Context context) {
		File dir = context.getExternalCacheDir();
		if (dir == null) dir = context.getCacheDir();
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		// Copies until read returns -1. It closes neither stream; the callers close them.
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) out.write(buffer, 0, count);
	}

	/**
	 * The last segment of a url's path, e.g. "b.jpg" for "http://host/a/b.jpg?x=1".
	 */
	public static String getFileName(String url) {
		String name = url;
		int query = name.indexOf('?');
		// Strips the query first, so that a slash inside it cannot be taken for the path's last
		// one. With no slash at all, the whole string is returned.
		if (query >= 0) name = name.substring(0, query);
		return name.substring(name.lastIndexOf('/') + 1);
	}

	/**
	 * Downloads url into the cache folder. Blocks, so it must not run on the UI thread.
	 * @return The local path, or "" when the download failed
	 */
	public static String downloadImage(Context context, String url) {
		// Two urls that end in the same name share one file, and the later download overwrites the
		// earlier.
		File file = new File(getCacheDirPath(context), getFileName(url));
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				InputStream in = connection.getInputStream();
				FileOutputStream out = new FileOutputStream(file);
				try {
					copyStream(in, out);
				} finally {
					// The file is closed before the input stream. The connection is disconnected
					// in the outer finally, even when opening the file throws.
					out.close();
					in.close();
				}
			} finally {
				connection.disconnect();
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			// Any failure, including a malformed url or an HTTP error status, deletes the partial
			// file and returns the failure result instead of throwing.
			e.printStackTrace();
			file.delete();
			return "";
		}
	}

	/**
	 * Downloads a GIF in the background and shows its picture in view. The picture is decoded
	 * with BitmapFactory, which works everywhere the native gif decoder may not load.
	 */
	public static void loadGif(final Context context, final GifImageView view, final String url) {
		if (url == null || url.equals("")) return;
		final Handler ui = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String path = downloadImage(context, url);
				// A failed download leaves the view as it was.
				if (path.equals("")) return;
				ui.post(new Runnable() {
					@Override
					public void run() {
						// The decode runs on the main thread. A file that does not decode gives a
						// null bitmap.
						view.setImageBitmap(BitmapFactory.decodeFile(path));
					}
				});
			}
		}).start();
	}
}
