/*
 * Pairs a theme image path with whether it lives in the app's assets.
 */
package com.online;

public class ThemeItem {

	String path;
	boolean fromAssets;
	
	public ThemeItem(String path , boolean fromAssets)
	{
		this.path = path;
		this.fromAssets = fromAssets;
	}
}
