package com.lazyloader.image;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * Stand-in for the lazy image loader the app was built with, which no registry serves: it shows
 * remote or local pictures in ImageViews, handing the downloading, caching and decoding on to
 * Universal Image Loader. All instances share one loader.
 */
public class ALazy {

	private static final ImageLoader loader = ImageLoader.getInstance();
	private static int threadPriority = Thread.NORM_PRIORITY - 2;

	private final Context context;
	private DisplayImageOptions options;

	public ALazy(Context context) {
		this.context = context.getApplicationContext();
		setDefaultImage(0);
		init();
	}

	/**
	 * The picture shown while loading, for an empty address and when loading fails
	 */
	public void setDefaultImage(int resId) {
		options = new DisplayImageOptions.Builder().showImageOnLoading(resId).showImageForEmptyUri(resId)
				.showImageOnFail(resId).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	/**
	 * Priority of the loading threads, from Thread.MIN_PRIORITY to Thread.MAX_PRIORITY; a change
	 * restarts the loader.
	 */
	public void setThreadPriority(int priority) {
		if (loader.isInited() && priority != threadPriority) loader.destroy();
		threadPriority = priority;
		init();
	}

	private void init() {
		if (!loader.isInited())
			loader.init(new ImageLoaderConfiguration.Builder(context).threadPriority(threadPriority)
					.diskCache(new UnlimitedDiskCache(StorageUtils.getIndividualCacheDirectory(context))).build());
	}

	/**
	 * @param url An http(s) address, or a local file path
	 */
	public void displayImage(ImageView view, String url) {
		loader.displayImage(toUri(url), view, options);
	}

	/**
	 * Shows a local picture file decoded sampleSize times smaller on each side.
	 */
	public void displayImage(ImageView view, String path, int sampleSize) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		ImageSize size = new ImageSize(Math.max(1, bounds.outWidth / sampleSize), Math.max(1, bounds.outHeight / sampleSize));
		loader.displayImage(toUri(path), new ImageViewAware(view), options, size, null, null);
	}

	public void clearMemoryCache() {
		loader.clearMemoryCache();
	}

	/**
	 * Empties the loader's own folder inside the cache folder, not the app's files beside it.
	 */
	public void clearDiskCache() {
		loader.clearDiskCache();
	}

	private static String toUri(String url) {
		return url != null && url.startsWith("/") ? "file://" + url : url;
	}
}
