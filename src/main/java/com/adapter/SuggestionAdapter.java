/*
 * Lists the selected layouts as plain text rows built in code. Each row shows its entry without
 * the trailing ".id", and the row at KeyboardHelper.selectLangIndex gets a check mark in front.
 */
package com.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import latest.extremegedget.myphotokeyboard.KeyboardHelper;

/**
 * The keyboard's language chooser: one row per selected language ("Name.id"), showing the name.
 * The current one is marked.
 */
public class SuggestionAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> languages;

    public SuggestionAdapter(Context context, ArrayList<String> languages) {
        this.context = context;
        this.languages = languages;
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public Object getItem(int position) {
        return languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(context);
            // Padding (12 dp on each side), gravity and text size are set once, when the row is
            // created.
            int pad = KeyboardHelper.dpToPx(context, 12);
            row.setPadding(pad, pad, pad, pad);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setTextSize(18);
        }
        String entry = languages.get(position);
        // The entry is cut at its last dot, so "English.0" shows "English". An entry without a dot
        // gives -1, which is clamped to 0 and leaves an empty name.
        String name = entry.substring(0, Math.max(0, entry.lastIndexOf('.')));
        // The mark and the colour are applied on every bind, so a recycled row shows the state of
        // its new entry.
        row.setText(position == KeyboardHelper.selectLangIndex ? "\u2713 " + name : name);
        row.setTextColor(KeyboardHelper.textColor);
        return row;
    }
}
