/*
 * Backs a grid with a list of strings: the list's size sets the cell count, and each cell is a
 * newly inflated layout whose emoji text view shows the string at that position.
 */
package com.example.slidingtab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.vanniktech.emoji.EmojiTextView;

import java.util.ArrayList;

import latest.extremegedget.myphotokeyboard.R;

public class ArtGridAdapter extends BaseAdapter {
	private ArrayList<String> label;
	private LayoutInflater inflater = null;
	Context context;

	public ArtGridAdapter(Context context, ArrayList<String> label) {
		this.context = context;
		this.label = label;		
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return label.size();
	}

	@Override
	public Object getItem(int pos) {
		// Returns the boxed position, not the string; the fragments' click listeners read the text
		// back from the cell's view instead.
		return pos;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	
	private static class ViewHolder {
		private EmojiTextView textView;
		public FrameLayout frame;

	}

	@Override
	public View getView(final int pos, View inputView, ViewGroup parent) {
		// A new holder and a new view are made on every call and inputView is overwritten, so no
		// cell view is reused.
		ViewHolder vh = new ViewHolder();
			inputView = inflater.inflate(R.layout.custom_text_view_raw, null);
			vh.frame = inputView.findViewById(R.id.frme);
			int height=vh.frame.getHeight();
			
			int width=vh.frame.getWidth();
			vh.textView = inputView.findViewById(R.id.textView);
			vh.textView.setHeight(height);
			vh.textView.setWidth(width);
			inputView.setTag(vh);
			vh.textView.setText(label.get(pos),null);
		return inputView;
	}
}
