/*
 * Stand-in for the colour-picker library's picker view (the library is not served), under the name
 * the code writes: instead of a colour wheel, a grid of swatches; tapping one selects it and tells
 * the listeners. The palette has `density` hues in three shades, under a row of greys.
 */
package com.e.a;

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

public class c_2 extends GridView {
    /** The wheel type (WHEEL_TYPE); the swatch grid looks the same for each. */
    public enum a { FLOWER }

    final int[] colors;
    int selectedColor;
    final List<e> listeners = new ArrayList<e>();

    public c_2(Context context, int density, int initialColor) {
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
                for (e listener : listeners) {
                    listener.a(selectedColor);
                }
            }
        });
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void addOnColorSelectedListener(e listener) {
        listeners.add(listener);
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }
}
