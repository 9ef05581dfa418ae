/*
 * Lists fonts in two modes, chosen by whether a names list is given. The row count, the item and
 * the label come from the names in one mode and from KeyboardHelper.fontFiles in the other. Each
 * row is drawn in its own typeface, loaded lazily and cached per position, and is marked activated
 * when it matches the shared fontStyle. In named mode a tap writes the shared state and the
 * preference, then refreshes the list so the mark moves.
 */
package com.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import latest.extremegedget.myphotokeyboard.KeyboardHelper;
import latest.extremegedget.myphotokeyboard.R;

/**
 * The keyboard fonts, one row per entry of KeyboardHelper.fontFiles (0 is the default typeface),
 * each drawn in its own font; the current KeyboardHelper.fontStyle is marked. Without names the
 * rows show a sample and the list's own item listener picks the font. With names (the font screen,
 * which sets no item listener) a tap on a row picks it here: fontStyle and pref CurrFontStyle.
 */
public class FontListAdapter extends BaseAdapter {

    private static final String SAMPLE = "Abc";
    private final Context context;
    private final ArrayList<String> names;
    /**
     * Typeface cache indexed by font position and sized to fontFiles. An entry stays null until
     * its row is first drawn.
     */
    private final Typeface[] typefaces = new Typeface[KeyboardHelper.fontFiles.length];

    public FontListAdapter(Context context) {
        // Without names the adapter runs in sample mode: every row shows SAMPLE and taps are left
        // to the list.
        this(context, null);
    }

    public FontListAdapter(Context context, ArrayList<String> names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names != null ? names.size() : KeyboardHelper.fontFiles.length;
    }

    @Override
    public Object getItem(int position) {
        return names != null ? names.get(position) : KeyboardHelper.fontFiles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.font_list_item, parent, false);
        TextView fontName = convertView.findViewById(R.id.fontName);
        fontName.setText(names != null ? names.get(position) : SAMPLE);
        fontName.setTypeface(getTypeface(position));
        // Activation is worked out again on every bind, so after a pick and notifyDataSetChanged
        // only the chosen row stays marked.
        convertView.setActivated(position == KeyboardHelper.fontStyle);
        // A click listener on the row would take the tap before the ListView's item listener, so
        // one is attached only in named mode.
        if (names != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The in-memory style is updated first, so rows redrawn next already see it.
                    // The position is then saved under CurrFontStyle with apply, which writes
                    // asynchronously.
                    KeyboardHelper.fontStyle = position;
                    SharedPreferences.Editor editor = context.getSharedPreferences(KeyboardHelper.themePrefsName,
                            Context.MODE_PRIVATE).edit();
                    editor.putInt("CurrFontStyle", position);
                    editor.apply();
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    private Typeface getTypeface(int position) {
        // Position 0 is always the system default typeface and is never loaded from assets. Every
        // other position loads its asset path from fontFiles once and then reuses the result.
        if (typefaces[position] == null)
            typefaces[position] = position == 0 ? Typeface.DEFAULT
                    : Typeface.createFromAsset(context.getAssets(), KeyboardHelper.fontFiles[position]);
        return typefaces[position];
    }
}
