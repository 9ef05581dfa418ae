/*
 * Feeds the theme grid. Each ThemeItem becomes a fixed-size cell with its image loaded by Glide, a
 * label built from its file name, and a check mark when its path matches the selected path passed
 * in. Cells are recycled through a ViewHolder kept in the view's tag.
 */
package com.online;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import latest.extremegedget.myphotokeyboard.KeyboardHelper;
import latest.extremegedget.myphotokeyboard.R;

public class ThemeAdapter extends BaseAdapter {

	private Activity            	           		  activity;
	private ArrayList<ThemeItem>					 	  	items;
	/**
	 * Static, so every adapter instance shares it; each constructor replaces it with its own
	 * activity's inflater.
	 */
	private static LayoutInflater              	       inflater=null;
	public ImageLoader                   				imageLoader;
	LinearLayout.LayoutParams 						itemParams;
	int screenWidth;
	int screenHeight;

	String selectedPath;

	public ThemeAdapter(Activity act , ArrayList<ThemeItem> items,String selectedFolderName) {
		selectedPath=selectedFolderName;
		activity = act;
		this.items=items;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader(activity.getApplicationContext());
		BitmapFactory.Options opt=new BitmapFactory.Options();
		opt.inJustDecodeBounds=true;

		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		screenWidth=metrics.widthPixels;
		screenHeight=metrics.heightPixels;

		// Every cell is 160 x 168 dp, converted to pixels once here and applied to each newly
		// inflated cell.
		itemParams=new LinearLayout.LayoutParams(KeyboardHelper.dpToPx(activity.getApplicationContext(), 160),KeyboardHelper.dpToPx(activity.getApplicationContext(), 168));
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public static class ViewHolder{
		RelativeLayout   container;
		ImageView              		     	image;
		ImageView 		 				    checkbox;
		TextView							   	label;
		FrameLayout				           	frame;
	}

	public long getItemId(int position) {
		return position;
		
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		ViewHolder holder;
		ThemeItem item = items.get(position);
		StringBuilder sb;

		// Only a fresh view is inflated and sized; a recycled view already carries its holder, so
		// the findViewById lookups run once per view.
		if(convertView==null) {
			vi = inflater.inflate(R.layout.raw_item_themes, null);
			holder=new ViewHolder();

			holder.container = vi.findViewById(R.id.themeIts);
			holder.container.setLayoutParams(itemParams);

			holder.image=vi.findViewById(R.id.btnAlbum);
			holder.checkbox=vi.findViewById(R.id.checkbox);
			holder.frame=vi.findViewById(R.id.frame);

			holder.label=vi.findViewById(R.id.textView1);
			vi.setTag(holder);
		}
		else
			holder=(ViewHolder)vi.getTag();

		
		String name = "";
		String path=item.path;
		String selectedPath=this.selectedPath;
		
		// Non-asset paths are trimmed to their folder so they can be compared with the stored
		// selection. item.path is restored at the end, so later calls see the full path.
		// Only the local copy of selectedPath is trimmed, so later asset cells still match.
		if(!item.path.contains("file:///android_asset/albums"))
		{
			item.path = item.path.substring(0,item.path.lastIndexOf("/"));
			selectedPath = selectedPath.replace("file:///android_asset/albums", "");
		}

		if(item.path.equals(selectedPath))
			holder.checkbox.setVisibility(View.VISIBLE);
		else
			holder.checkbox.setVisibility(View.GONE);

		if(item.fromAssets)
		{
			// Asset names drop the first character of the file name as well as the extension, so
			// '.../albums/3sunset.webp' gives 'sunset'.
			name = path.substring(path.lastIndexOf("/")+2,path.lastIndexOf("."));
			
			// Glide takes the asset URL string directly, while local items are passed as a File.
			Glide.with(activity).load(path).into(holder.image);
		}
		else
		{
			// Local names are the file name without its extension, so '/dir/foo/foo.webp' gives
			// 'foo'.
			name = path.substring(path.lastIndexOf("/")+1,path.lastIndexOf("."));
			Glide.with(activity).load(new File(path)).into(holder.image);
		}
		
		item.path = path;
		
		// Words are capitalised: 'blue sky' becomes 'Blue Sky ' and 'sunset' becomes 'Sunset'. The
		// name must be non-empty, because substring(0, 1) throws on an empty string.
		if(name.contains(" "))
		{
			sb = new StringBuilder();
			String[] split = name.trim().split(" +");
			for (String string : split) {
				// Spaces in a row count as one and those at the ends are dropped, so no word is
				// empty. Each word keeps a trailing space.
				sb.append(string.substring(0, 1).toUpperCase() + string.substring(1, string.length())).append(" ");
			}
			name = sb.toString();
		}
		else
		{
			StringBuilder builder=new StringBuilder();
			builder.append(name.substring(0, 1).toUpperCase()).append(name.substring(1,name.length()));
			name=builder.toString();
		}
		
		// Labels over 12 characters are cut and marked, so 'Blue Sky Theme ' (15 characters) shows
		// as 'Blue Sky The...'.
		if(name.length() > 12)
			holder.label.setText(name.substring(0, 12) + "" + "...");
		else
			holder.label.setText(name);

		return vi;
	}
}
