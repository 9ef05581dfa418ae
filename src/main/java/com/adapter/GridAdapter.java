/*
 * Feeds suggestion words into a grid as centred, single-line text cells that are created in code
 * with a fixed size. Text size and colour are read from KeyboardHelper statics on every bind, so a
 * change to them shows on the next redraw without rebuilding the cells.
 */
package com.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import latest.extremegedget.myphotokeyboard.KeyboardHelper;

/**
 * The keyboard's suggestion strip: one w x h cell per word, in the suggestion text size and the
 * key text colour.
 */
public class GridAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> suggestions;
    private final int width;
    private final int height;

    public GridAdapter(Context context, ArrayList<String> suggestions, int w, int h) {
        this.context = context;
        this.suggestions = suggestions;
        this.width = w;
        this.height = h;
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public Object getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because every cell this adapter hands out is a TextView that it created.
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(context);
            // Width and height are pixel values given by the caller, and they are applied only
            // when a cell is created.
            cell.setLayoutParams(new AbsListView.LayoutParams(width, height));
            cell.setGravity(Gravity.CENTER);
            cell.setSingleLine(true);
        }
        cell.setText(suggestions.get(position));
        // The one-argument setTextSize takes scaled pixels.
        cell.setTextSize(KeyboardHelper.suggestionTextSize);
        cell.setTextColor(KeyboardHelper.textColor);
        return cell;
    }
}
