/*
 * Builds Universal Image Loader settings. getImageOptions returns per-display options that show
 * R.drawable.photo while an image loads and when its URI is empty, and that cache images in memory
 * and on disk. getConfig returns the loader-wide configuration, whose default display options come
 * from DisplayImageOptions.createSimple() rather than from getImageOptions.
 */
package com.torlavan.bel.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.torlavan.bel.belediye.bolu.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class ImageOptions {
	public static DisplayImageOptions getImageOptions() {
	    
		Matrix m = new Matrix();
		m.postSkew(-0.2f, -0.2f);

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.photo)
				.showStubImage(R.drawable.photo).cacheInMemory().cacheOnDisc()
				.build();
		return options;

	}

	public static ImageLoaderConfiguration getConfig(Context context) {
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				"SampleImageLoader/SampleCity");

		// Decoded images are capped at 480x800 in memory and saved to disk as JPEG at quality 75.
		// Five threads run at NORM_PRIORITY - 2 (5 - 2 = 3). The memory cache holds 2 * 1024 *
		// 1024 = 2,097,152 bytes, while the disk cache has no limit.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.memoryCacheExtraOptions(480, 800)
				.discCacheExtraOptions(480, 800, Bitmap.CompressFormat.JPEG, 75)
				.threadPoolSize(5)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.discCache(new UnlimitedDiscCache(cacheDir))
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.enableLogging().build();

		return config;
	}
}
