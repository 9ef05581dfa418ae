/*
 * Loads images through Glide scoped to the activity, so each load follows the activity's
 * lifecycle.
 */
package com.online;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows images of one downloaded theme pack; paths are absolute files inside packFolder.
 */
public class ThemeImageLoader {

	Activity activity;
	String packFolder;

	public ThemeImageLoader(Activity activity, String packFolder) {
		this.activity = activity;
		this.packFolder = packFolder;
	}

	/**
	 * A null path (a pack without themethumb) leaves the view empty.
	 */
	public void displayImage(String path, ImageView imageView) {
		// Glide loads the path asynchronously and sets the image on the view when it is ready.
		Glide.with(activity).load(path).into(imageView);
	}
}
