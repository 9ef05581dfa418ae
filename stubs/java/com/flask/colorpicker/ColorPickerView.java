/*
 * Stand-in for the colour-picker library's picker view, ColorPickerView (the library is not
 * served): instead of a colour wheel, a grid of swatches; tapping one selects it and tells
 * the listeners. The palette has `density` hues in three shades, under a row of greys.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's ColorPickerView is a View that draws its wheel itself; this stub is a GridView of
 * swatches, and its three-argument constructor takes the density and initial colour directly.
 */
public class ColorPickerView extends GridView {
    /** The wheel type; the swatch grid looks the same for each. */
    public enum WHEEL_TYPE { FLOWER }

    final int[] colors;
    int selectedColor;
    final List<OnColorSelectedListener> listeners = new ArrayList<OnColorSelectedListener>();

    public ColorPickerView(Context context, int density, int initialColor) {
        super(context);
        colors = new int[density * 4];
        float[][] shades = { { 0.4f, 1f }, { 1f, 1f }, { 1f, 0.55f } };
        for (int i = 0; i < density; i++) {
            int grey = 255 * i / (density - 1);
            colors[i] = Color.rgb(grey, grey, grey);
            for (int s = 0; s < shades.length; s++) {
                colors[density * (s + 1) + i] = Color.HSVToColor(new float[] { 360f * i / density, shades[s][0], shades[s][1] });
            }
        }
        selectedColor = initialColor;
        final int size = (int) (28 * getResources().getDisplayMetrics().density);
        setNumColumns(density);
        setAdapter(new BaseAdapter() {
            public int getCount() { return colors.length; }
            public Object getItem(int position) { return colors[position]; }
            public long getItemId(int position) { return position; }
            public View getView(int position, View convertView, ViewGroup parent) {
                View swatch = convertView != null ? convertView : new View(getContext());
                swatch.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                GradientDrawable shape = new GradientDrawable();
                shape.setColor(colors[position]);
                shape.setStroke(colors[position] == selectedColor ? 6 : 1, Color.DKGRAY);
                swatch.setBackground(shape);
                return swatch;
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectedColor(colors[position]);
                for (OnColorSelectedListener listener : listeners) {
                    listener.onColorSelected(selectedColor);
                }
            }
        });
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        listeners.add(listener);
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }
}
