/*
 * A plain holder for one theme image's asset URL; the field is set directly.
 */
package com.adapter;

/**
 * One image of a bundled theme folder, as an asset URL ("file:///android_asset/<folder>/<file>").
 */
public class ThemeItem {

	public String imageUrl;
}
