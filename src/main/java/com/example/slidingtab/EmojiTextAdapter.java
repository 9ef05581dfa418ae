/*
 * Supplies grid cells that each show an emoji string in an EmojiTextView inflated from
 * custom_text_view_raw.
 */
package com.example.slidingtab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.my.stylsihtext.fencyart.fencyfont.fencytext.ShareUtils;
import com.vanniktech.emoji.EmojiTextView;

import latest.extremegedget.myphotokeyboard.R;

/**
 * The row count comes from texts.length, but each row shows ShareUtils.easterItems[position].
 * easterItems must have at least as many entries as texts.
 */
public class EmojiTextAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater = null;
	private String[] texts;
	

	public EmojiTextAdapter(Context context, String[] texts) {
		this.context = context;
		this.texts = texts;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Attached as the view tag, though getView never reads a tag back.
	 */
	private static class ViewHolder {
		public FrameLayout frame;
		private EmojiTextView text;
	}

	@Override
	public int getCount() {
		return texts.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is its own position, so callers get no text from here.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View myView;
		// convertView is ignored: every call inflates and fills a new row, so views that scroll
		// off are not reused.
		ViewHolder holder = new ViewHolder();

		myView = inflater.inflate(R.layout.custom_text_view_raw, null);

		holder.frame	= myView.findViewById(R.id.frme);

		// The frame is read right after inflation, before any layout pass, and its size is copied
		// onto the text view.
		int heightVal	= holder.frame.getHeight();
		int widthVal	= holder.frame.getWidth();

		holder.text = myView.findViewById(R.id.textView);
		holder.text.setHeight(heightVal);
		holder.text.setWidth(widthVal);


		myView.setTag(holder);
		

		holder.text.setText(ShareUtils.easterItems[position], null);
		return myView;
	}
}
