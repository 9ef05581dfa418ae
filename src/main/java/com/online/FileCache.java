/*
 * Chooses where cached files go: a LazyList folder on external storage when it is mounted,
 * otherwise the app's internal cache directory, creating it if missing.
 */
package com.online;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileCache 
{
	private File cacheDir;

	public FileCache(Context context){
		//Find the dir to save cached files
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			cacheDir=new File(android.os.Environment.getExternalStorageDirectory(),"LazyList");
		else
			cacheDir=context.getCacheDir();
		if(!cacheDir.exists())
			cacheDir.mkdirs();
	}

}
