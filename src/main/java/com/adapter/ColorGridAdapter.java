/*
 * Adapts the list palette adapter to a grid. It reuses the parent's inflation and colouring, then
 * forces every swatch to one fixed pixel height, worked out once from the screen density.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import latest.extremegedget.myphotokeyboard.R;

/**
 * The palette of ColorListAdapter laid out in a GridView: a grid leaves the row height open, so
 * each swatch gets a fixed height here.
 */
public class ColorGridAdapter extends ColorListAdapter {

    private final int swatchHeight;

    public ColorGridAdapter(Context context, int[] colors) {
        super(context, colors);
        // Converts 40 dp to pixels, and the cast truncates: density 2.0 gives 80 and density 1.5
        // gives 60.
        swatchHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = super.getView(position, convertView, parent);
        // This is applied on every call, recycled cells included, and it changes the swatch's
        // existing layout params in place.
        cell.findViewById(R.id.colorSwatch).getLayoutParams().height = swatchHeight;
        return cell;
    }
}
