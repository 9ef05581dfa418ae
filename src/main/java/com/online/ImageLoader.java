/*
 * Sets up the shared state for loading images into views: a view-to-URL map, a memory cache, a
 * file cache, a pool of five worker threads, and the context's assets and package manager.
 */
package com.online;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Handler;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	Handler								handler						= new Handler();
	/**
	 * Weak keys drop entries for views that are no longer referenced, and the synchronized wrapper
	 * lets pool threads and the UI thread share the map.
	 */
	private Map<ImageView, String>		urlByView					= Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	MemoryCache							memoryCache					= new MemoryCache();
	FileCache							fileCache;
	ExecutorService						executor;
	final int							retryCount;
	Context								context;
	AssetManager						assets;
	PackageManager						packageManager;


	public ImageLoader(Context context) {
		retryCount = 0;
		fileCache = new FileCache(context);
		//Creates a thread pool that reuses a fixed number of 5 background threads
		executor = Executors.newFixedThreadPool(5);
		this.context = context;
		assets = this.context.getAssets();
		packageManager = this.context.getPackageManager();
	}

}
