/*
 * Backs a list with one coloured swatch per palette entry. The palette array is kept by reference,
 * so its length fixes the row count and each row's colour is read from it when the row is bound.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import latest.extremegedget.myphotokeyboard.R;

/**
 * One colour swatch per entry of the given palette (packed ARGB ints); the position is the index
 * into that palette.
 */
public class ColorListAdapter extends BaseAdapter {

    private final Context context;
    private final int[] colors;

    public ColorListAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the ARGB int boxed as an Integer.
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled row is offered. The background is then set on
        // every call, so a reused row never keeps the colour of its earlier position.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.color_list_item, parent, false);
        convertView.findViewById(R.id.colorSwatch).setBackgroundColor(colors[position]);
        return convertView;
    }
}
